package com.Garveria.OceanWhisper.cloud.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the saved language and country (SpUtil) to a context's resources.
 */
public class MultiLanguageUtil {

    /** The saved locale, or null when either part is missing. */
    private static Locale getSavedLocale(Context context) {
        String language = SpUtil.getString(context, "locale_language");
        String country = SpUtil.getString(context, "locale_country");
        if (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) {
            return null;
        }
        return new Locale(language, country);
    }

    /** Whether the context already shows the saved locale (true when none is saved). */
    public static boolean isSameWithSetting(Context context) {
        Locale saved = getSavedLocale(context);
        return saved == null || saved.equals(context.getResources().getConfiguration().locale);
    }

    /** Sets the locale on the context's resources; persist also saves it as the setting. */
    public static void changeAppLanguage(Context context, Locale locale, boolean persist) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (persist) {
            context.getSharedPreferences(SpUtil.SP_NAME, Context.MODE_PRIVATE).edit()
                    .putString("locale_language", locale.getLanguage())
                    .putString("locale_country", locale.getCountry()).apply();
        }
    }

    /** The base context, in the saved locale when one is saved. */
    public static Context attachBaseContext(Context base) {
        Locale saved = getSavedLocale(base);
        if (saved == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(saved);
        return base.createConfigurationContext(configuration);
    }
}
