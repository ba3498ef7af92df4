package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;

/**
 * First step of adding a device: the user picks the product. Its key goes to
 * GosApplication.PRODUCT_TYPE, which the following screens compare.
 */
public class GosSelectProductTypeActivity extends GosConfigModuleBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product_type);
        setToolBar(true, R.string.hint57);
        findViewById(R.id.productBtn).setOnClickListener(this);
        findViewById(R.id.newProductBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        GosApplication.PRODUCT_TYPE = v.getId() == R.id.productBtn ? GosApplication.PRODUCT_KEY : GosApplication.NEW_PRODUCT_KEY;
        // A new set-up starts with no Bluetooth device picked; product B picks one in the BLE list.
        Bluetooth_Start = "";
        startActivity(new Intent(this, GosAirlinkWiFiBleHintActivity.class));
    }
}
