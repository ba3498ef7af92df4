/*
 * Home screen that takes the device-list fragment from its layout and forwards SDK callbacks to
 * it. Account events (discovery, bind, unbind) arrive through an SDK listener set again on every
 * resume. Per-device events (subscription, data) arrive through one device listener that
 * getGWDeviceListener hands out for every device. The one handled menu item opens the privacy
 * policy.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule.PrivacyPolicyActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home screen: hosts the device list and passes it the SDK's and the devices' answers.
 */
public class GosMainActivity extends GosBaseActivity implements GosMainInterface {

    private GosMyDeviceListFragment deviceListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_main);
        setToolBar(false, R.string.app_name);
        // Found by id rather than created here, so the layout must declare this fragment; the
        // listeners below call it directly, so it must exist before callbacks arrive.
        deviceListFragment = (GosMyDeviceListFragment) getSupportFragmentManager().findFragmentById(R.id.deviceListFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume so this screen gets the SDK callbacks back after another screen
        // installed its own listener.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gos_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the tap as handled, so the base class does not also act on it.
        if (item.getItemId() == R.id.action_privacy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            deviceListFragment.mDidDiscovered(result, deviceList);
        }

        @Override
        public void didBindDevice(GizWifiErrorCode result, String did) {
            deviceListFragment.mDidBindDevice(result, did);
        }

        @Override
        public void didUnbindDevice(GizWifiErrorCode result, String did) {
            deviceListFragment.mDidUnbindDevice(result, did);
        }
    };

    private GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
            deviceListFragment.mDidSetSubscribe(result, device, isSubscribed);
        }

        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                   ConcurrentHashMap<String, Object> dataMap, int sn) {
            deviceListFragment.mDidReceiveData(result, device, dataMap, sn);
        }
    };

    /**
     * The device argument is ignored: every device gets the same listener, and the fragment tells
     * devices apart by the device passed with each callback.
     */
    @Override
    public GizWifiDeviceListener getGWDeviceListener(GizWifiDevice device) {
        return gizWifiDeviceListener;
    }
}
