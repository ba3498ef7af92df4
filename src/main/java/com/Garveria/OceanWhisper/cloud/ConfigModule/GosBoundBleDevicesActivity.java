/*
 * Shows an animated logo, waits three seconds, then reads the devices bound through the Gizwits
 * SDK and offers those in the onboarding state in a bottom dialog. The delayed task runs on the
 * main thread through the Handler created with the activity, and onDestroy clears it. If no device
 * is onboarding, the logo and text switch to a no-device state, but the dialog still opens with
 * the empty list. The discovery callback only stores its list.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.glide.GlideTool;
import com.Garveria.OceanWhisper.cloud.view.dialog.SelectBleDialog;
import com.gizwits.gizwifisdk.api.GizWifiBleDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizBleWorkStatusType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;

public class GosBoundBleDevicesActivity extends GosConfigModuleBaseActivity {

    private SelectBleDialog selectBleDialog;
    private ImageView logo_gif;
    private TextView tv1;
    /**
     * Set by didDiscoverBleDevice on a successful result; the delayed task reads the SDK's bound
     * list instead of this field.
     */
    List<GizWifiBleDevice> deviceList;
    /**
     * Created on the main thread while the activity is constructed, so posted tasks run there and
     * may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_ble_bevices);
        setToolBar(true, R.string.hint301);
        initView();
        startBoundBleDevices();
    }

    private void initView() {
        logo_gif = findViewById(R.id.logo_gif);
        GlideTool.getInstance().loadCommonPicture(this, R.drawable.ble_logo_gif, logo_gif, true);
        tv1 = findViewById(R.id.tv1);
        selectBleDialog = new SelectBleDialog(this);
        selectBleDialog.setGravity(Gravity.BOTTOM, true);
    }

    private void startBoundBleDevices() {
        // Fires 3000 ms after onCreate; onDestroy removes it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<GizWifiBleDevice> deviceOnBordingList = new ArrayList<>();
                List<GizWifiBleDevice> deviceAllList = GizWifiSDK.sharedInstance().getBoundBleDevice();
                Log.e("deviceList:", deviceAllList.toString());
                for (GizWifiBleDevice wifiBleDevice : deviceAllList) {
                    // Keeps only devices whose work status is OnBording; e.g. of three bound
                    // devices with one onboarding, the dialog gets a list of one.
                    if (wifiBleDevice.getBleWorkStatus().equals(GizBleWorkStatusType.OnBording)) {
                        deviceOnBordingList.add(wifiBleDevice);
                    }
                }
                // An empty result swaps in the no-device image and the hint304 text, then falls
                // through to show the dialog anyway.
                if (deviceOnBordingList.size() == 0) {
                    GlideTool.getInstance().loadCommonPicture(GosBoundBleDevicesActivity.this, R.drawable.logo_no, logo_gif, true);
                    tv1.setText(CommonUtil.getString(R.string.hint304));
                }
                selectBleDialog.setDeviceDataList(deviceOnBordingList);
                selectBleDialog.show();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left within the three seconds drops its pending list, so no dialog opens on it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void didDiscoverBleDevice(GizWifiErrorCode result, List<GizWifiBleDevice> deviceList) {
        // Any other result code leaves the previously stored list in place.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            this.deviceList = deviceList;
        }
    }
}
