/*
 * Reads the working Wi-Fi name and password from two fields and, when Next is tapped, saves them
 * in the shared preferences before opening the first Wi-Fi hint screen.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.R;

/**
 * The Wi-Fi the device will work on. Its name and password are kept in spf (workSSID,
 * workSSIDPsw) for GosAirlinkConfigCountdownActivity.
 */
public class GosAirlinkChooseDeviceWorkWiFiActivity extends GosConfigModuleBaseActivity implements View.OnClickListener {

    private EditText etSSID, etPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_airlink_choose_device_work_wifi);
        setToolBar(true, R.string.wifi_title);
        etSSID = findViewById(R.id.etSSID);
        etPsw = findViewById(R.id.etPsw);
        findViewById(R.id.btnNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the name is trimmed and checked; an empty name shows a message and keeps the user
        // on this screen.
        String ssid = etSSID.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, R.string.wifi_name_empty, Toast.LENGTH_LONG).show();
            return;
        }
        // The password is stored exactly as typed, untrimmed and possibly empty; the countdown
        // screen later reads both keys with an empty default.
        spf.edit().putString("workSSID", ssid).putString("workSSIDPsw", etPsw.getText().toString()).apply();
        startActivity(new Intent(this, GosAirlinkWiFiHintActivity1.class));
    }
}
