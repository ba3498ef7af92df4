/*
 * Static helpers that read strings, colours and drawables through the application context, so
 * callers need no Context of their own.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.Garveria.OceanWhisper.cloud.GosApplication;

/**
 * Resources through the application context.
 */
public class CommonUtil {

    public static String getString(int id) {
        return GosApplication.getContext().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(GosApplication.getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(GosApplication.getContext(), id);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.625 is 26.25, plus
        // 0.5 gives 26.75, which is cut to 26 px.
        return (int) (dp * GosApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
