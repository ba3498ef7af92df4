/*
 * Returns a tinted copy of a drawable, which leaves other users of the same resource unaffected.
 * The drawable is re-created from its constant state when it has one, then wrapped with
 * DrawableCompat and mutated, and a single colour or a colour list is applied to that copy.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class SkxDrawableHelper {

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrappedDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static Drawable tintListDrawable(Drawable drawable, int color) {
        // valueOf gives one colour for every state.
        return tintListDrawable(drawable, ColorStateList.valueOf(color));
    }

    public static Drawable tintListDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrappedDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    private static Drawable getCanTintDrawable(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // Drawables from one resource share a ConstantState, so newDrawable plus mutate gives this
        // copy its own state; without one, the given drawable itself is wrapped and mutated.
        return DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
    }
}
