/*
 * Builds an AnimatorSet that is not started: the view moves from 250 px below its place over 400
 * ms while its alpha rises from 0.4 to 1 over 375 ms.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog.dialogAnim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SimpleAnimUtil {

    /** The view slides up from below while fading in. */
    public static AnimatorSet getDefaultSlideFromBottomAnimationSet(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 250, 0).setDuration(400),
                ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1).setDuration(375));
        return set;
    }
}
