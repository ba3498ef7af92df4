/*
 * Vertical column of four image slots that split the view's height equally, each starting as a 16
 * dp oval in the accent colour. Callers can replace the first, second and fourth images and hide
 * or show the third; when hidden, the third collapses and the other three take its space.
 */
package com.Garveria.OceanWhisper.cloud.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;

/**
 * 通道图例：竖排四个色点，与四个通道的滑条一一对应（第三个可隐藏）
 */
public class MyVerticalStepView extends LinearLayout {

    private final ImageView[] imgs = new ImageView[4];

    public MyVerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = CommonUtil.dp2px(16);
        for (int i = 0; i < imgs.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(CommonUtil.getColor(R.color.colorAccent));
            dot.setSize(size, size);
            imgs[i] = new ImageView(context);
            imgs[i].setImageDrawable(dot);
            // Width is fixed at 16 dp and height is 0 with weight 1, so each slot gets an equal
            // share of the height.
            LayoutParams lp = new LayoutParams(size, 0, 1);
            lp.gravity = Gravity.CENTER;
            imgs[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(imgs[i], lp);
        }
    }

    public void setShow3(boolean show) {
        // GONE, not INVISIBLE, so the remaining weighted slots split the height again.
        imgs[2].setVisibility(show ? VISIBLE : GONE);
    }

    public void setImg1(Drawable drawable) {
        imgs[0].setImageDrawable(drawable);
    }

    public void setImg2(Drawable drawable) {
        imgs[1].setImageDrawable(drawable);
    }

    public void setImg4(Drawable drawable) {
        imgs[3].setImageDrawable(drawable);
    }
}
