/*
 * Shows one of two bundled texts, chosen by the int extra type: 1, or no extra at all, gives the
 * user agreement, and any other value gives the privacy policy.
 */
package com.Garveria.OceanWhisper.cloud.WebPrivacyModule;

import android.os.Bundle;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;

/**
 * Shows the user agreement (extra type 1) or the privacy policy (type 2) shipped with the app.
 */
public class PrivacyAgreementActivity extends GosBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        // Example: type 2 or 5 makes agreement false, so the title and the text both switch to the
        // privacy policy.
        boolean agreement = getIntent().getIntExtra("type", 1) == 1;
        setToolBar(true, agreement ? R.string.user_agreement : R.string.privacy_policy);
        ((TextView) findViewById(R.id.tvAgreement)).setText(agreement ? R.string.user_agreement_text : R.string.privacy_policy_text);
    }
}
