package com.Garveria.OceanWhisper.cloud;

import com.gizwits.gizwifisdk.api.GizDeviceSharing;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests in one JVM: this drops the SDK stand-in's
 * singleton so that the next use re-reads its seed data.
 */
public class StandInReset {

    public static void reset() {
        try {
            Field instance = GizWifiSDK.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field listener = GizDeviceSharing.class.getDeclaredField("listener");
            listener.setAccessible(true);
            listener.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
