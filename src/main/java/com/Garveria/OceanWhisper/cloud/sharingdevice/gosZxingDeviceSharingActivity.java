/*
 * Screen for a device-sharing invitation read from a scanned code. The extras supply the sharing
 * code plus the sharer, device, product and expiry shown on screen. Decline just closes the
 * screen. Accept sends the code with the saved user token to the SDK; the listener then closes the
 * screen on success, or shows the error and stays open so the user can try again.
 */
package com.Garveria.OceanWhisper.cloud.sharingdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.gizwits.gizwifisdk.api.GizDeviceSharing;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSharingListener;

/**
 * A device shared by a scanned code: who shares which device and until when. Accepting binds the
 * device to the account and goes back to the device list; declining closes the screen.
 */
public class gosZxingDeviceSharingActivity extends GosBaseActivity implements View.OnClickListener {

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_zxing_device_sharing);
        setToolBar(true, R.string.device_sharing);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry these extras; the code is kept for the accept call.
        code = bundle.getString("code");
        ((TextView) findViewById(R.id.tvSharer)).setText(getString(R.string.sharing_from, bundle.getString("userName")));
        ((TextView) findViewById(R.id.tvSharedDevice)).setText(getString(R.string.sharing_device,
                bundle.getString("deviceAlias"), bundle.getString("productName")));
        ((TextView) findViewById(R.id.tvExpiredAt)).setText(getString(R.string.sharing_until, bundle.getString("expiredAt")));
        findViewById(R.id.btnAccept).setOnClickListener(this);
        findViewById(R.id.btnDecline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two buttons have this listener, so any click that is not from decline is from
        // accept.
        if (v.getId() == R.id.btnDecline) {
            finish();
            return;
        }
        progressDialog.show();
        // The listener is set right before each request so that this screen receives the answer.
        GizDeviceSharing.setListener(sharingListener);
        GizDeviceSharing.acceptDeviceSharingByQRCode(spf.getString("Token", ""), code);
    }

    private GizDeviceSharingListener sharingListener = new GizDeviceSharingListener() {
        @Override
        public void didAcceptDeviceSharingByQRCode(GizWifiErrorCode result) {
            // The progress dialog closes on either outcome.
            progressDialog.cancel();
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Toast.makeText(gosZxingDeviceSharingActivity.this, R.string.add_successful, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(gosZxingDeviceSharingActivity.this, toastError(result), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
