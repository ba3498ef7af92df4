package com.Garveria.OceanWhisper.cloud.view.wheelpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

// SKELETON: compiles only; its owner writes the real class.
public class WheelPicker extends View {

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
    }

    public void setSelectedItemPosition(int position) {
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
    }

    public void setmCurtainDrawable(Drawable drawable) {
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
