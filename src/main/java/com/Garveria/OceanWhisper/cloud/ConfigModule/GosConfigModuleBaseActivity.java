/*
 * Forwards two SDK callbacks, Bluetooth discovery and onboarding results, from one listener field
 * to empty protected hooks that subclasses override. The listener is installed on the SDK
 * singleton in every onResume, so whichever set-up screen resumed last receives the callbacks. A
 * hook that is not overridden ignores its callback.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiBleDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.List;

/**
 * Base of the device set-up screens: while one is in front, the SDK's set-up callbacks reach its
 * overridable methods.
 */
public class GosConfigModuleBaseActivity extends GosBaseActivity {

    protected GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didDiscoverBleDevice(GizWifiErrorCode result, List<GizWifiBleDevice> deviceList) {
            GosConfigModuleBaseActivity.this.didDiscoverBleDevice(result, deviceList);
        }

        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
            GosConfigModuleBaseActivity.this.didSetDeviceOnboarding(result, device);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume rather than once in onCreate, so a screen takes the callbacks back
        // when it returns to the front.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    /** Whether the phone has a connected network. */
    public boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    protected void didDiscoverBleDevice(GizWifiErrorCode result, List<GizWifiBleDevice> deviceList) {
    }

    protected void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
    }
}
