/*
 * Gives a view a short vibration plus a combined scale and shake animation. One 300 ms vibration
 * fires, then a scale over the full duration runs together with a rotation that swings back and
 * forth around the view's centre.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class animUtils {

    public static void startShakeByViewAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        // A null view does nothing.
        if (view != null) {
            Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern: wait 0 ms, vibrate 300 ms; -1 plays it once. Vibrator needs the VIBRATE
            // permission.
            vibrator.vibrate(new long[]{0, 300}, -1);//震动效果

            //头像长按震动、以及放大缩小效果
            Animation scale = new ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge);

            //左右抖动、交替出现
            Animation rotate = new RotateAnimation(-shakeDegrees, +shakeDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            scale.setDuration(duration);
            // Each swing lasts a tenth of the duration, and 10 repeats give 11 swings in reverse
            // order. With 1000 ms that is 100 ms swings over 1100 ms in total, slightly longer
            // than the scale.
            rotate.setDuration(duration / 10);
            rotate.setRepeatMode(Animation.REVERSE);
            rotate.setRepeatCount(10);
            // false lets each child animation keep its own interpolator.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scale);
            animationSet.addAnimation(rotate);
            view.startAnimation(animationSet);

        }
    }
}
