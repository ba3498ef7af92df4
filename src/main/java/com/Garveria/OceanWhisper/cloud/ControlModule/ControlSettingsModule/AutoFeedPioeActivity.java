/*
 * Screen with one on/off image button bound to the device's Switch_Push_Temperature data point. On
 * resume it shows the progress dialog and either requests device status or waits 10 or 20 seconds
 * and closes the screen if the device is still not controllable. The first successful data report
 * sets the button from the inherited flag through an UPDATE_UI message. Each click flips the
 * button and sends the new value to the device.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class AutoFeedPioeActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

    private String TAG = AutoFeedPioeActivity.class.getSimpleName();
    private ImageView pioe_rBtn;
    /**
     * Local copy of the switch state that onClick flips; it is false until the first updateUI, so
     * a click before any data arrives sends true.
     */
    private boolean isAutoPioe;
    /**
     * Cleared by the first successful data report, so the button is set from device data only
     * once; later reports do not change it.
     */
    private boolean isUpdate = true;

    private GizWifiDevice mDevice;
    private HandlerUtils.HandlerHolder mHandler;

    /**
     * Posted by getStatusOfDevice when the device is not yet controllable; when it runs it either
     * hides the dialog or toasts and finishes the screen.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDeviceCanBeControlled())
                progressDialog.cancel();
            else
                toastDeviceNoReadyAndExit();
        }
    };

    public enum autoFeedPioe_key {
        UPDATE_UI,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_feed_pioe);
        setToolBar(true, CommonUtil.getString(R.string.hint206));
        initView();
        initData();
        initEvent();
        initHandler();

    }

    private void initView() {
        pioe_rBtn = findViewById(R.id.pioe_rBtn);
    }

    private void initData() {
        // Requires a "GizWifiDevice" extra; the listener set here is what routes device reports to
        // didReceiveData.
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        mDevice.setListener(gizWifiDeviceListener);

    }

    private void initEvent() {
        pioe_rBtn.setOnClickListener(this);
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);

    }

    @Override
    public void handleMessage(Message msg) {
        // The ordinal sent in didReceiveData is mapped back to the key; any what other than 0 is
        // out of range.
        autoFeedPioe_key key = autoFeedPioe_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;

        }
    }

    private void updateUI() {
        if (data_Switch_Push_Temperature) {
            isAutoPioe = true;
            pioe_rBtn.setImageResource(R.drawable.two_on_img);
        } else {
            isAutoPioe = false;
            pioe_rBtn.setImageResource(R.drawable.two_off_img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pioe_rBtn:
                // The image changes before the command goes out, and the sent value is the new
                // state; the button is not redrawn from a later report.
                if (isAutoPioe) {
                    isAutoPioe = false;
                    pioe_rBtn.setImageResource(R.drawable.two_off_img);
                } else {
                    isAutoPioe = true;
                    pioe_rBtn.setImageResource(R.drawable.two_on_img);
                }

                sendCommand(mDevice, "Switch_Push_Temperature", GosApplication.KEY_SWITCH_PUSH_TEMPERATURE_INT, isAutoPioe);

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * A controllable device gets an immediate status request, and the report it triggers hides the
     * dialog. Otherwise mRunnable is delayed 10000 ms on LAN or 20000 ms remotely.
     */
    private void getStatusOfDevice() {
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            if (mDevice.isLAN())
                mHandler.postDelayed(mRunnable, 10000);
            else
                mHandler.postDelayed(mRunnable, 20000);
        }
    }

    /**
     * 判断设备是否处于可控状态
     */
    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }


    /**
     * 提示设备不可控并关闭当前页面
     */
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {

        }
        // Only a successful report with a "data" entry refreshes the flags, hides the dialog and,
        // the first time, posts UPDATE_UI.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            getDataFromReceiveDataMap(dataMap);
            if (progressDialog.isShowing())
                progressDialog.cancel();
            if (isUpdate) {
                isUpdate = false;
                mHandler.sendEmptyMessage(autoFeedPioe_key.UPDATE_UI.ordinal());
            }
        }
    }
}
