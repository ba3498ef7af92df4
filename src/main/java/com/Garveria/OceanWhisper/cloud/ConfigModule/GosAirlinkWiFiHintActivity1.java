/*
 * Shows the first step image of the Wi-Fi setup flow and guards the way to the second step. On
 * creation it requests the Bluetooth scan and connect permissions whenever the scan permission is
 * missing, with no API-level check. The next button proceeds only if a Bluetooth adapter exists
 * and is enabled, the network check passes and, on API 31 and above, the scan permission is
 * granted; it then opens GosAirlinkWiFiHintActivity2. A second button opens the system Bluetooth
 * settings so the user can turn the adapter on.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.glide.GlideTool;

public class GosAirlinkWiFiHintActivity1 extends GosConfigModuleBaseActivity implements View.OnClickListener {

    private ImageView step1_img;
    private BluetoothAdapter mBluetoothAdapter;
    private Button stepBtnNext1, blusetBtn;
    /**
     * Requested as a pair under REQUEST_BLUETOOTH; the checks in this class look only at
     * BLUETOOTH_SCAN.
     */
    private static String[] PERMISSIONS_BLUETOOTH = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
    private static final int REQUEST_BLUETOOTH = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_airlink_wi_fi_hint1);
        setToolBar(true, R.string.hint57);
        initView();
        initData();
        initEvent();
        getSDKVersionNumber();
    }

    private void initView() {
        step1_img = findViewById(R.id.step1_img);
        stepBtnNext1 = findViewById(R.id.stepBtnNext1);
        blusetBtn = findViewById(R.id.blusetBtn);
        // Null when the device has no Bluetooth; onClick tests this before calling isEnabled.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void initData() {
        GlideTool.getInstance().loadCommonPicture(GosAirlinkWiFiHintActivity1.this, R.drawable.step_img3, step1_img, true);
    }

    private void initEvent() {
        stepBtnNext1.setOnClickListener(this);
        blusetBtn.setOnClickListener(this);
        // Runs on every API level, unlike the click path, which checks the permission only from
        // API 31.
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            try {
                ActivityCompat.requestPermissions(this, PERMISSIONS_BLUETOOTH, REQUEST_BLUETOOTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stepBtnNext1:
                // Each failed check ends the tap: no adapter shows hint59, adapter off shows
                // hint60, no network shows network_error, and on API 31+ a missing scan permission
                // starts the request rather than the next screen.
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        if (!checkNetwork(GosAirlinkWiFiHintActivity1.this)) {
                            Toast.makeText(GosAirlinkWiFiHintActivity1.this, R.string.network_error, Toast.LENGTH_LONG).show();
                        } else {
                            if (getSDKVersionNumber() >= 31) {
                                int permission = ActivityCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN");
                                if (permission != PackageManager.PERMISSION_GRANTED) {
                                    try {
                                        ActivityCompat.requestPermissions(this, PERMISSIONS_BLUETOOTH, REQUEST_BLUETOOTH);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent(GosAirlinkWiFiHintActivity1.this, GosAirlinkWiFiHintActivity2.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(GosAirlinkWiFiHintActivity1.this, GosAirlinkWiFiHintActivity2.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(GosAirlinkWiFiHintActivity1.this, R.string.hint60, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(GosAirlinkWiFiHintActivity1.this, R.string.hint59, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.blusetBtn:
                // Sends the user to the system Bluetooth settings; the adapter state is read again
                // by the next tap on the next button.
                startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
        }

    }
    /**
     * Same parsing as in GosAirlinkWiFiBleHintActivity, but the value stays local, so the only
     * side effect is the log line; a non-numeric level gives 0 and skips the API 31 branch.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        Log.e("系统版本：", String.valueOf(sdkVersion));
        return sdkVersion;
    }
}
