/*
 * Reads the saved Wi-Fi name and password, builds the product key list and asks the SDK singleton
 * to onboard the device, while a Handler redraws a countdown once a second. The result arrives
 * through the base class hook didSetDeviceOnboarding, which stops the countdown and finishes the
 * screen in every case.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Puts the device on the stored Wi-Fi (through the picked Bluetooth device, if any) and counts
 * down while the SDK works. Success goes back to the home screen; a timeout or failure says so and
 * returns to the previous hint.
 */
public class GosAirlinkConfigCountdownActivity extends GosConfigModuleBaseActivity {

    /**
     * Passed to setDeviceOnboarding and also used as the countdown's starting value.
     */
    private static final int TIMEOUT = 60;
    private int secondsLeft = TIMEOUT;
    private TextView tvTime;
    private Handler handler = new Handler();
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(TransformTimesUtil.transformTimeStr(secondsLeft / 60, secondsLeft % 60));
            // Shows the value, then decrements it. From 60 the display goes from (1, 0) down to
            // (0, 0) in 61 redraws; after 0 is shown the value becomes -1 and no further tick is
            // posted.
            if (secondsLeft-- > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_airlink_config_countdown);
        setToolBar(false, R.string.config_title);
        tvTime = findViewById(R.id.tvTime);
        // The chosen product goes first: the device set up is of that product.
        List<String> productKeys = new ArrayList<>();
        for (Map<String, String> product : GosDeploy.appConfig_ProductList()) {
            for (String key : product.keySet()) {
                // The chosen key is inserted at 0 and the rest are appended. With keys A then B
                // and B chosen, A lands at 0, then B is inserted at 0, giving [B, A].
                productKeys.add(key.equals(GosApplication.PRODUCT_TYPE) ? 0 : productKeys.size(), key);
            }
        }
        // An empty Bluetooth_Start becomes null, so no device name is sent when none was picked.
        GizWifiSDK.sharedInstance().setDeviceOnboarding(spf.getString("workSSID", ""), spf.getString("workSSIDPsw", ""),
                productKeys, TextUtils.isEmpty(Bluetooth_Start) ? null : Bluetooth_Start, TIMEOUT);
        tick.run();
    }

    @Override
    protected void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
        // Stops the countdown before the result is shown.
        handler.removeCallbacks(tick);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(this, R.string.add_successful, Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, GosMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (result == GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT) {
            Toast.makeText(this, R.string.config_timeout, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, toastError(result), Toast.LENGTH_LONG).show();
        }
        // On success the home screen is started with CLEAR_TOP; otherwise finishing leaves the
        // user on the screen below.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick if the screen closes before the SDK answers.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
