/*
 * Shows a hint screen before pairing. Whether PRODUCT_TYPE equals PRODUCT_KEY decides the
 * instruction texts, the step image and the next screen: the Wi-Fi device chooser or the bound BLE
 * device list. onCreate caches the platform API level in the static sdkVersion before initEvent
 * reads it. On API 31 and above, initEvent asks for the Bluetooth scan and connect permissions up
 * front. Each tap on the next button checks, in order, that an adapter exists, that it is enabled
 * and, on API 31 and above, that the scan permission is granted, and only then starts the next
 * screen.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.glide.GlideTool;

public class GosAirlinkWiFiBleHintActivity extends GosConfigModuleBaseActivity implements View.OnClickListener {

    private ImageView step1_img;
    private BluetoothAdapter mBluetoothAdapter;
    private Button stepBtnNext3;
    private TextView text1, text2;
    /**
     * Boxed and static, so it stays null until getSDKVersionNumber assigns it; initEvent unboxes
     * it, so that call has to come first.
     */
    private static Integer sdkVersion;
    /**
     * Runtime permissions that exist from API 31; both are requested together under
     * REQUEST_BLUETOOTH, but only BLUETOOTH_SCAN is ever checked.
     */
    private static String[] PERMISSIONS_BLUETOOTH = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
    private static final int REQUEST_BLUETOOTH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airlink_wifi_ble_hint);
        setToolBar(true, R.string.hint288);
        // Must run before initEvent: it fills sdkVersion, which initEvent compares with 31, and a
        // null there would throw on unboxing.
        getSDKVersionNumber();
        initView();
        initEvent();
        // Null on a device without Bluetooth; onClick tests for that before calling isEnabled.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void initView() {
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        step1_img = findViewById(R.id.step1_img);
        stepBtnNext3 = findViewById(R.id.stepBtnNext3);
        // Same test as in onClick, so the texts and image shown here match the screen the button
        // opens.
        if (GosApplication.PRODUCT_TYPE.equals(GosApplication.PRODUCT_KEY)) {
            text1.setText(CommonUtil.getString(R.string.hint295));
            text2.setText(CommonUtil.getString(R.string.hint293));
            GlideTool.getInstance().loadCommonPicture(GosAirlinkWiFiBleHintActivity.this, R.drawable.step_img5, step1_img, true);
        } else {
            text1.setText(CommonUtil.getString(R.string.hint294));
            text2.setText(CommonUtil.getString(R.string.hint292));
            GlideTool.getInstance().loadCommonPicture(GosAirlinkWiFiBleHintActivity.this, R.drawable.step_img4, step1_img, true);
        }
    }


    private void initEvent() {
        stepBtnNext3.setOnClickListener(this);
        // Only BLUETOOTH_SCAN is checked; if it is granted, no request is made even when
        // BLUETOOTH_CONNECT is not.
        if (sdkVersion >= 31) {
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_BLUETOOTH, REQUEST_BLUETOOTH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stepBtnNext3:
                // Each failed check ends the tap: no adapter shows hint59, adapter off shows
                // hint60, and on API 31+ a missing scan permission starts the request instead of a
                // screen.
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        // Re-reads the API level rather than using the cached field; below 31 the
                        // permission step is skipped and navigation happens straight away.
                        if (getSDKVersionNumber() >= 31) {
                            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN");
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                try {
                                    // This tap ends with the request and starts no screen.
                                    ActivityCompat.requestPermissions(this, PERMISSIONS_BLUETOOTH, REQUEST_BLUETOOTH);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                if (GosApplication.PRODUCT_TYPE.equals(GosApplication.PRODUCT_KEY)) {
                                    Intent intent = new Intent(GosAirlinkWiFiBleHintActivity.this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(GosAirlinkWiFiBleHintActivity.this, GosBoundBleDevicesActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }else {
                            if (GosApplication.PRODUCT_TYPE.equals(GosApplication.PRODUCT_KEY)) {
                                Intent intent = new Intent(GosAirlinkWiFiBleHintActivity.this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(GosAirlinkWiFiBleHintActivity.this, GosBoundBleDevicesActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(GosAirlinkWiFiBleHintActivity.this, R.string.hint60, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(GosAirlinkWiFiBleHintActivity.this, R.string.hint59, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Parses the string form of the API level, e.g. "31" gives 31, and a non-numeric value gives
     * 0, which then counts as below 31 in every check. The result is written into the static
     * sdkVersion as well as returned, and logged at error level.
     */
    public static int getSDKVersionNumber() {
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        Log.e("系统版本：", String.valueOf(sdkVersion));
        return sdkVersion;
    }
}
