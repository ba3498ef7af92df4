/*
 * Holds process-wide state: the application context, the application instance, a Gson helper, the
 * current language code, product identifiers and a table of integer keys. Start-up runs in order:
 * attachBaseContext wraps the base context through MultiLanguageUtil, then onCreate stores the
 * context, initialises Gson and applies the saved locale. It then registers a lifecycle callback
 * that re-applies that locale to each new activity and finally fills APP_LANGUAGE. The saved
 * locale lives in SpUtil under locale_language and locale_country and is applied only when both
 * are non-empty and differ from the current setting.
 */
package com.Garveria.OceanWhisper.cloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.Garveria.OceanWhisper.cloud.utils.GsonUtil;
import com.Garveria.OceanWhisper.cloud.utils.language.MultiLanguageUtil;
import com.Garveria.OceanWhisper.cloud.utils.language.SpUtil;

import java.util.Locale;


public class GosApplication extends Application {

    /**
     * Stays empty until initAppLanguage runs at the end of onCreate.
     */
    public static String APP_LANGUAGE = "";
    /**
     * Assigned in onCreate; getGosApplication returns null before that.
     */
    private static GosApplication gosApplication;
    private GsonUtil mGsonUtil;
    /**
     * Set first in onCreate so helpers called during start-up can read it; getContext and
     * getmGosApplicationContext both return this same field.
     */
    private static Context mGosApplicationContext;
    public static Context getContext() {
        return mGosApplicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGosApplicationContext = getApplicationContext();
        gosApplication = GosApplication.this;
        // Gson is set up before the language steps, with this application as its context.
        mGsonUtil = GsonUtil.getInstance();
        mGsonUtil.initGson(GosApplication.this);
        // Applies the locale to the application context only; activities get theirs from the
        // callback registered next.
        changeLanguage();

        // Registered before any activity is created, so every activity's onActivityCreated
        // re-applies the saved locale.
        registerActivityLifecycleCallbacks(callbacks);
        initAppLanguage();

    }

    public static Context getmGosApplicationContext() {
        return mGosApplicationContext;
    }

    public static GosApplication getGosApplication() {
        return gosApplication;
    }

    public GsonUtil getmGsonUtil() {
        return mGsonUtil;
    }
    /**
     * Builds a Locale from the saved language and country, e.g. "en" and "US" give en_US. It
     * applies that locale to the application context only when both values are set and the current
     * setting differs.
     */
    private void changeLanguage() {
        String language =SpUtil.getString(getApplicationContext(), "locale_language");
        String country =SpUtil.getString(getApplicationContext(), "locale_country");
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) && !MultiLanguageUtil.isSameWithSetting(this)) {
            Locale locale = new Locale(language, country);
            MultiLanguageUtil.changeAppLanguage(getApplicationContext(), locale, false);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate; the context returned by MultiLanguageUtil becomes the
        // application's base context, so resources resolve with the language it picks.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
    }

    /**
     * Only onActivityCreated does work: it repeats changeLanguage's test but checks and changes
     * the activity itself rather than the application context.
     */
    ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            String language = SpUtil.getString(getApplicationContext(), "locale_language");
            String country = SpUtil.getString(getApplicationContext(), "locale_country");
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) && !MultiLanguageUtil.isSameWithSetting(activity)) {
                Locale locale = new Locale(language, country);
                MultiLanguageUtil.changeAppLanguage(activity, locale, false);
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
    /**
     * The config screens compare PRODUCT_TYPE with this value to choose between the Wi-Fi flow and
     * the BLE flow.
     */
    public static final String PRODUCT_KEY = "45ddf9f4629a47cda6cc487132a01e99";

    public static final String PRODUCT_SECRET = "YOUR_PRODUCT_SECRET";

    public static final String NEW_PRODUCT_KEY = "YOUR_NEW_PRODUCT_KEY";

    public static final String NEW_PRODUCT_SECRET = "YOUR_NEW_PRODUCT_SECRET";

    public static int flag = 0;

    public static String GET_DEVICE_INFO_URL = "http://api.gizwits.com/app/bindings";

    /**
     * A saved language takes priority; otherwise the system language from SpUtil fills
     * APP_LANGUAGE. Only the language part is stored here, not the country.
     */
    private void initAppLanguage() {
    String savedAppLanguage = SpUtil.getString(getApplicationContext(), "locale_language");
    if (!TextUtils.isEmpty(savedAppLanguage)) {
        GosApplication.APP_LANGUAGE = savedAppLanguage;
    } else {
        GosApplication.APP_LANGUAGE = SpUtil.getSystemLanguage();
    }
}

    /**
     * Compared with PRODUCT_KEY by the config screens each time they choose a branch or a screen.
     */
    public static String PRODUCT_TYPE = "";

    public static String PRODUCT_BLE_ALIAS = "";

    /**
     * Starts at -1, a value that none of the KEY_ constants below takes.
     */
    public static int KEY_CURRENT_INT = -1;
    /**
     * Values are not unique: 22, 50, 51 and 64 each belong to two names, so comparing an int
     * against them cannot tell those pairs apart.
     */
    public static final int KEY_APPLY_FEED_INT = 11;
    public static final int KEY_AUTO_FEED_INT = 20;
    public static final int KEY_LEVEL_FEED_INT = 18;
    public static final int KEY_LIMIT_FEED_INT = 19;
    public static final int KEY_NUTRIENT_INT = 21;
    public static final int KEY_SWITCH_BUZZER_BUCKET_INT = 22;
    public static final int KEY_SWITCH_BUZZER_TEMPERATURE_INT = 22;
    public static final int KEY_SWITCH_BUZZER_SKIMMER_INT = 23;
    public static final int KEY_SWITCH_BUZZER_NUTRIENT_INT = 24;
    public static final int KEY_SWITCH_BUZZER_FEED_INT = 25;
    public static final int KEY_SWITCH_BUZZER_BUTTON_INT = 26;
    public static final int KEY_SWITCH_PUSH_TEMPERATURE_INT = 27;
    public static final int KEY_SWITCH_PUSH_BUCKET_INT = 28;
    public static final int KEY_SWITCH_PUSH_SKIMMER_INT = 29;
    public static final int KEY_SWITCH_PUSH_NUTRIENT_INT = 30;
    public static final int KEY_SWITCH_PUSH_WATER_EXCHANGE_INT = 31;
    public static final int KEY_SWITCH_PUSH_FEED_INT = 32;
    public static final int KEY_APPLY_TEMP_LAMP_INT = 33;
    public static final int KEY_TIME_INT = 34;
    public static final int KEY_BAK27_INT = 35;
    public static final int KEY_BAK4_INT = 36;
    public static final int KEY_BAK28_INT = 37;
    public static final int KEY_SWITCH_UNCAP_INT = 38;
    public static final int KEY_SWITCH_CHANGING_WATER_INT = 39;
    public static final int KEY_SWITCH_MAINTAIN_INT = 40;
    public static final int KEY_GET_TEMPERATURE_INT = 41;
    public static final int KEY_BAK9_INT = 42;
    public static final int KEY_BAK24_INT = 43;
    public static final int KEY_BAK8_INT = 44;
    public static final int KEY_BAK22_INT = 45;
    public static final int KEY_BAK23_INT = 46;
    public static final int KEY_Bak21_INT = 47;
    public static final int KEY_Bak5_INT = 48;
    public static final int KEY_BAK7_INT = 49;
    public static final int KEY_GET_SERIAL_NUMBER_INT = 50;
    public static final int KEY_BAK26_INT = 50;
    public static final int KEY_BAK6_INT = 51;
    public static final int KEY_CONSUMABLES_INT = 51;
    public static final int KEY_BAK25_INT = 52;
    public static final int KEY_PASSWORD_INT = 53;
    public static final int KEY_AUTO_LAMP_INT = 54;
    public static final int KEY_TIME_FADE_INT = 55;
    public static final int KEY_SWITCH_FADE_INT = 56;
    public static final int KEY_OPEN_ON_LAMP_INT = 57;
    public static final int KEY_SWITCH_QUIET_MODE_INT = 58;
    public static final int KEY_LEVEL_PUMP_INT = 59;
    public static final int KEY_LEVEL_SKIMMER_INT = 60;
    public static final int KEY_CALIBRATION_INT = 65;
    public static final int KEY_TIME_MODE_INT = 61;
    public static final int KEY_MODE_THERMOSTA_INT = 62;
    public static final int KEY_SWITCH_TEMPERATURE_INT = 63;
    public static final int KEY_SWITCH_PUMP_INT = 64;
    public static final int KEY_SWITCH_SKIMMER_INT = 64;
    public static final int KEY_BAK1_INT = 66;
    public static final int KEY_SERIAL_NUMBER_INT = 10;
    public static final int KEY_SWITCH_CHILD_LOCK_INT = 13;
    public static final int KEY_STATE_LAMP_INT = 12;
    public static final int KEY_TIME_OFF_LAMP_INT = 15;
    public static final int KEY_TIME_ON_LAMP_INT = 14;
    public static final int KEY_LEVEL_LAMP_INT = 16;
    public static final int KEY_SWITCH_NIGHT_LAMP_INT = 17;

}
