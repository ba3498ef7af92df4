/*
 * Deletes the signed-in account after the user passes VerifyUserActivity and confirms a dialog.
 * Confirming sends a request to the open API host with the app ID and the stored token through
 * OkHttpTool. The reply comes back to handleMessage as a what value equal to an ordinal of
 * logoutServe_key. On success it clears the stored login data, updates
 * GosDeviceListFragment.loginStatus and opens the login screen in a fresh task. A timeout or
 * failure only dismisses the progress dialog and shows a toast.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosDeviceListFragment;
import com.Garveria.OceanWhisper.cloud.PushModule.GosPushManager;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.UserModule.GosUserLoginActivity;
import com.Garveria.OceanWhisper.cloud.okHttpUtil.OkHttpEntity;
import com.Garveria.OceanWhisper.cloud.okHttpUtil.OkHttpTool;
import com.Garveria.OceanWhisper.cloud.utils.AppManager;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.LogoutAndBackDialog;

/**
 * 描述: 注销账号
 * 1.api调用删除用户接口
 * 2.成功后清除登录信息并跳转到登录页
 */
public class LogoutServeActivity extends GosBaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * The request code that onActivityResult checks before it shows the confirm dialog.
     */
    public static int ACTIVITY_REQUEST = 4589;
    private Button closeAccount_btn;
    private LogoutAndBackDialog logoutAndBackDialog;
    private HandlerUtils.HandlerHolder mHandler;
    private String TAG = LogoutServeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_serve);
        setToolBar(true, getString(R.string.hint186));
        initView();
        initEvent();
        initHandler();
        // Registering with AppManager lets its finishAllActivity close this screen as well.
        AppManager.getActivityManager().addActivity(this);
    }

    private void initView() {
        closeAccount_btn = findViewById(R.id.closeAccount_btn);
        logoutAndBackDialog = new LogoutAndBackDialog(this);
    }


    private void initEvent() {
        closeAccount_btn.setOnClickListener(this);
        logoutAndBackDialog.setmListener(new LogoutAndBackDialog.onLogoutAndBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                /**
                 * 请求删除用户账户接口
                 */
                progressDialog.show();
                // The app ID and token are read when the user confirms, not in onCreate, so the
                // request uses the current stored token.
                String appID = GosDeploy.appConfig_GizwitsInfoAppID();
                String token = spf.getString("Token", "");

                String url = GosDeploy.appConfig_OpenApiHost() + "/app/users";
                // The three ordinals tell OkHttpTool which what values to post to mHandler for
                // success, timeout and failure, and handleMessage turns them back into keys.
                OkHttpTool.getInstance().sendOkHttp(LogoutServeActivity.this, url, logoutServe_key.DELETE_USER.ordinal(), logoutServe_key.REQUEST_TIMEOUT.ordinal(),
                        logoutServe_key.REQUEST_FAILED.ordinal(),
                        new OkHttpEntity(appID, token),
                        3, mHandler);

            }
        });
    }


    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(LogoutServeActivity.this);
    }


    @Override
    public void handleMessage(Message msg) {
        // This depends on msg.what being one of the three ordinals. A value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException, and reordering the enum changes which case each reply
        // reaches.
        logoutServe_key key = logoutServe_key.values()[msg.what];
        switch (key) {
            case DELETE_USER:  //删除用户成功则跳转到登录界面
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The stored login data is cleared before the login screen starts, so that screen
                // does not find the old credentials.
                logoutToClean();
                Intent intent = new Intent(LogoutServeActivity.this, GosUserLoginActivity.class);
                // Clearing the task removes this screen and those beneath it, so back from the
                // login screen cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            // Both keys fall through to the same handling and show the same timeout message.
            case REQUEST_FAILED: //失败
            case REQUEST_TIMEOUT://超时或者失败
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(LogoutServeActivity.this, CommonUtil.getString(R.string.requsettimeout), Toast.LENGTH_SHORT).show();
                break;
        }


    }

    private void logoutToClean() {
        // Push unbinding reads the token before Token is blanked a few lines below, so this call
        // has to come first.
        GosPushManager.pushUnBindService(spf.getString("Token", ""));//解除推送绑定
        // Each entry is written with its own commit, which writes synchronously, and each value is
        // set to an empty string rather than removed.
        spf.edit().putString("UserName", "").commit();//清除用户名信息
        isclean = true;
        spf.edit().putString("PassWord", "").commit();//清除密码信息
        spf.edit().putString("Uid", "").commit();//清除Uid信息
        spf.edit().putString("Token", "").commit();//清除Token信息
        spf.edit().putString("thirdUid", "").commit();//清除thirdUid信息
        // A loginStatus of 1 becomes 0, and any other value becomes 4.
        if (GosDeviceListFragment.loginStatus == 1) {//已登录
            GosDeviceListFragment.loginStatus = 0;//设置成非登录状态
        } else {
            GosDeviceListFragment.loginStatus = 4;
        }
    }

    /**
     * Declaration order fixes the codes: DELETE_USER is 0, REQUEST_TIMEOUT is 1 and REQUEST_FAILED
     * is 2.
     */
    private enum logoutServe_key {
        DELETE_USER, REQUEST_TIMEOUT, REQUEST_FAILED
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The account is not deleted here; the click only starts verification, and deletion
            // waits for onActivityResult and the dialog.
            case R.id.closeAccount_btn: //注销账户
                Intent intent = new Intent(this, VerifyUserActivity.class);
                startActivityForResult(intent, ACTIVITY_REQUEST);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e(TAG, "resultCode=====" + resultCode);
        LogUtil.e(TAG, "requestCode=====" + requestCode);

        // Only RESULT_OK together with ACTIVITY_REQUEST shows the dialog; any other result leaves
        // the screen idle.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == ACTIVITY_REQUEST) {
                    LogUtil.e(TAG, TAG + "返回成功");

                    logoutAndBackDialog.setCancelBtn(CommonUtil.getString(R.string.cancel));
                    logoutAndBackDialog.setTitleAndContentText(CommonUtil.getString(R.string.hint192), CommonUtil.getString(R.string.hint193));
                    logoutAndBackDialog.show();
                }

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
