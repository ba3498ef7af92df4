// Stand-in for the IndicatorSeekBar library, written for this app.
package com.warkiz.widget;

/** One progress change, passed to OnSeekChangeListener.onSeeking. */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
