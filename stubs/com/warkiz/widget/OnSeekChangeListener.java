// Stand-in for the IndicatorSeekBar library, written for this app.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** Called on every progress change, from the user or from setProgress. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
