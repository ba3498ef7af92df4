/*
 * Launcher screen. On create it gathers the product keys from the deploy config, starts the
 * Gizwits SDK with the configured app id and secret, and shows the consent dialog until the user
 * has confirmed it once. A login tap checks the fields and calls the SDK. The answer comes back
 * through didUserLogin, which the base class routes here while this screen is in front. On success
 * the credentials and token are saved and the home screen replaces this one.
 */
package com.Garveria.OceanWhisper.cloud.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosDeviceListFragment;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.GsonUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.DeclareAndClauseDialog;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher: starts the SDK, asks for consent on the first run, and signs in with a phone
 * number and password.
 */
public class GosUserLoginActivity extends GosUserModuleBaseActivity implements View.OnClickListener {

    private EditText etName, etPsw;

    private String phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_user_login);
        setToolBar(false, R.string.login);
        etName = findViewById(R.id.etName);
        etPsw = findViewById(R.id.etPsw);
        findViewById(R.id.btnLogin).setOnClickListener(this);

        List<String> productKeys = new ArrayList<>();
        // The keys of every product map go into one list for the SDK start call.
        for (Map<String, String> product : GosDeploy.appConfig_ProductList()) {
            productKeys.addAll(product.keySet());
        }
        GizWifiSDK.sharedInstance().startWithAppID(getApplicationContext(), GosDeploy.appConfig_GizwitsInfoAppID(),
                GosDeploy.appConfig_GizwitsInfoAppSecret(), productKeys);

        final GsonUtil gsonUtil = GosApplication.getGosApplication().getmGsonUtil();
        // The flag is set only in onConfirm, so cancelling leaves it unset and the dialog shows
        // again on the next launch.
        if (!gsonUtil.getBoolean("isFirstHint")) {
            DeclareAndClauseDialog dialog = new DeclareAndClauseDialog(this);
            dialog.setmListener(new DeclareAndClauseDialog.onDeclareAndClauseListener() {
                @Override
                public void onConfirm() {
                    gsonUtil.saveBoolean("isFirstHint", true);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the phone is trimmed; the password is kept as typed, so any spaces in it count.
        phone = etName.getText().toString().trim();
        password = etPsw.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.enter_phone_and_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until didUserLogin cancels it, after success or failure.
        progressDialog.show();
        GizWifiSDK.sharedInstance().userLogin(phone, password);
    }

    @Override
    protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
        progressDialog.cancel();
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(this, toastError(result), Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes before the home screen starts, so screens that read keys such as Token
        // find them.
        spf.edit().putString("UserName", phone).putString("PassWord", password)
                .putString("Uid", uid).putString("Token", token).commit();
        GosDeviceListFragment.loginStatus = 1;
        startActivity(new Intent(this, GosMainActivity.class));
        finish();
    }
}
