package com.Garveria.OceanWhisper.cloud.CommonModule;

import android.graphics.Color;

import com.Garveria.OceanWhisper.cloud.GosApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings: its Gizwits app id and secret, its products (key and secret) and its
 * options.
 */
public class GosDeploy {

    private static final String APP_ID = "YOUR_APP_ID";

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /** Whether devices are added through Wi-Fi set-up. */
    private static final boolean CONFIG_AIRLINK = true;

    /** Colour of the toolbar icons. */
    private static final String CONTRAST = "#FFFFFF";

    /** Gizwits open API; the system property openapi.host points it at another server. */
    private static final String OPEN_API_HOST = "https://api.gizwits.com";

    public static String appConfig_GizwitsInfoAppID() {
        return APP_ID;
    }

    public static String appConfig_GizwitsInfoAppSecret() {
        return APP_SECRET;
    }

    /** One map per product, product key to product secret. */
    public static List<Map<String, String>> appConfig_ProductList() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> product = new HashMap<>();
        product.put(GosApplication.PRODUCT_KEY, GosApplication.PRODUCT_SECRET);
        list.add(product);
        Map<String, String> newProduct = new HashMap<>();
        newProduct.put(GosApplication.NEW_PRODUCT_KEY, GosApplication.NEW_PRODUCT_SECRET);
        list.add(newProduct);
        return list;
    }

    public static boolean appConfig_Config_Airlink() {
        return CONFIG_AIRLINK;
    }

    public static int appConfig_Contrast() {
        return Color.parseColor(CONTRAST);
    }

    public static String appConfig_OpenApiHost() {
        return System.getProperty("openapi.host", OPEN_API_HOST);
    }
}
