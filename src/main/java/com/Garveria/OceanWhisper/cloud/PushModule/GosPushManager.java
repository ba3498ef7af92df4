package com.Garveria.OceanWhisper.cloud.PushModule;

import com.gizwits.gizwifisdk.api.GizWifiSDK;

/**
 * The account's push channel. Push is an outside service: the channel id it gives this install is
 * bound to the user token through the SDK (channelIDBind) and dropped here.
 */
public class GosPushManager {

    /** The push service's channel id for this install; null while push has not registered. */
    public static String channelID;

    public static void pushUnBindService(String token) {
        if (channelID != null) {
            GizWifiSDK.sharedInstance().channelIDUnBind(token, channelID);
        }
    }
}
