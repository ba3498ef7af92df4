package com.Garveria.OceanWhisper.cloud.utils;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;

public class ToolUtils {

    /** The drawable tinted with the app's contrast colour, for toolbar icons. */
    public static Drawable editIcon(Resources resources, int drawableId) {
        Drawable icon = resources.getDrawable(drawableId).mutate();
        icon.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        return icon;
    }
}
