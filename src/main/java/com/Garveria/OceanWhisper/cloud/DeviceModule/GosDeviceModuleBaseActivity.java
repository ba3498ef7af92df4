/*
 * Routes the Gizwits SDK's discovery and unbind callbacks into two empty hook methods that device
 * screens override. Each onResume sets this screen's listener on the shared SDK instance, so the
 * callbacks go to the screen that came to front last, replacing any listener set before.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.List;

/**
 * Base of the device screens: while one is in front, the SDK's device-list callbacks reach its
 * overridable methods.
 */
public class GosDeviceModuleBaseActivity extends GosBaseActivity {

    protected GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            GosDeviceModuleBaseActivity.this.didDiscovered(result, deviceList);
        }

        @Override
        public void didUnbindDevice(GizWifiErrorCode result, String did) {
            GosDeviceModuleBaseActivity.this.didUnbindDevice(result, did);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    /**
     * Empty by default, so a subclass overrides only the callbacks it needs.
     */
    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
    }
}
