/*
 * Shows and edits a device's circulation settings: pump and skimmer gear, a silent mode with start
 * and end times, and a restart mode. Devices whose product key equals GosApplication.PRODUCT_KEY
 * use Bak-named data points (Bak8, Bak22, Bak23, Bak28). Other devices use named points such as
 * Switch_Quiet_Mode, Level_Pump and Time_On_Mode, plus Bak1 for restart. onResume asks the device
 * for its status. didReceiveData hands the report to an inherited parser, and on the first
 * successful report it posts UPDATE_UI through mHandler to updateUI. Taps open one shared
 * SetThermostatDialog, whose confirm callbacks update the labels and send commands through the
 * inherited sendCommand.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetThermostatDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The type Set cycle activity.
 */
public class SetCycleActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    /**
     * Product key of the device model that uses the Bak data points.
     */
    private static final String PRODUCT_KEY_MODEL = GosApplication.PRODUCT_KEY;

    private String TAG = SetCycleActivity.class.getSimpleName();

    /**
     * The Is restart.
     */
    private boolean isRestart;
    /**
     * The Is silent.
     */
    private boolean isSilent;

    /**
     * Built last in onCreate. getStatusOfDevice, onDestroy and didReceiveData all use it.
     */
    private HandlerUtils.HandlerHolder mHandler;
    private TextView pumpPower_tv, separatorPower_tv;
    private TextView cycleStartTime_tv, cycleEndTime_tv;
    private ImageView silent_mode_btn;
    /**
     * Holds the silent start and end time rows. It is visible only while silent mode is on, both
     * after a device report and after a local toggle.
     */
    private LinearLayout cycle_set_time_layout;
    /**
     * Hidden in initData for hardware versions HXS-2D and HXS-3D, together with the divider
     * thread_view.
     */
    private LinearLayout separatorPower_ll;
    private View thread_view;


    /**
     * The Device.
     */
    private GizWifiDevice mDevice;
    private SetThermostatDialog setThermostatDialog;



    /**
     * Set in onClick before the gear dialog opens. true sends the confirmed gear to the pump,
     * false sends it to the skimmer.
     */
    private boolean isPump;
    /**
     * Set in onClick before the time dialog opens. true means the picked time is the silent-mode
     * start, false means the end.
     */
    private boolean isStart;
    /**
     * Read from the launching intent. Only the values HXS-2D and HXS-3D change the layout.
     */
    private String Mcu_hard_version;
    private TextView quiet_mode_tv;
    private ImageView restart_mode_btn;
    /**
     * Restart-mode row, hidden for PRODUCT_KEY_MODEL devices, so the Bak1 toggle is reachable only
     * on other devices.
     */
    private LinearLayout restart_set_layout;

    /**
     * The order matters. initView must run before initData and initEvent, because both use the
     * views and the dialog it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cycle);
        setToolBar(true, CommonUtil.getString(R.string.hint68));
        initView();
        initData();
        initEvent();
        initHandler();
    }

    /**
     * Lets only the first successful data report refresh the views. Nothing shown sets it back to
     * true, so later reports are parsed but do not redraw.
     */
    private boolean isUpdate = true;


    /**
     * The enum Set cycle key.
     */
    public enum setCycle_key {
        /**
         * UI更新key
         */
        UPDATE_UI

    }

    /**
     * Passes this activity, which implements OnReceiveMessageListener, so posted messages reach
     * handleMessage.
     */
    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is used as an index into values(). A value outside 0 to values().length - 1
        // throws. Only UPDATE_UI, with ordinal 0, is sent here.
        setCycle_key key = setCycle_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
            default:
                break;
        }
    }

    /**
     * 数据更新
     */

    private void updateUI() {
        boolean isOpen;
        // For PRODUCT_KEY_MODEL devices the silent state comes from Bak8 and data_Bak1 is not
        // read, because their restart row is hidden.
        if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
            isOpen = data_Bak8;
        }else {
            isOpen = data_Switch_Quiet_Mode;
            //重启模式
            if (data_Bak1){
                isRestart = true;
                restart_mode_btn.setImageResource(R.drawable.two_on_img);
            }else {
                isRestart = false;
                restart_mode_btn.setImageResource(R.drawable.two_off_img);
            }
        }
        //静音模式开关
        if (isOpen) {
            isSilent = true;
            silent_mode_btn.setImageResource(R.drawable.two_on_img);
            cycle_set_time_layout.setVisibility(View.VISIBLE);
        } else {

            isSilent = false;
            silent_mode_btn.setImageResource(R.drawable.two_off_img);
            cycle_set_time_layout.setVisibility(View.GONE);
        }
        if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
            // The Bak branch always puts the number before the unit string, whatever the app
            // language.
            pumpPower_tv.setText(data_Bak22 + CommonUtil.getString(R.string.hint122));
            separatorPower_tv.setText(data_Bak23 + CommonUtil.getString(R.string.hint122));
            // data_Bak28 holds four bytes: start hour, start minute, end hour, end minute. This
            // matches how OnConfirmTimeChangeData writes them.
            cycleStartTime_tv.setText(TransformTimesUtil.transformTime(data_Bak28[0], data_Bak28[1]));
            cycleEndTime_tv.setText(TransformTimesUtil.transformTime(data_Bak28[2], data_Bak28[3]));
        }else {
            //水泵档位
            if (!data_Switch_Pump) {
                //水泵档位开关
                if ("en".equals(GosApplication.APP_LANGUAGE)) {
                    pumpPower_tv.setText(CommonUtil.getString(R.string.hint122) + "0");
                } else {
                    pumpPower_tv.setText("0" + CommonUtil.getString(R.string.hint122));
                }
            } else {
                if ("en".equals(GosApplication.APP_LANGUAGE)) {
                    pumpPower_tv.setText(CommonUtil.getString(R.string.hint122) + data_Level_Pump);
                } else {
                    pumpPower_tv.setText(data_Level_Pump + CommonUtil.getString(R.string.hint122));
                }
            }
            if (!data_Switch_Skimmer) {
                if ("en".equals(GosApplication.APP_LANGUAGE)) {
                    separatorPower_tv.setText(CommonUtil.getString(R.string.hint122) + "0");
                } else {
                    separatorPower_tv.setText("0" + CommonUtil.getString(R.string.hint122));
                }
            } else {
                if ("en".equals(GosApplication.APP_LANGUAGE)) {
                    separatorPower_tv.setText(CommonUtil.getString(R.string.hint122) + data_Level_Skimmer);
                } else {//其他显示在后面
                    separatorPower_tv.setText(data_Level_Skimmer + CommonUtil.getString(R.string.hint122));
                }
            }

            //静音模式开始和结束
            cycleStartTime_tv.setText(TransformTimesUtil.transformTime(data_Time_On_Mode[0], data_Time_On_Mode[1]));
            cycleEndTime_tv.setText(TransformTimesUtil.transformTime(data_Time_Off_Mode[0], data_Time_Off_Mode[1]));
        }

    }




    /**
     * 初始化View
     *
     */
    private void initView() {
        pumpPower_tv = findViewById(R.id.pumpPower_tv);
        separatorPower_tv = findViewById(R.id.separatorPower_tv);
        cycleStartTime_tv = findViewById(R.id.cycleStartTime_tv);
        cycleEndTime_tv = findViewById(R.id.cycleEndTime_tv);
        silent_mode_btn = findViewById(R.id.silent_mode_btn);
        cycle_set_time_layout = findViewById(R.id.cycle_set_time_layout);
        separatorPower_ll = findViewById(R.id.separatorPower_ll);
        thread_view = findViewById(R.id.thread_view);
        // One dialog serves gear and time selection for every field. isPump and
        // isStart, set in onClick before show(), tell the shared callbacks which field the
        // result belongs to.
        setThermostatDialog = new SetThermostatDialog(this);
        setThermostatDialog.setGravity(Gravity.BOTTOM,true);

        quiet_mode_tv = findViewById(R.id.quiet_mode_tv);
        restart_mode_btn = findViewById(R.id.restart_mode_btn);
        restart_set_layout = findViewById(R.id.restart_set_layout);

    }

    /**
     * The launching intent must carry the device under "GizWifiDevice", because setListener and
     * every later step dereference mDevice.
     */
    private void initData() {
        Intent intent = getIntent();
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
        // Registers the inherited listener so that device callbacks can reach didReceiveData.
        mDevice.setListener(gizWifiDeviceListener);
        // Any other version, including a missing extra (null), keeps the skimmer row and uses
        // label hint77. HXS-2D and HXS-3D hide it and use hint311.
        if (!"HXS-2D".equals(Mcu_hard_version) && !"HXS-3D".equals(Mcu_hard_version)){
            quiet_mode_tv.setText(CommonUtil.getString(R.string.hint77));
        }else {
            separatorPower_ll.setVisibility(View.GONE);
            thread_view.setVisibility(View.GONE);
            quiet_mode_tv.setText(CommonUtil.getString(R.string.hint311));
        }
        if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
            restart_set_layout.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        pumpPower_tv.setOnClickListener(this);
        separatorPower_tv.setOnClickListener(this);
        cycleStartTime_tv.setOnClickListener(this);
        cycleEndTime_tv.setOnClickListener(this);
        silent_mode_btn.setOnClickListener(this);
        restart_mode_btn.setOnClickListener(this);
        setThermostatDialog.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override
            public void OnConfirmChangeData(String selectData) {
                // parseInt throws NumberFormatException if the dialog returns a non-numeric
                // selection.
                int gears = Integer.parseInt(selectData);
                if (isPump) {
                    // This writes the label in number-first form in every language, unlike
                    // updateUI's English layout for non-Bak devices.
                    pumpPower_tv.setText(selectData + CommonUtil.getString(R.string.hint122));
                    if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                        sendCommand(mDevice, "Bak22", GosApplication.KEY_BAK22_INT, gears);
                    }else {
                        // Gear 0 sends Switch_Pump false rather than a level. A nonzero gear sends
                        // only Level_Pump, and this callback never sends Switch_Pump true.
                        if (gears == 0) {
                            sendCommand(mDevice, "Switch_Pump", GosApplication.KEY_SWITCH_PUMP_INT, false);//关水泵
                        } else {
                            sendCommand(mDevice, "Level_Pump", GosApplication.KEY_LEVEL_PUMP_INT, gears);
                        }
                    }
                } else {
                    separatorPower_tv.setText(selectData + CommonUtil.getString(R.string.hint122));
                    if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                        sendCommand(mDevice, "Bak23", GosApplication.KEY_BAK23_INT, gears);
                    }else {
                        // The skimmer follows the same rule: 0 turns the skimmer switch off, any
                        // other gear sends only Level_Skimmer.
                        if (gears == 0){
                            sendCommand(mDevice, "Switch_Skimmer", GosApplication.KEY_SWITCH_SKIMMER_INT, false);//Close
                        }else {
                            sendCommand(mDevice, "Level_Skimmer", GosApplication.KEY_LEVEL_SKIMMER_INT, gears);
                        }
                    }
                }
            }


            @Override
            public void OnConfirmTimeChangeData(String h, String m) {

                int hour = Integer.parseInt(h);
                int minute = Integer.parseInt(m);
                int start_minutes,end_minutes;

                //校验起始时间的合法性
                if (isStart) {
                    // The other endpoint is read back from its label by splitting on ":". Both
                    // times are then compared as minutes since midnight.
                    String[] end_time_str = cycleEndTime_tv.getText().toString().split(":");
                    start_minutes = hour * 60 + minute;
                    end_minutes = Integer.parseInt(end_time_str[0]) * 60 + Integer.parseInt(end_time_str[1]);
                }else {
                    String[] start_time_str = cycleStartTime_tv.getText().toString().split(":");
                    start_minutes = Integer.parseInt(start_time_str[0]) * 60 + Integer.parseInt(start_time_str[1]);
                    // Example: start 22:30 with a picked end of 06:00 gives 1350 and 360. They
                    // differ, so the time is accepted. Only equal times are rejected, so an end
                    // earlier than the start passes.
                    end_minutes = hour * 60 + minute;
                }

                // Example: 08:00 against 08:00 gives 480 == 480. A hint81 toast appears, and
                // nothing is stored, shown or sent.
                if (start_minutes == end_minutes) {
                    Toast.makeText(SetCycleActivity.this,CommonUtil.getString(R.string.hint81),Toast.LENGTH_LONG).show();
                }else {
                    if (isStart) {
                        cycleStartTime_tv.setText(TransformTimesUtil.transformTime(hour, minute));
                        if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                            // The time goes into the inherited array before sending, so the next
                            // send and updateUI see the new value.
                            data_Bak28[0] = (byte) hour;
                            data_Bak28[1] = (byte) minute;
                        }else {
                            data_Time_On_Mode[0] = (byte) hour;
                            data_Time_On_Mode[1] = (byte) minute;
                        }

                    } else {
                        cycleEndTime_tv.setText(TransformTimesUtil.transformTime(hour, minute));
                        if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                            data_Bak28[2] = (byte) hour;
                            data_Bak28[3] = (byte) minute;
                        }else {
                            data_Time_Off_Mode[0] = (byte) hour;
                            data_Time_Off_Mode[1] = (byte) minute;
                        }

                    }
                    // The whole Bak28 array is sent, so changing one endpoint resends the other
                    // unchanged. Non-Bak devices send both time arrays under two names in one
                    // command.
                    if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                        sendCommand(mDevice, "Bak28", GosApplication.KEY_BAK28_INT, data_Bak28);
                    }else {
                        sendCommand(mDevice, new String[]{"Time_On_Mode", "Time_Off_Mode"}, GosApplication.KEY_TIME_MODE_INT, data_Time_On_Mode, data_Time_Off_Mode);
                    }
                }





            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pumpPower_tv:
                // The flag must be set before show(), because the shared confirm callback reads it
                // to choose the target.
                isPump = true;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint124));
                if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                    // Bak devices use the same gear list for pump and skimmer. Other devices use
                    // initUrnData for the pump and initEggData for the skimmer.
                    setThermostatDialog.initGearsData();
                }else {
                    setThermostatDialog.initUrnData();
                }

                // Drops the unit, which English puts before the number, so "L3" and "3L" select "3".
                setThermostatDialog.selectData(pumpPower_tv.getText().toString().replace(CommonUtil.getString(R.string.hint122), ""));
                setThermostatDialog.show();
                break;
            case R.id.separatorPower_tv:
                //撇渣器
                isPump = false;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint124));
                if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                    setThermostatDialog.initGearsData();
                }else {
                    setThermostatDialog.initEggData();
                }

                setThermostatDialog.selectData(separatorPower_tv.getText().toString().replace(CommonUtil.getString(R.string.hint122), ""));
                setThermostatDialog.show();
                break;
            case R.id.silent_mode_btn:
                // The state flips and the view updates at once. The new value is then sent without
                // waiting for the device to confirm it.
                if (isSilent) {
                    isSilent = false;
                    silent_mode_btn.setImageResource(R.drawable.two_off_img);
                    //隐藏静音时间
                    cycle_set_time_layout.setVisibility(View.GONE);
                } else {
                    isSilent = true;
                    silent_mode_btn.setImageResource(R.drawable.two_on_img);
                    //显示静音时间
                    cycle_set_time_layout.setVisibility(View.VISIBLE);
                }
                if (mDevice.getProductKey().equals(PRODUCT_KEY_MODEL)){
                    sendCommand(mDevice, "Bak8", GosApplication.KEY_BAK8_INT, isSilent);
                }else {
                    sendCommand(mDevice, "Switch_Quiet_Mode", GosApplication.KEY_SWITCH_QUIET_MODE_INT, isSilent);
                }
                break;
            case R.id.cycleStartTime_tv:
                isStart = true;
                // The label must contain ":", or split(...)[1] throws. The current hour and minute
                // preselect the dialog.
                String start_time_str = cycleStartTime_tv.getText().toString();
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.set_time));
                setThermostatDialog.initSetCycleTimeData();
                setThermostatDialog.selectTime(start_time_str.split(":")[0],start_time_str.split(":")[1]);
                setThermostatDialog.show();
                break;
            case R.id.cycleEndTime_tv:
                isStart = false;
                String end_time_str = cycleEndTime_tv.getText().toString();
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.set_time));
                setThermostatDialog.initSetCycleTimeData();
                setThermostatDialog.selectTime(end_time_str.split(":")[0],end_time_str.split(":")[1]);
                setThermostatDialog.show();
                break;
            case R.id.restart_mode_btn:
                if (isRestart) {
                    isRestart = false;
                    restart_mode_btn.setImageResource(R.drawable.two_off_img);
                } else {
                    isRestart = true;
                    restart_mode_btn.setImageResource(R.drawable.two_on_img);
                }
                // Bak1 is sent with no product-key check. Only non-Bak devices can reach it,
                // because initData hides this row for PRODUCT_KEY_MODEL.
                sendCommand(mDevice, "Bak1", GosApplication.KEY_BAK1_INT, isRestart);
                break;
            default:
                break;
        }


    }



    @Override
    protected void onResume() {
        // Runs on every resume, so the progress dialog reopens and a fresh status request or
        // timeout starts each time the screen returns.
        super.onResume();
        //这里去获取状态
        getStatusOfDevice();
    }

    /**
     * Timeout check for a device that was not controllable when status was requested. If it has
     * become controllable, the progress dialog closes. Otherwise the screen toasts and finishes.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so mRunnable cannot cancel a dialog or call finish after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 要求设备上报一次状态
     */
    private void getStatusOfDevice() {
        // A controllable device gets an immediate status request, and its dialog is closed by
        // didReceiveData. Otherwise mRunnable runs after 10000 ms on LAN or 20000 ms off LAN.
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else if (mDevice.isLAN()) {
            mHandler.postDelayed(mRunnable, 10000L);
        } else {
            mHandler.postDelayed(mRunnable, 20000L);
        }
    }

    /**
     * 判断当前设备是否可控
     *
     * @return true, 可控;否则return false，
     */
    private boolean isDeviceCanBeControlled() {
        // Only GizDeviceControlled counts. Every other net status is treated as not ready.
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    /**
     * Toast device no ready and exit.
     */
    private void toastDeviceNoReadyAndExit() {
        // Shows the unit_exception message, then closes the screen.
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");

        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (dataMap.get("data") == null) {

            }
        }

        // Only successful reports that contain a "data" entry are parsed. Any other report leaves
        // the parsed data, the progress dialog and the views untouched.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (dataMap.get("data") != null) {
                // The parser is chosen from the callback's device key, matching the Bak or named
                // data-point layout that updateUI reads.
                if (device.getProductKey().equals(PRODUCT_KEY_MODEL)){
                    getDataFromReceiveDataMap(dataMap);
                }else {
                    getNewDataFromReceiveDataMap(dataMap);
                }
                // Closes the dialog opened by getStatusOfDevice as soon as real data arrives,
                // before any timeout runs.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // Cleared before posting, so repeated reports cannot queue more than one UPDATE_UI
                // message.
                if (isUpdate) {
                    isUpdate = false;
                    // The refresh goes through mHandler and handleMessage, not a direct updateUI
                    // call.
                    mHandler.sendEmptyMessage(setCycle_key.UPDATE_UI.ordinal());
                }
            }

        }
    }

}
