// Stand-in for the PageIndicatorView library, written for this app.
// Draws one dot per page of a support ViewPager, the current page's dot highlighted. When it is
// attached to a window it binds to the first ViewPager found in its parent hierarchy (nearest
// ancestor first) and follows that pager's adapter, adapter changes and page changes.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

public class PageIndicatorView extends View {
    private static final int SELECTED_COLOR = 0xFF3F7DE8, UNSELECTED_COLOR = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private int count, selected;
    private ViewPager pager;
    private PagerAdapter adapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        // Adapter data changes always refresh the dot count here, whereas the library does this
        // only when its dynamic count option is turned on.
        @Override public void onChanged() { sync(); }
    };
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override public void onPageSelected(int position) { selected = position; invalidate(); }
    };
    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override public void onAdapterChanged(@NonNull ViewPager vp, @Nullable PagerAdapter o, @Nullable PagerAdapter n) {
            watchAdapter(n);
        }
    };

    public PageIndicatorView(Context context) { this(context, null); }

    /**
     * The dot radius (4dp), the gap (8dp) and both colours are fixed here. The library's own XML
     * attributes, which it reads from attrs (radius, padding, colours and the ViewPager id), are
     * ignored.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        radius = 4 * d;
        gap = 8 * d;
    }

    // The app only chooses the behaviour this stand-in has anyway (no animation, horizontal,
    // left to right, always visible, no fading), so these setters have nothing to change.
    public void setAnimationType(AnimationType type) { }
    public void setOrientation(Orientation orientation) { }
    public void setRtlMode(RtlMode mode) { }
    public void setInteractiveAnimation(boolean enabled) { }
    public void setAutoVisibility(boolean enabled) { }
    public void setFadeOnIdle(boolean enabled) { }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); pager == null && p instanceof ViewGroup; p = p.getParent()) {
            pager = findPager((ViewGroup) p);
        }
        if (pager == null) return;
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        watchAdapter(pager.getAdapter());
    }

    @Override protected void onDetachedFromWindow() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            pager.removeOnAdapterChangeListener(adapterListener);
            watchAdapter(null);
            pager = null;
        }
        super.onDetachedFromWindow();
    }

    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof ViewPager) return (ViewPager) c;
            if (c instanceof ViewGroup) {
                ViewPager found = findPager((ViewGroup) c);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void watchAdapter(PagerAdapter a) {
        if (adapter != null) adapter.unregisterDataSetObserver(dataObserver);
        adapter = a;
        if (a != null) a.registerDataSetObserver(dataObserver);
        sync();
    }

    private void sync() {
        count = adapter == null ? 0 : adapter.getCount();
        selected = pager == null ? 0 : pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        int w = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++, x += 2 * radius + gap) {
            paint.setColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
