/*
 * Shows one on/off icon for the device's buzzer prompt tone and keeps it in step with the device.
 * onCreate reads the GizWifiDevice and a hardware-version string from the Intent and registers the
 * inherited device listener. onResume then either asks the device for its status or posts a timed
 * check that hides the progress dialog or exits. didReceiveData parses each successful report and
 * closes the dialog. After a resume or a tap it posts UPDATE_UI once, so updateUI redraws the icon
 * from the inherited buzzer flag.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter.FunctionSwitchSetAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 提示音开关设置界面
 */
public class PromptToneSwitchSetActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

    private String TAG = PromptToneSwitchSetActivity.class.getSimpleName();
    private GizWifiDevice mDevice;
    private FunctionSwitchSetAdapter adapter;
    private RecyclerView switch_recyclerView;
    private String Mcu_hard_version;
    private ImageView hint_sound_rBtn;
    /**
     * Created by initHandler at the end of onCreate, so it exists before onResume posts to it; its
     * messages come back to handleMessage on this activity.
     */
    private HandlerUtils.HandlerHolder mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_tone_switch_set);
        setToolBar(true, CommonUtil.getString(R.string.Prompt_tone_switch_Settings));
        initView();
        initData();
        initEvent();
        initHandler();
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is treated as an index into the enum's values, so only 0, the ordinal of
        // UPDATE_UI, maps to a key.
        promptToneSwitchSet_key key = promptToneSwitchSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
            default:
                break;
        }
    }
    private void updateUI() {
        // data_Switch_Buzzer_Button is inherited and holds the buzzer state last parsed from a
        // device report; true shows the on image.
        if(data_Switch_Buzzer_Button){
            hint_sound_rBtn.setImageResource(R.drawable.two_on_img);
        }else {
            hint_sound_rBtn.setImageResource(R.drawable.two_off_img);
        }
    }
    private void initView() {
        hint_sound_rBtn = findViewById(R.id.hint_sound_rBtn);
    }

    private void initData() {
        Intent intent = getIntent();
        // The Intent must carry a device under this key, because setListener is called on it on
        // the next line.
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        mDevice.setListener(gizWifiDeviceListener);
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");

    }

    private void initEvent() {
        hint_sound_rBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_sound_rBtn:
                // The icon flips at once as feedback; for example, a flag of true shows the off
                // image and sends false. The icon is drawn again from the device's reply.
                if(data_Switch_Buzzer_Button){
                    hint_sound_rBtn.setImageResource(R.drawable.two_off_img);
                }else {
                    hint_sound_rBtn.setImageResource(R.drawable.two_on_img);
                }
                sendCommand(mDevice,"Switch_Buzzer_Button",GosApplication.KEY_SWITCH_BUZZER_BUTTON_INT,!data_Switch_Buzzer_Button);
                // Lets the next data report post UPDATE_UI, so the icon follows what the device
                // actually reports after the command.
                isUpdate = true;
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen lets the next report redraw the icon, because the state may
        // have changed elsewhere.
        isUpdate = true;
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout check so it cannot show a toast or call finish after the
        // activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private void getStatusOfDevice() {
        progressDialog.show();
        // A device that can be controlled is asked for its status right away, and the dialog then
        // closes when the report arrives in didReceiveData.
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            // A device that is not yet controllable gets 10000 ms on the local network and 20000
            // ms otherwise before the check runs.
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, 10000);
            } else {
                mHandler.postDelayed(mRunnable, 20000);
            }
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The status is not requested again here: a device that became controllable only has
            // its dialog hidden; otherwise the screen shows a toast and closes.
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    private boolean isUpdate = true;

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {

        }
        //有数据上报
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {

            //解析数据
            if(device.getProductKey().equals(GosApplication.PRODUCT_KEY)){
                // A report from a device whose product key equals GosApplication.PRODUCT_KEY goes
                // to one parser, and any other product goes to the other.
                getDataFromReceiveDataMap(dataMap);
            }else {
                getNewDataFromReceiveDataMap(dataMap);
            }

            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            // Only the first data report after a resume or a tap posts UPDATE_UI, so the icon
            // follows the device's answer; reports in between leave the icon as it is.
            if (isUpdate) {
                isUpdate = false;
                mHandler.sendEmptyMessage(promptToneSwitchSet_key.UPDATE_UI.ordinal());
            }
        }

    }
    public  enum promptToneSwitchSet_key {

        UPDATE_UI;
        promptToneSwitchSet_key() {
        }

    }
}
