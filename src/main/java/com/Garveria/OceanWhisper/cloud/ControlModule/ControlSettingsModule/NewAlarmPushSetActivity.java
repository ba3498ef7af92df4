/*
 * Screen with one on/off switch for the device's temperature buzzer alarm. The device and an
 * optional hardware version string come from the Intent; the two listed versions get a different
 * hint text. A tap flips isAlarmSet, swaps the switch image at once and sends
 * Switch_Buzzer_Temperature. onResume requests device status or starts a timeout that closes the
 * screen. Every successful data packet posts UPDATE_UI, which resets the switch from
 * data_Switch_Buzzer_Temperature.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class NewAlarmPushSetActivity extends GosControlModuleBaseActivity
        implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private TextView alarm_push_set_tv;


    /**
     * The ordinal is sent as Message.what and read back through values()[what].
     */
    public enum promptToneSwitchSet_key {
        UPDATE_UI,


    }

    private ImageView buzzer_btn;


    private String Mcu_hard_version; // Mcu_hard版本是上一个页面传过来的

    private HandlerUtils.HandlerHolder mHandler;
    private GizWifiDevice mDevice;// 当前设备
    /**
     * Mirrors the switch image. It is false until the first packet or tap, and onClick and
     * updateUI keep it in step with the image.
     */
    private boolean isAlarmSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_alarm_push_set);
        initView();
        initData();
        setToolBar(true, CommonUtil.getString(R.string.hint15));
        initEvent();
        initHandler();
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    private void initView() {
        buzzer_btn = findViewById(R.id.buzzer_btn);
        alarm_push_set_tv = findViewById(R.id.alarm_push_set_tv);
    }

    private void initData() {
        Intent intent = getIntent();
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        mDevice.setListener(gizWifiDeviceListener);
        // May be null. Calling equals on the literal handles that case, and the default hint text
        // is then kept.
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
        // 如果是HXS-2D,HXS-3D系列,给予下提示
        if (("HXS-2D").equals(Mcu_hard_version) || ("HXS-3D").equals(Mcu_hard_version)) {
            alarm_push_set_tv.setText(CommonUtil.getString(R.string.hint269));
        }
    }

    private void initEvent() {
        buzzer_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buzzer_btn:
                // The image changes before the device confirms. The next data packet overwrites
                // both the image and the flag with the device's value.
                if (isAlarmSet) {
                    isAlarmSet = false;
                    buzzer_btn.setImageResource(R.drawable.two_off_img);
                } else {
                    isAlarmSet = true;
                    buzzer_btn.setImageResource(R.drawable.two_on_img);
                }
                sendCommand(mDevice, "Switch_Buzzer_Temperature", GosApplication.KEY_SWITCH_BUZZER_TEMPERATURE_INT,
                        isAlarmSet);
                break;
            default:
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
        // 关闭handler消息
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 根据设备的在线状态获取数据
     */
    private void getStatusOfDevice() {
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            // 可以被控制，获取当前数据
            mDevice.getDeviceStatus();
        } else {// 不可被控制
            if (mDevice.isLAN()) {
                // A LAN device gets a 10-second wait; a remote device gets 20 seconds before the
                // runnable decides.
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }

    /**
     * 判断当前设备是否在线
     */
    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                // After the wait, a controllable device only hides the dialog; otherwise the
                // screen shows a toast and closes.
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    /**
     * 设备状态提示并退出
     */
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        // 退出
        finish();
    }


    @Override
    public void handleMessage(Message msg) {
        // Maps the message back to its key by ordinal; an unknown what throws.
        promptToneSwitchSet_key key = promptToneSwitchSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
            default:
                break;

        }
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        /*
            交互变了界面也要变
         */
        if(data_Switch_Buzzer_Temperature)
        {
            // The device value wins over any earlier tap, so the switch always shows the last
            // reported state.
            isAlarmSet = true;
            buzzer_btn.setImageResource(R.drawable.two_on_img);
        }
        else
        {
            isAlarmSet = false;
            buzzer_btn.setImageResource(R.drawable.two_off_img);
        }

    }

    /**
     * 接收到数据点的数据的回调
     */
    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int sn) {
        // The progress dialog is cancelled only on success with data; a failed callback leaves it
        // showing until the timeout runnable, if one was posted.
        LogUtil.e("liang", "接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS
                && dataMap.get("data") != null) {
            getNewDataFromReceiveDataMap(dataMap);
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Sent for every successful packet, so each report redraws the switch.
            mHandler.sendEmptyMessage(promptToneSwitchSet_key.UPDATE_UI.ordinal());
        }
    }



}
