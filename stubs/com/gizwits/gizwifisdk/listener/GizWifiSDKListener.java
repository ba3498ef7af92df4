/*
 * Stand-in for the Gizwits SDK, written for this app: answers of GizWifiSDK. Override what you
 * need; every method does nothing by default.
 */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiBleDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

/**
 * Only the callbacks this app uses are declared here; the Gizwits SDK listener has more, such as
 * those for user registration.
 */
public class GizWifiSDKListener {
    public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {}

    public void didBindDevice(GizWifiErrorCode result, String did) {}

    public void didUnbindDevice(GizWifiErrorCode result, String did) {}

    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {}

    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {}

    public void didGetCaptchaCode(GizWifiErrorCode result, String token, String captchaId, String captchaURL) {}

    public void didVerifyPhoneSMSCode(GizWifiErrorCode result) {}

    public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {}

    public void didDiscoverBleDevice(GizWifiErrorCode result, List<GizWifiBleDevice> deviceList) {}

    public void didChannelIDBind(GizWifiErrorCode result) {}

    public void didChannelIDUnBind(GizWifiErrorCode result) {}
}
