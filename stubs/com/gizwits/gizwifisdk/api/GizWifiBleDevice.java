/*
 * Stand-in for the Gizwits SDK, written for this app: a BLE device seen by the phone. Instances
 * come from GizWifiSDK (seeded from standin-data.json); onboarding through one sets it Working.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizBleWorkStatusType;

public class GizWifiBleDevice {
    private final String deviceName;
    private final String macAddress;
    GizBleWorkStatusType workStatus;

    GizWifiBleDevice(String deviceName, String macAddress, GizBleWorkStatusType workStatus) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.workStatus = workStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public GizBleWorkStatusType getBleWorkStatus() {
        return workStatus;
    }

    @Override
    public String toString() {
        return deviceName + " (" + macAddress + ", " + workStatus + ")";
    }
}
