/*
 * Routes four Gizwits SDK user callbacks (login, SMS code request, captcha fetch and SMS code
 * check) into empty hook methods that account screens override. The listener is set on the shared
 * SDK instance in every onResume, so the screen resumed most recently gets the answers. A subclass
 * that overrides onResume must call super to keep receiving them.
 */
package com.Garveria.OceanWhisper.cloud.UserModule;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

/**
 * Base of the account screens: while one is in front, the SDK's user callbacks reach its
 * overridable methods.
 */
public class GosUserModuleBaseActivity extends GosBaseActivity {

    /**
     * Each override only forwards; the outer instance is named because the inner methods share the
     * hooks' names.
     */
    protected GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
            GosUserModuleBaseActivity.this.didUserLogin(result, uid, token);
        }

        @Override
        public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
            GosUserModuleBaseActivity.this.didRequestSendPhoneSMSCode(result, token);
        }

        @Override
        public void didGetCaptchaCode(GizWifiErrorCode result, String token, String captchaId, String captchaURL) {
            GosUserModuleBaseActivity.this.didGetCaptchaCode(result, token, captchaId, captchaURL);
        }

        @Override
        public void didVerifyPhoneSMSCode(GizWifiErrorCode result) {
            GosUserModuleBaseActivity.this.didVerifyPhoneSMSCode(result);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    /**
     * Empty defaults let a subclass override only the callbacks its flow uses; answers to the
     * others are dropped.
     */
    protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
    }

    protected void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
    }

    protected void didGetCaptchaCode(GizWifiErrorCode result, String token, String captchaId, String captchaURL) {
    }

    protected void didVerifyPhoneSMSCode(GizWifiErrorCode result) {
    }
}
