/*
 * Stand-in for the Gizwits SDK, written for this app: the result codes the stand-in gives.
 * The numbers are the stand-in's own.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS(0),
    GIZ_SDK_PARAM_INVALID(8006),
    GIZ_SDK_DEVICE_DID_INVALID(8010),
    GIZ_SDK_DEVICE_PASSCODE_INVALID(8011),
    GIZ_SDK_USER_NOT_LOGIN(8015),
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT(8023),
    GIZ_SDK_SMS_VERIFY_CODE_FAILED(8030),
    GIZ_SDK_QRCODE_INVALID(8040),
    GIZ_SDK_BLE_DEVICE_NOT_FOUND(8050),
    GIZ_OPENAPI_DEVICE_NOT_FOUND(9014),
    GIZ_OPENAPI_SHARING_NOT_FOUND(9080),
    GIZ_OPENAPI_CHANNEL_NOT_BOUND(9090);

    private final int result;

    GizWifiErrorCode(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
