/*
 * Stand-in for the Gizwits SDK, written for this app: device sharing by QR code. The sharing
 * codes come from standin-data.json (code -> shared did, sharer, expiry); accepting a code binds
 * its device to the account and uses the code up. Answers are posted to the main looper.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSharingListener;

public class GizDeviceSharing {
    private static GizDeviceSharingListener listener;

    private GizDeviceSharing() {
    }

    public static void setListener(GizDeviceSharingListener l) {
        listener = l;
    }

    /** Answers the sharer, product name, device alias and expiry of a known code. */
    public static void checkDeviceSharingInfoByQRCode(final String token, final String code) {
        GizWifiSDK.post(() -> {
            GizWifiSDK sdk = GizWifiSDK.sharedInstance();
            GizWifiErrorCode r = check(sdk, token, code);
            GizDeviceSharingListener l = listener;
            if (l == null) {
                return;
            }
            if (r != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                l.didCheckDeviceSharingInfoByQRCode(r, null, null, null, null);
            } else {
                String[] s = sdk.sharings.get(code);
                GizWifiDevice d = sdk.devices.get(s[0]).device;
                l.didCheckDeviceSharingInfoByQRCode(r, s[1], d.getProductName(), d.getAlias(), s[2]);
            }
        });
    }

    public static void acceptDeviceSharingByQRCode(final String token, final String code) {
        GizWifiSDK.post(() -> {
            GizWifiSDK sdk = GizWifiSDK.sharedInstance();
            GizWifiErrorCode r = check(sdk, token, code);
            if (r == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                sdk.devices.get(sdk.sharings.remove(code)[0]).bound = true;
            }
            GizDeviceSharingListener l = listener;
            if (l != null) {
                l.didAcceptDeviceSharingByQRCode(r);
            }
        });
    }

    private static GizWifiErrorCode check(GizWifiSDK sdk, String token, String code) {
        if (GizWifiSDK.isEmpty(token)) {
            return GizWifiErrorCode.GIZ_SDK_USER_NOT_LOGIN;
        }
        String[] s = code == null ? null : sdk.sharings.get(code);
        return s == null || !sdk.devices.containsKey(s[0])
                ? GizWifiErrorCode.GIZ_OPENAPI_SHARING_NOT_FOUND : GizWifiErrorCode.GIZ_SDK_SUCCESS;
    }
}
