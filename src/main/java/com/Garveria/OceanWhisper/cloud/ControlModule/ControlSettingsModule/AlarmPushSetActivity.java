/*
 * Screen of alarm push switches for one device: the device and its hardware version come from the
 * launching Intent, each RecyclerView row is a switch, and toggling a row sends a command through
 * the inherited sendCommand. On resume it shows the progress dialog and either requests device
 * status or schedules mRunnable to recheck later, closing the screen if the device still cannot be
 * controlled. A successful data report that carries a "data" entry is parsed into the inherited
 * data_* flags and hides the dialog. The first such report posts UPDATE_UI through mHandler so
 * that updateUI copies those flags into the rows. A separate image button only flips a stored
 * "isJpush" preference and sends nothing to the device.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardItem;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter.FunctionSwitchSetAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter.OnFunctionSwitchSetListener;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.SpacesItemDecoration;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送报警设置
 */

public class AlarmPushSetActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private String TAG = AlarmPushSetActivity.class.getSimpleName();

    private RecyclerView switch_recyclerView;

    private FunctionSwitchSetAdapter adapter;

    private GizWifiDevice mDevice;
    private HandlerUtils.HandlerHolder mHandler;
    /**
     * Read from the Intent in initData; "HXS-A1" selects a 7-row layout and any other value, null
     * included, selects the 8-row layout, so it decides both the rows added and the index mapping
     * in updateUI.
     */
    private String Mcu_hard_version;
    private ImageView hint_sound_rBtn;//推送 按钮
    /**
     * Mirrors the stored "isJpush" preference, which defaults to false when absent; onClick keeps
     * the field and the preference equal.
     */
    private boolean isJpush;

    /**
     * Starts true and is cleared by the first successful data report, so the rows are filled from
     * device data only once per activity instance; later reports still reach
     * getDataFromReceiveDataMap but do not redraw.
     */
    private boolean isUpdate = true;
    /**
     * Runs after the 10 or 20 second delay set in getStatusOfDevice: it only hides the dialog if
     * the device has become controllable meanwhile, otherwise it toasts and finishes the screen.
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

    /**
     * Message keys for mHandler; a message's what field carries the constant's ordinal, so
     * UPDATE_UI travels as 0.
     */
    public enum alarmPushSet_key {
        UPDATE_UI,
    }

    /**
     * initView must run before initData, which sets the button image and attaches the adapter to
     * the views it finds. initData must run before the toolbar title is chosen because it reads
     * Mcu_hard_version. initEvent needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_push_set);

        initView();
        initData();
        if ("HXS-A1".equals(Mcu_hard_version)) {
            setToolBar(true, CommonUtil.getString(R.string.Alarm_push_setting));
        } else {
            setToolBar(true, CommonUtil.getString(R.string.hint15));
        }
        initEvent();
        initHandler();
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);

    }

    @Override
    public void handleMessage(Message msg) {
        // values()[msg.what] turns the ordinal back into a key; any what other than 0 throws
        // ArrayIndexOutOfBoundsException because only one constant exists.
        alarmPushSet_key key = alarmPushSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
        }
    }

    /**
     * Row indices follow the addCardItem order in initData. For "HXS-A1" the rows are 0..6 with
     * Skimmer at index 2. Otherwise there are 8 rows: Nutrient moves up to index 2, and Skimmer
     * and Bak3 fill indices 6 and 7, the hint82 and hint55 rows.
     */
    private void updateUI() {
        adapter.getmData().get(0).setSelect(data_Switch_Buzzer_Temperature);
        adapter.getmData().get(1).setSelect(data_Switch_Buzzer_Bucket);
        if ("HXS-A1".equals(Mcu_hard_version)) {
            adapter.getmData().get(2).setSelect(data_Switch_Buzzer_Skimmer);
            adapter.getmData().get(3).setSelect(data_Switch_Buzzer_Nutrient);
            adapter.getmData().get(4).setSelect(data_Switch_Buzzer_Feed);
            adapter.getmData().get(5).setSelect(data_Bak1);
            adapter.getmData().get(6).setSelect(data_Bak2);
        } else {
            adapter.getmData().get(2).setSelect(data_Switch_Buzzer_Nutrient);
            adapter.getmData().get(3).setSelect(data_Switch_Buzzer_Feed);
            adapter.getmData().get(4).setSelect(data_Bak1);
            adapter.getmData().get(5).setSelect(data_Bak2);
            adapter.getmData().get(6).setSelect(data_Switch_Buzzer_Skimmer);
            adapter.getmData().get(7).setSelect(data_Bak3);
        }

        // Only the model items were changed above, so this full refresh is what makes the switches
        // show the new states.
        adapter.notifyDataSetChanged();

    }

    private void initView() {
        switch_recyclerView = findViewById(R.id.prompt_tone_switch_recyclerView);
        switch_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        switch_recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        hint_sound_rBtn = findViewById(R.id.hint_sound_rBtn);
    }

    private void initData() {
        Intent intent = getIntent();
        // initData assumes the Intent carries a "GizWifiDevice" extra; without it mDevice is null
        // and setListener throws.
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
        // Routes the device's callbacks to the inherited listener, which is how didReceiveData
        // below gets called.
        mDevice.setListener(gizWifiDeviceListener);
        isJpush = spf.getBoolean("isJpush", false);
        if (isJpush) {
            hint_sound_rBtn.setImageResource(R.drawable.two_on_img);
        } else {
            hint_sound_rBtn.setImageResource(R.drawable.two_off_img);
        }
        // Rows get titles only here; their on/off states stay at the adapter's defaults until the
        // first UPDATE_UI.
        adapter = new FunctionSwitchSetAdapter(this, Mcu_hard_version);
        adapter.addCardItem(new CardItem(R.string.hint9, 0, 0));
        adapter.addCardItem(new CardItem(R.string.hint10, 0, 0));

        // The hint11 row is added only for "HXS-A1", and the hint82 and hint55 rows only for other
        // versions, so the count is 7 or 8.
        if ("HXS-A1".equals(Mcu_hard_version)) {
            adapter.addCardItem(new CardItem(R.string.hint11, 0, 0));
        }

        adapter.addCardItem(new CardItem(R.string.hint12, 0, 0));
        adapter.addCardItem(new CardItem(R.string.hint13, 0, 0));
        adapter.addCardItem(new CardItem(R.string.hint53, 0, 0));
        adapter.addCardItem(new CardItem(R.string.hint54, 0, 0));

        if (!"HXS-A1".equals(Mcu_hard_version)) {
            adapter.addCardItem(new CardItem(R.string.hint82, 0, 0));
            adapter.addCardItem(new CardItem(R.string.hint55, 0, 0));
        }
        switch_recyclerView.setAdapter(adapter);

    }

    private void initEvent() {
        hint_sound_rBtn.setOnClickListener(this);
        // Each callback sends one data point name with a matching integer key and the new checked
        // state.
        adapter.setmListener(new OnFunctionSwitchSetListener() {
            @Override
            public void OnSwitchBuzzerTemperature(boolean isChecked) {
                super.OnSwitchBuzzerTemperature(isChecked);

                sendCommand(mDevice, "Switch_Buzzer_Temperature", GosApplication.KEY_SWITCH_BUZZER_TEMPERATURE_INT, isChecked);
            }

            @Override
            public void OnSwitchBuzzerBucket(boolean isChecked) {
                super.OnSwitchBuzzerBucket(isChecked);
                sendCommand(mDevice, "Switch_Buzzer_Bucket", GosApplication.KEY_SWITCH_BUZZER_BUCKET_INT, isChecked);

            }

            @Override
            public void OnSwitchBuzzerSkimmer(boolean isChecked) {
                super.OnSwitchBuzzerSkimmer(isChecked);
                LogUtil.e(TAG, "OnSwitchBuzzerSkimmer");
                sendCommand(mDevice, "Switch_Buzzer_Skimmer", GosApplication.KEY_SWITCH_BUZZER_SKIMMER_INT, isChecked);

            }

            @Override
            public void OnSwitchBuzzerNutrient(boolean isChecked) {
                super.OnSwitchBuzzerNutrient(isChecked);
                sendCommand(mDevice, "Switch_Buzzer_Nutrient", GosApplication.KEY_SWITCH_BUZZER_NUTRIENT_INT, isChecked);

            }

            @Override
            public void OnSwitchBuzzerFeed(boolean isChecked) {
                super.OnSwitchBuzzerFeed(isChecked);
                sendCommand(mDevice, "Switch_Buzzer_Feed", GosApplication.KEY_SWITCH_BUZZER_FEED_INT, isChecked);

            }

            @Override
            public void OnSwitchBuzzerButton(boolean isChecked) {
                super.OnSwitchBuzzerButton(isChecked);
                sendCommand(mDevice, "Switch_Buzzer_Button", GosApplication.KEY_SWITCH_BUZZER_BUTTON_INT, isChecked);

            }

            @Override
            public void OnSwitchUncap(boolean isChecked) {
                super.OnSwitchUncap(isChecked);
                // The uncap, changing-water and maintain switches write the Bak1, Bak2 and Bak3
                // data points, the same ones updateUI reads back.
                sendCommand(mDevice, "Bak1", GosApplication.KEY_SWITCH_UNCAP_INT, isChecked);
            }

            @Override
            public void OnSwitchChangingWater(boolean isChecked) {
                super.OnSwitchChangingWater(isChecked);
                sendCommand(mDevice, "Bak2", GosApplication.KEY_SWITCH_CHANGING_WATER_INT, isChecked);
            }

            @Override
            public void OnSwitchMaintain(boolean isChecked) {
                super.OnSwitchMaintain(isChecked);
                sendCommand(mDevice, "Bak3", GosApplication.KEY_SWITCH_MAINTAIN_INT, isChecked);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_sound_rBtn:

                // Flips the field and the image, then writes the preference; commit writes
                // synchronously, so the value is stored before the click handler returns.
                if (isJpush) {
                    isJpush = false;
                    hint_sound_rBtn.setImageResource(R.drawable.two_off_img);
                    spf.edit().putBoolean("isJpush", isJpush).commit();
                } else {
                    isJpush = true;
                    hint_sound_rBtn.setImageResource(R.drawable.two_on_img);
                    spf.edit().putBoolean("isJpush", isJpush).commit();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so the dialog and device check
        // repeat each time.
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending mRunnable so it cannot toast or call finish after the screen is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private void getStatusOfDevice() {
        // When the device is controllable, the dialog is hidden by didReceiveData once data
        // arrives. Otherwise it stays up until mRunnable runs.
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            // A LAN-connected device is given 10000 ms to become controllable and a remote one
            // 20000 ms.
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

    /**
     * 接收到设备的数据
     *
     * @param result    错误码
     * @param device    被操作的设备上下文
     * @param dataMap
     * @param sn        操作标识码
     */
    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {

        }
        // Only successful reports that contain a "data" entry update the flags. An error code or a
        // missing entry leaves the dialog and the rows unchanged.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            getDataFromReceiveDataMap(dataMap);
            if (progressDialog.isShowing())
                progressDialog.cancel();
            if (isUpdate) {
                isUpdate = false;
                // Goes through mHandler; the what value is the ordinal decoded in handleMessage.
                mHandler.sendEmptyMessage(alarmPushSet_key.UPDATE_UI.ordinal());
            }
        }
    }

}
