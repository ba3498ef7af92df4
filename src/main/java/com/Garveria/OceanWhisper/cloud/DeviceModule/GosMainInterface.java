package com.Garveria.OceanWhisper.cloud.DeviceModule;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

/**
 * Implemented by the home screen: the listener through which the device list hears a device.
 */
public interface GosMainInterface {
    GizWifiDeviceListener getGWDeviceListener(GizWifiDevice device);
}
