/*
 * Stand-in for the Gizwits SDK, written for this app: answers of GizDeviceSharing. Override what
 * you need; every method does nothing by default.
 */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public class GizDeviceSharingListener {
    public void didCheckDeviceSharingInfoByQRCode(GizWifiErrorCode result, String userName,
                                                  String productName, String deviceAlias, String expiredAt) {}

    public void didAcceptDeviceSharingByQRCode(GizWifiErrorCode result) {}
}
