/*
 * Simulates a slow finger drag on a WheelPicker, then runs the main looper so the wheel settles
 * before the caller reads its value.
 */
package com.Garveria.OceanWhisper.cloud.view.wheelpicker;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helper: drags a wheel slowly by whole rows (positive = towards later items) and lets it settle. */
public class Wheels {

    public static void drag(WheelPicker wheel, int rows) {
        // row is 40dp in pixels, and y is set so the drag ends near y=103. For example, at density
        // 1 with rows 2, the finger moves from 180 to 103, which is 3 px short of two whole rows.
        float row = 40 * wheel.getResources().getDisplayMetrics().density, y = 100 + Math.max(0, rows) * row;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // The events are one second apart, so the drag speed stays low.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 0, y - rows * row + 3, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 0, y - rows * row + 3, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
