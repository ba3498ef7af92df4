package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.os.Bundle;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;

/**
 * The home screen.
 */
public class GosMainActivity extends GosBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_main);
        setToolBar(false, R.string.app_name);
    }
}
