// Stand-in for the IndicatorSeekBar library, written for this app.
// A plain SeekBar (range 0..100 unless android:max says otherwise) that reports to an
// OnSeekChangeListener and can recolour its progress track and swap its thumb.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) { this(context, null); }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener l) { listener = l; }

    /** Colours the filled part of the track. */
    public void setTrackProgressColor(int color) {
        Drawable d = getProgressDrawable();
        if (d == null) return;
        d = d.mutate();
        Drawable progress = d instanceof LayerDrawable
                ? ((LayerDrawable) d).findDrawableByLayerId(android.R.id.progress) : null;
        (progress != null ? progress : d).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    public void setThumbDrawable(Drawable thumb) { setThumb(thumb); }
}
