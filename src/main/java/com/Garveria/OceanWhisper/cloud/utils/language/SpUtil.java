package com.Garveria.OceanWhisper.cloud.utils.language;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The saved language settings (locale_language, locale_country).
 */
public class SpUtil {

    public static final String SP_NAME = "language_setting";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The device's language, such as "en" or "zh". */
    public static String getSystemLanguage() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale.getLanguage();
    }
}
