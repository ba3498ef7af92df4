/*
 * Menu screen with four buttons. Two of them open PrivacyAgreementActivity with a type extra of 1
 * or 2, and the other two open BackPrivacyActivity and LogoutServeActivity. The screen registers
 * with AppManager, and the toolbar home button closes it.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.WebPrivacyModule.PrivacyAgreementActivity;
import com.Garveria.OceanWhisper.cloud.utils.AppManager;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;

/**
 * 描述: 隐私指导页面
 */
public class PrivacyPolicyActivity extends GosBaseActivity implements View.OnClickListener {

    /**
     * Each button's id is matched in onClick, and a click on any other view does nothing.
     */
    private Button agreementBtn,privacyBtn,backPrivacy_btn,logoutServe_btn;
    private String TAG = PrivacyPolicyActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setToolBar(true, getString(R.string.hint172));
        initView();
        initEvent();
        // Registering here lets AppManager's finishAllActivity, which BackPrivacyActivity calls on
        // exit, close this screen too.
        AppManager.getActivityManager().addActivity(this);
    }


    private void initView() {
        agreementBtn = findViewById(R.id.agreementBtn);
        privacyBtn = findViewById(R.id.privacyBtn);
        backPrivacy_btn = findViewById(R.id.backPrivacy_btn);
        logoutServe_btn = findViewById(R.id.logoutServe_btn);
    }


    private void initEvent() {
        agreementBtn.setOnClickListener(this);
        privacyBtn.setOnClickListener(this);
        backPrivacy_btn.setOnClickListener(this);
        logoutServe_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreementBtn: //用户协议
                LogUtil.e(TAG, "点击了用户协议");
                Intent intent = new Intent(this, PrivacyAgreementActivity.class);
                // Both document buttons open the same activity, and only this extra tells them
                // apart: 1 for the agreement button, 2 for the privacy button.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.privacyBtn: //隐私政策
                LogUtil.e(TAG, "点击了隐私政策");
                Intent privacyIntent = new Intent(this, PrivacyAgreementActivity.class);
                privacyIntent.putExtra("type", 2);
                startActivity(privacyIntent);
                break;
            case R.id.backPrivacy_btn:
                // These two screens start without a request code, since each runs its own
                // verification step and reports nothing back here.
                Intent backPrivacyIntent = new Intent(this, BackPrivacyActivity.class);
                startActivity(backPrivacyIntent);
                break;
            case R.id.logoutServe_btn: //注销服务
                Intent logoutServeIntent = new Intent(this, LogoutServeActivity.class);
                startActivity(logoutServeIntent);
                break;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:    //点Home键返回
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
