/*
 * After the user passes VerifyUserActivity and confirms a dialog, unbinds every device bound to
 * the stored account, then wipes app data and ends the process. The confirm step asks the SDK for
 * the bound devices. didDiscovered keeps only the bound ones in boundDevicesList and posts
 * UNBINDDEVICE, and handleMessage then unbinds the first device. Each didUnbindDevice success
 * removes that did from the list and unbinds the next one, until the empty list triggers the
 * clean-up and exit. A failure is retried on the same did until the retry limit is reached, and
 * then the run stops with a toast.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.DeviceModule.GosDeviceModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.AppManager;
import com.Garveria.OceanWhisper.cloud.utils.CleanMessageUtil;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.GsonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.LogoutAndBackDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 解绑全部设备后清除应用数据并退出
 */
public class BackPrivacyActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * This request code is the only one onActivityResult accepts before it shows the confirm
     * dialog.
     */
    public static int ACTIVITY_REQUEST = 3567;
    private Button cancel_btn ,next_btn;
    private GsonUtil mGsonUtil;
    private LogoutAndBackDialog logoutAndBackDialog;
    private List<GizWifiDevice> boundDevicesList;
    private HandlerUtils.HandlerHolder mHandler;
    /**
     * The what value posted by didDiscovered and matched in handleMessage.
     */
    private static final int UNBINDDEVICE = 1;
    /** Failed unbinds retried in this run; reset when the run stops on a failure. */
    private int unbindRetries;
    /**
     * Read once in initData and reused for every getBoundDevices and unbindDevice call.
     */
    String uid,token;
    private String TAG = BackPrivacyActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_privacy);
        setToolBar(true, getString(R.string.hint177));
        // initView must run before initEvent, because initEvent attaches listeners to the buttons
        // and the dialog that initView creates.
        initView();
        initData();
        initEvent();
        initHandler();
    }


    private void initView() {
        mGsonUtil = GosApplication.getGosApplication().getmGsonUtil();
        cancel_btn = findViewById(R.id.cancel_btn);
        next_btn = findViewById(R.id.next_btn);
        logoutAndBackDialog = new LogoutAndBackDialog(this);
    }


    private void initData() {
        boundDevicesList = new ArrayList<>();
        // spf comes from the base class. A missing entry gives an empty uid or token, which is
        // passed to the SDK as is.
        uid = spf.getString("Uid","");
        token = spf.getString("Token","");
    }


    private void initEvent() {
        cancel_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        logoutAndBackDialog.setmListener(new LogoutAndBackDialog.onLogoutAndBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The list of bound devices does not come back here; the SDK answers through
                // didDiscovered, which continues the run.
                progressDialog.show();
                GizWifiSDK.sharedInstance().getBoundDevices(uid,token);

            }
        });

    }

    private void initHandler() {
        // Passing this activity as the listener routes sendEmptyMessage(UNBINDDEVICE) into
        // handleMessage.
        mHandler = new HandlerUtils.HandlerHolder(BackPrivacyActivity.this);
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UNBINDDEVICE:   //解绑第一台设备，其余在解绑回调中依次处理
                // The break means at most the first device is unbound here; the rest follow one at
                // a time from didUnbindDevice. With an empty list its exit branch runs at once.
                if (boundDevicesList.isEmpty()) {
                    didUnbindDevice(GizWifiErrorCode.GIZ_SDK_SUCCESS, null);
                }
                for (int i = 0; i <boundDevicesList.size(); i++) {
                    GizWifiDevice myDevice = boundDevicesList.get(i);
                    GizWifiSDK.sharedInstance().unbindDevice(uid, token, myDevice.getDid());
                    break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        Log.e(TAG, "didDiscovered: 更新数据---------------" );
        // A failed reply lists no device; it stops the run with its error rather than counting as
        // an account with nothing bound.
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            progressDialog.dismiss();
            Toast.makeText(this, toastError(result), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing first means a repeated discovery reply replaces the list instead of adding
        // duplicate entries.
        boundDevicesList.clear();
        for (GizWifiDevice gizWifiDevice : deviceList) {
            if (gizWifiDevice.isBind()) {  //筛选绑定的设备
                boundDevicesList.add(gizWifiDevice);
            }
        }
        // The unbinding starts through the handler rather than by a direct call from this
        // callback.
        mHandler.sendEmptyMessage(UNBINDDEVICE);
    }

    //设备解绑结果回调
    @Override
    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
        super.didUnbindDevice(result, did);

        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            // A did that is not in the list, such as the null passed on the empty-list path,
            // removes nothing, and the size check below then decides what happens next.
            for (int i = 0; i < boundDevicesList.size(); i++) {
                GizWifiDevice myDevice = boundDevicesList.get(i);
                if (myDevice.getDid().equals(did)) {
                    boundDevicesList.remove(i);
                    break;
                }
            }

            // Same first-only pattern as in handleMessage.
            if (boundDevicesList.size()>0) {
                for (int i = 0; i <boundDevicesList.size(); i++) {
                    GizWifiDevice myDevice = boundDevicesList.get(i);
                    GizWifiSDK.sharedInstance().unbindDevice(uid, token, myDevice.getDid());
                    break;
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The remaining steps only run when no bound device is left. They clear stored
                // data, record isFirstHint as false, close every activity registered with
                // AppManager and kill this process.
                CleanMessageUtil.cleanApplicationData(this, GosApplication.getmGosApplicationContext().getFilesDir().getAbsolutePath());
                mGsonUtil.saveBoolean("isFirstHint", false);
                AppManager.getActivityManager().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());//结束进程
                System.exit(0); //退出应用程序
            }

        } else if (unbindRetries++ < 3) {
            // Retries the same did at once, at most three times in one run.
            GizWifiSDK.sharedInstance().unbindDevice(uid, token, did);  //再次解绑
        } else {
            // Still failing: the run stops with the error, and confirming again starts a new one.
            unbindRetries = 0;
            progressDialog.dismiss();
            Toast.makeText(this, toastError(result), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel simply closes the screen. Next opens verification for a result, and nothing is
        // unbound until that result comes back.
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.next_btn:
                Intent intent = new Intent(this,VerifyUserActivity.class);
                startActivityForResult(intent,ACTIVITY_REQUEST);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e(TAG, "resultCode=====" + resultCode);
        LogUtil.e(TAG, "requestCode=====" + requestCode);

        // Any result other than RESULT_OK, or another request code, leaves the screen as it is
        // without showing the dialog.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == ACTIVITY_REQUEST) {
                    LogUtil.e(TAG, TAG + "返回成功");

                    logoutAndBackDialog.setCancelBtn(CommonUtil.getString(R.string.cancel));
                    logoutAndBackDialog.setTitleAndContentText(CommonUtil.getString(R.string.hint190), CommonUtil.getString(R.string.hint191));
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
