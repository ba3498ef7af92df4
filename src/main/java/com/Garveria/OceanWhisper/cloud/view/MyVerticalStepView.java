package com.Garveria.OceanWhisper.cloud.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// SKELETON: compiles only; its owner writes the real class.
public class MyVerticalStepView extends LinearLayout {

    public MyVerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isShow3(boolean show) {
    }

    public void setImg1(Drawable drawable) {
    }

    public void setImg2(Drawable drawable) {
    }

    public void setImg4(Drawable drawable) {
    }
}
