/*
 * Verifies the signed-in user's phone number with an SMS code and, on success, returns RESULT_OK
 * to the caller. Clicks and SDK callbacks post verify_key messages to one Handler, which starts
 * SDK requests, shows toasts and runs a 60-second resend countdown driven by a Timer. Sending a
 * code goes through requestSendPhoneSMSCode and then didRequestSendPhoneSMSCode. Closing the
 * account goes through getCaptchaCode, didGetCaptchaCode, verifyPhoneSMSCode and then
 * didVerifyPhoneSMSCode. The phone read in initView and the code read on click are kept in fields
 * so the later callbacks can use them.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.UserModule.GosUserModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.utils.AppManager;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyUserActivity extends GosUserModuleBaseActivity implements View.OnClickListener{
    private EditText etCode;
    private Button closeAccount_btn;
    private TextView tvGetCode;
    /**
     * Seconds left before the "get code" link is enabled again. startTimer resets it to 60.
     */
    int secondsLeft = 60;
    Timer timer;
    private String phone;
    private String code;
    /**
     * Each message's what is an ordinal, and handleMessage maps it back with values()[what], so
     * reordering these constants changes which case every sent message reaches.
     */
    private enum verify_key {//发送消息代表数值
        GETCODE, GETCAPTCHACODE, SENDSUCCESSFUL, TOAST,TICK_TIME
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            verify_key key = verify_key.values()[msg.what];
            switch (key){
                case TICK_TIME:
                    String getCodeAgain = getString(R.string.getcode_again);
                    String timerMessage = getString(R.string.timer_message);
                    // Each tick removes one second. Starting from 60, the first tick, one second
                    // after startTimer, shows 59 followed by timer_message; the sixtieth tick
                    // reaches 0, stops the timer and enables the link again.
                    secondsLeft--;
                    if(secondsLeft <= 0){
                        timer.cancel();
                        tvGetCode.setTextColor(getResources().getColor(R.color.black));
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getCodeAgain);
                    }else{
                        tvGetCode.setText(secondsLeft+timerMessage);
                    }
                    break;
                case GETCODE:
                    // The dialog stays up until didRequestSendPhoneSMSCode cancels it.
                    progressDialog.show();
                    GizWifiSDK.sharedInstance().requestSendPhoneSMSCode(GosDeploy.appConfig_GizwitsInfoAppSecret(), phone);
                    break;
                case SENDSUCCESSFUL:
                    tvGetCode.setEnabled(false);
                    tvGetCode.setTextColor(getResources().getColor(R.color.text_gray_light));
                    startTimer();
                    break;
                case GETCAPTCHACODE:
                    // On captcha success this dialog is not cancelled; it stays up through
                    // verifyPhoneSMSCode and is cancelled in didVerifyPhoneSMSCode.
                    progressDialog.show();
                    GizWifiSDK.sharedInstance().getCaptchaCode(GosDeploy.appConfig_GizwitsInfoAppSecret());
                    break;
                case TOAST: //发送消息
                    Toast.makeText(VerifyUserActivity.this, "" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_user);
        setToolBar(true, getString(R.string.hint182));
        initView();
        initEvent();
        AppManager.getActivityManager().addActivity(this);

    }
    private void initView() {
        etCode = findViewById(R.id.etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        closeAccount_btn = findViewById(R.id.closeAccount_btn);
        TextView title_tv = findViewById(R.id.title_tv);
        // If no UserName is stored, phone stays null and the title keeps its layout text.
        phone = spf.getString("UserName",null);//获取输入的账号（手机号码）/uid
        if(phone != null){
            String newPhone = phone;
            // Characters 3 to 6 are masked, so "13812345678" becomes "138****5678". A name shorter
            // than 7 characters is shown as it is.
            if (newPhone.length() >= 7) {
                newPhone = newPhone.substring(0, 3) + "****" + newPhone.substring(7);
            }
            title_tv.setText(CommonUtil.getString(R.string.hint187)+newPhone);//正在验证手机号码
        }

    }
    /**
     * Both views share onClick, which tells them apart by view id.
     */
    private void initEvent() {
        //获取验证码
        tvGetCode.setOnClickListener(this);
        //注销
        closeAccount_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.tvGetCode:
                Message message = new Message();
                // The SMS request itself is started inside the handler, which also shows the
                // progress dialog.
                message.what = verify_key.GETCODE.ordinal();//验证码getcode
                handler.sendMessage(message);//发送getcode信息
                break;
            case R.id.closeAccount_btn:
                // Stored in a field because didGetCaptchaCode, called later by the SDK, sends it
                // for verification; a blank entry only shows a toast and starts no request.
                code = etCode.getText().toString().trim();
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(VerifyUserActivity.this, R.string.code_hint, Toast.LENGTH_LONG).show();
                }else {
                    Message captchaMessage = new Message();
                    captchaMessage.what = verify_key.GETCAPTCHACODE.ordinal();//验证码Getcaptcha
                    handler.sendMessage(captchaMessage);
                }
                break;
        }

    }
    public void startTimer() {
        tvGetCode.setEnabled(false);
        tvGetCode.setTextColor(getResources().getColor(R.color.hint_color));
        // Reset here so that each countdown begins at 60, whatever the last one left.
        secondsLeft = 60;
        timer = new Timer();
        // The first tick comes after one second, then one each second until the handler or
        // onDestroy cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(verify_key.TICK_TIME.ordinal());
            }
        }, 1000, 1000);
    }
    @Override//短信发送结果回调
    protected void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
        super.didRequestSendPhoneSMSCode(result, token);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        Message msg = new Message();//利用上面的handler
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            msg.what = verify_key.TOAST.ordinal();//消息toast
            msg.obj = toastError(result);//主要作用就是发送短信息状态
            handler.sendMessage(msg);//根据msg信息做操作
        } else {
            // Queued before the toast, so the link is disabled and the countdown started before
            // the success message is handled.
            handler.sendEmptyMessage(verify_key.SENDSUCCESSFUL.ordinal());
            msg.what = verify_key.TOAST.ordinal();//短信发送成功，toast显示
            String sendSuccessful = (String) getText(R.string.send_successful);
            msg.obj = sendSuccessful;//发送短信成功
            handler.sendMessage(msg);
        }
    }
    /**
     * 获取图形验证码回调，成功后校验短信验证码
     *
     * @param result 错误码
     */
    @Override
    protected void didGetCaptchaCode(GizWifiErrorCode result, String token, String captchaId, String captchaURL) {
        super.didGetCaptchaCode(result, token, captchaId, captchaURL);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {//如果成功 获取
            // The captcha token is sent with the entered code and the stored phone; the result
            // arrives in didVerifyPhoneSMSCode.
            GizWifiSDK.sharedInstance().verifyPhoneSMSCode(token, code, phone);
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            Message msg = new Message();
            msg.what = verify_key.TOAST.ordinal();
            msg.obj = toastError(result);
            handler.sendMessage(msg);
        }
    }

    /**
     * 校验短信验证码是否正确回调
     *
     * @param result 返回码，为GizWifiErrorCode中的枚举值
     *
     */
    @Override
    protected void didVerifyPhoneSMSCode(GizWifiErrorCode result) {
        super.didVerifyPhoneSMSCode(result);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {//验证成功
            Intent intent = new Intent();
            // The caller gets RESULT_OK only here; the empty Intent carries no extra data.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Message msg = new Message();
            msg.what = verify_key.TOAST.ordinal();
            msg.obj = toastError(result);
            handler.sendMessage(msg);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the ticks once the activity is gone, so the handler no longer changes the views of
        // a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
