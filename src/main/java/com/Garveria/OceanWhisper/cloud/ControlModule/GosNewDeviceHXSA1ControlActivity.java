/*
 * Device control screen that shows live status for one GizWifiDevice passed in the launching
 * Intent, and sends it short commands. On resume it checks whether the device is controllable. If
 * it is, it requests status and pushes the phone's clock. If not, it waits 10 or 20 seconds and
 * tries once more, or exits. SDK callbacks (didReceiveData, didUpdateNetStatus) run the parsing
 * step, then post UPDATE_UI or DISCONNECT through mHandler, so handleMessage is the point where
 * widgets change or the screen finishes. The toggle buttons send single commands and reset
 * themselves. The setting buttons open sub-screens that carry the same device object.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.ConfigModule.GosAirlinkChooseDeviceWorkWiFiActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.NewFeedingSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SetCycleActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.DataDecodeUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.ToolUtils;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc: 设备控制界面
 */

public class GosNewDeviceHXSA1ControlActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Log tag used by most LogUtil calls; a few calls use a literal tag instead.
     */
    private String TAG = GosNewDeviceHXSA1ControlActivity.class.getSimpleName();
    /**
     * Comes from the "GizWifiDevice" Intent extra and is used on nearly every path after
     * initDevice, so it must be set before any other setup step touches the device.
     */
    private GizWifiDevice mDevice; //获取到设备对象
    /**
     * Only read from the Intent and passed on unchanged to SettingsListActivity under the same
     * key.
     */
    private String Mcu_hard_version;//硬件版本号
    private boolean isOnOrOffChildLock = false;  // 设置童锁开关机
    private WarningAlertDialog mWarningAlertDialog;//弹框
    private Vibrator vibrator;//震动器
    /**
     * Receives UPDATE_UI and DISCONNECT messages and the delayed runnables; onDestroy removes both
     * runnables from it.
     */
    private HandlerUtils.HandlerHolder mHandler;

    /**
     * Messages carry the constant's ordinal in what, and handleMessage maps it back with values(),
     * so reordering these constants changes which action an incoming message triggers.
     */
    public enum controlHandler_key {
        UPDATE_UI,
        DISCONNECT
    }

    @Override
    public void handleMessage(Message msg) {
        // An index outside the enum's range throws ArrayIndexOutOfBoundsException here rather than
        // reaching the default branch, so senders must use controlHandler_key ordinals only.
        controlHandler_key key = controlHandler_key.values()[msg.what];
        switch (key) {
            // 界面更新
            case UPDATE_UI:
                updateUI();
                break;
            // 断开连接
            case DISCONNECT:
                // 设备断开连接，退出当前界面
                toastDeviceDisconnectAndExit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the handler and device are set up before setToolBar needs getDeviceName,
        // and initView must fill the widget fields before initEvent attaches listeners to them.
        setContentView(R.layout.activity_new_gos_device_hxsa1_control);
        //实例化handler
        initHandler();
        // 初始化数据
        initDevice();
        // getDeviceName reads mDevice, so this call depends on initDevice having run.
        setToolBar(true, getDeviceName());

        // The overflow icon is tinted with GosDeploy.appConfig_Contrast(); SRC_ATOP keeps the
        // drawable's shape and replaces its colour.
        Drawable settingIcon = getResources().getDrawable(R.drawable.setting_img);
        settingIcon.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setOverflowIcon(settingIcon);

        //初始化震动器
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //初始化控件
        initView();
        //初始化监听事件
        initEvent();

    }


    private void initHandler() {
        // The holder is given this activity, which implements
        // HandlerUtils.OnReceiveMessageListener and handles messages in handleMessage.
        mHandler = new HandlerUtils.HandlerHolder(this);
    }


    /**
     * Reads the device and hardware version from the launching Intent and registers the SDK
     * listener. If the "GizWifiDevice" extra is missing, mDevice is null and the setListener call
     * throws.
     */
    private void initDevice() {
        Intent intent = getIntent();
        // 获取GizWifiDevice对象
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        // 固件版本号
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
        // 设置设备监听器
        mDevice.setListener(gizWifiDeviceListener);
        //测试打印值
        Log.i("Apptest", mDevice.getDid());
    }

    /**
     * Falls back to the product name when the alias is null or empty, because TextUtils.isEmpty
     * treats both the same way.
     */
    private String getDeviceName() {
        return TextUtils.isEmpty(mDevice.getAlias()) ? mDevice.getProductName() : mDevice.getAlias();
    }

    /**
     * 初始化控件ID
     */
    private void initView() {
        // 温度显示值
        temperature_tv = findViewById(R.id.temperature_tv);
        // 温度设置值
        set_temperature_tv = findViewById(R.id.set_temperature_tv);

        // 高温预警
        temperature_high_tv = findViewById(R.id.temperature_high_tv);
        // 低温预警
        temperature_low_tv = findViewById(R.id.temperature_low_tv);
        // 温度图片
        temperature_image = findViewById(R.id.temperature_image);

        // 加水提醒
        bucket_rBtn = findViewById(R.id.bucket_rBtn);
        // 集沫杯
        collection_cup_rBtn = findViewById(R.id.collection_cup_rBtn);
        // 营养液
        nutrient_solution_rBtn = findViewById(R.id.nutrient_solution_rBtn);
        // 换水提醒
        water_change_rBtn = findViewById(R.id.water_change_rBtn);
        // 夏季模式
        show_child_lock_rBtn = findViewById(R.id.show_child_lock_rBtn);
        // 冬春季模式
        wifi_rBtn = findViewById(R.id.wifi_rBtn);
        // 临时喂食
        temporary_feeding_rBtn = findViewById(R.id.temporary_feeding_rBtn);
        // 临时开灯
        temporary_light_rBtn = findViewById(R.id.temporary_light_rBtn);
        // 童锁
        child_lock_rBtn = findViewById(R.id.child_lock_rBtn);
        // 配网
        distribution_network_rBtn = findViewById(R.id.distribution_network_rBtn);

        // 灯光设置模式
        set_lamp_model_tv = findViewById(R.id.set_lamp_model_tv);
        // 灯光模式时间
        set_lamp_model_time_tv = findViewById(R.id.set_lamp_model_time_tv);
        // 小夜灯开关
        set_lamp_night_light_tv = findViewById(R.id.set_lamp_night_light_tv);
        // 模式
        set_autoFeeding_model_tv = findViewById(R.id.set_autoFeeding_model_tv);
        // 喂食次数
        set_autoFeeding_times_tv = findViewById(R.id.set_autoFeeding_times_tv);
        // 喂食量
        set_autoFeeding_quantity_tv = findViewById(R.id.set_autoFeeding_quantity_tv);

        // 丢虫时间
        throw_time_tv = findViewById(R.id.throw_time_tv);
        // 丢虫的数量
        throw_quantity_tv = findViewById(R.id.throw_quantity_tv);

        // 灯光设置
        light_set_btn = findViewById(R.id.light_set_btn);
        // 喂食设置
        feeding_Set_btn = findViewById(R.id.feeding_Set_btn);
        // 循环模式设置
        cycle_mode_btn = findViewById(R.id.cycle_mode_btn);
        // 工作模式设置显示
        cycle_mode_tv = findViewById(R.id.cycle_mode_tv);
        // 水泵的时间
        cycle_mode_water_pump_tv = findViewById(R.id.cycle_mode_water_pump_tv);
        // 蛋白石显示
        cycle_mode_egg_points_tv = findViewById(R.id.cycle_mode_egg_points_tv);

        //初始化提醒弹框
        mWarningAlertDialog = new WarningAlertDialog(this);
        // The dialog shows only a confirm action, so a warning can be closed only by confirming.
        mWarningAlertDialog.setShowCancel(false);

    }

    /**
     * Only the four toggle buttons and three setting rows get listeners. The status indicators
     * (bucket, skimmer cup, nutrient, water change, the season button and wifi) are display only.
     */
    private void initEvent() {
        // 临时喂食模式
        temporary_feeding_rBtn.setOnCheckedChangeListener(this);

        // 临时开关模式
        temporary_light_rBtn.setOnCheckedChangeListener(this);

        child_lock_rBtn.setOnCheckedChangeListener(this);


        distribution_network_rBtn.setOnCheckedChangeListener(this);

        // 灯光设置模式
        light_set_btn.setOnClickListener(this);

        // 喂食设置
        feeding_Set_btn.setOnClickListener(this);

        //循环模式
        cycle_mode_btn.setOnClickListener(this);
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View view) {
        // 创建数据包对象
        Bundle bundle = new Bundle();
        Intent intent;
        // Each of the three rows opens its own settings screen with the device stored under the
        // same "GizWifiDevice" key that initDevice reads; any other id does nothing.
        switch (view.getId()) {
            // 灯光设置
            case R.id.light_set_btn:
                intent = new Intent(this, LightSetActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // 喂食设置
            case R.id.feeding_Set_btn:
                intent = new Intent(this, NewFeedingSetActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // 循环模式设置
            case R.id.cycle_mode_btn:
                intent = new Intent(this, SetCycleActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 显示的温度
    private TextView temperature_tv;

    // 设置的温度
    private TextView set_temperature_tv;

    // 高温预警
    private TextView temperature_high_tv;

    // 低温预警
    private TextView temperature_low_tv;

    // 温度图片
    private ImageView temperature_image;

    // 加水提醒
    private RadioButton bucket_rBtn;

    // 集沫杯
    private RadioButton collection_cup_rBtn;

    // 营养液
    private RadioButton nutrient_solution_rBtn;

    // 换水提醒
    private RadioButton water_change_rBtn;

    // 夏季模式
    private RadioButton show_child_lock_rBtn;

    // 冬春季模式
    private RadioButton wifi_rBtn;

    // 临时喂食
    private RadioButton temporary_feeding_rBtn;

    // 临时开灯
    private RadioButton temporary_light_rBtn;

    // 童锁
    private RadioButton child_lock_rBtn;

    // 配网
    private RadioButton distribution_network_rBtn;

    // 灯光设置
    private LinearLayout light_set_btn;

    // 喂食设置
    private LinearLayout feeding_Set_btn;

    // 灯光模式
    private TextView set_lamp_model_tv;

    // 灯光模式时间
    private TextView set_lamp_model_time_tv;

    // 小夜灯开关
    private TextView set_lamp_night_light_tv;

    // 模式
    private TextView set_autoFeeding_model_tv;

    // 喂食次数
    private TextView set_autoFeeding_times_tv;

    // 喂食量
    private TextView set_autoFeeding_quantity_tv;

    // 丢虫时间
    private TextView throw_time_tv;

    // 丢虫的数量
    private TextView throw_quantity_tv;

    // 循环模式设置
    private LinearLayout cycle_mode_btn;

    // 工作模式设置显示
    private TextView cycle_mode_tv;

    // 水泵时间打开
    private TextView cycle_mode_water_pump_tv;

    // 蛋白石
    private TextView cycle_mode_egg_points_tv;

    /**
     * 选中状态变化事件
     **/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch routes on the view id and never checks isChecked, so every check-state change
        // on these buttons, including the resets to false below, enters this method.
        switch (buttonView.getId()) {
            // 童锁锁定
            case R.id.child_lock_rBtn:
                //震动
                vibrator.vibrate(new long[]{0, 300}, -1);
                //根据当前童锁状态切换
                if (!data_Switch_Child_Lock) {
                    // Sends the opposite of the last reported lock state, for example true when
                    // data_Switch_Child_Lock is false. The new state shows only after the device
                    // reports back and updateUI runs.
                    sendCommand(mDevice, "Switch_Child_Lock", GosApplication.KEY_SWITCH_CHILD_LOCK_INT, true);
                } else {
                    sendCommand(mDevice, "Switch_Child_Lock", GosApplication.KEY_SWITCH_CHILD_LOCK_INT, false);
                }
                // A RadioButton cannot be unchecked by tapping, so it is reset here to let the
                // next tap count as a change again.
                child_lock_rBtn.setChecked(false);
                //再次震动
                vibrator.vibrate(new long[]{0, 300}, -1);
                break;
            // 配网
            case R.id.distribution_network_rBtn:
                vibrator.vibrate(new long[]{0, 300}, -1);
                // Opens the Wi‑Fi configuration flow without passing the device, then resets the
                // button as the other toggles do.
                Intent intent = new Intent(GosNewDeviceHXSA1ControlActivity.this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                startActivity(intent);
                distribution_network_rBtn.setChecked(false);
                break;
            // 临时喂食
            case R.id.temporary_feeding_rBtn:
                vibrator.vibrate(new long[]{0, 300}, -1);
                // Temporary feeding is allowed only when feeding data has arrived and its first
                // byte, the mode that updateUI shows as zero for manual, is non‑zero. Otherwise
                // hint43 is shown.
                if (data_Bak27 != null && data_Bak27[0] != 0) {
                    // data_Already_Feed must be below 3. At 3 or more the command is not sent and
                    // the over‑limit warning is shown instead.
                    if (data_Already_Feed < 3) {
                        // 臨時投餌
                        sendCommand(mDevice, "Apply_Feed", GosApplication.KEY_APPLY_FEED_INT, 0);
                        Drawable new_temporary_feeding_blue = getResources().getDrawable(R.drawable.new_temporary_feeding_blue);
                        //设置图标
                        temporary_feeding_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_temporary_feeding_blue, null, null);
                        // The blue icon marks a feed request for two seconds; temporaryFeedingRun
                        // then restores the normal icon, and onDestroy removes it if the screen
                        // closes first.
                        mHandler.postDelayed(temporaryFeedingRun, 2000);
                    } else {
                        showWarningDialog(CommonUtil.getString(R.string.Exceeding_the_total_feeding_limit));
                    }
                    temporary_feeding_rBtn.setChecked(false);
                } else {
                    showWarningDialog(CommonUtil.getString(R.string.hint43));
                    temporary_feeding_rBtn.setChecked(false);
                }
                break;
            // 临时开灯
            case R.id.temporary_light_rBtn:
                // 臨時開燈
                sendCommand(mDevice, "Apply_Temp_Lamp", GosApplication.KEY_APPLY_TEMP_LAMP_INT, 0);
                // Unlike feeding, the temporary light is sent with no precondition, and the lamp
                // icon changes only when updateUI sees data_State_Lamp change.
                temporary_light_rBtn.setChecked(false);
                vibrator.vibrate(new long[]{0, 300}, -1);
                break;
            default:
                break;
        }
    }


    //显示弹框
    public void showWarningDialog(String msg) {
        // While a warning is showing, a new message is dropped rather than queued, so only the
        // first of several warnings is seen.
        if (!mWarningAlertDialog.isShowing()) {
            mWarningAlertDialog.setmText(msg);
            mWarningAlertDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume, so this activity receives device callbacks
        // again after returning from the screens it opened.
        mDevice.setListener(gizWifiDeviceListener);
        //设备状态
        getStatusOfDevice();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables keeps a pending status retry or icon reset from running against
        // a finished activity.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(temporaryFeedingRun);
        // Unsubscribing and clearing the listener stops further SDK callbacks to this destroyed
        // instance.
        mDevice.setSubscribe(false);
        mDevice.setListener(null);
    }

    /**
     * 获取设备的当前状态
     **/
    private void getStatusOfDevice() {
        // 获取data值
        if (!progressDialog.isShowing()) progressDialog.show();
        // A controllable device is queried at once and gets the current time. Otherwise one retry
        // is scheduled, and that retry gives up and exits if the device is still not controllable.
        if (isDeviceCanBeControlled()) { // 设备可控
            mDevice.getDeviceStatus();
            sendSyncTime();
        } else { // 设备不可控
            // A LAN connection gets 10 seconds to become controllable and a remote one gets 20.
            // didUpdateNetStatus cancels this wait as soon as the device reports it is controlled.
            if (mDevice.isLAN()) { // 当前是内网模式
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else { // 外网模式
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }


    /**
     * The single delayed retry from getStatusOfDevice. It succeeds only if the net status has
     * become GizDeviceControlled in the meantime; there is no further retry.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The progress dialog is cancelled only on success; on failure the screen finishes,
            // which ends the dialog along with it.
            if (isDeviceCanBeControlled()) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                mDevice.getDeviceStatus();
                sendSyncTime();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    /**
     * Puts back the normal feeding icon two seconds after a feed request set the blue one.
     */
    private Runnable temporaryFeedingRun = new Runnable() {
        @Override
        public void run() {
            Drawable new_temporary_feeding_normal = getResources().getDrawable(R.drawable.new_temporary_feeding_normal);
            temporary_feeding_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_temporary_feeding_normal, null, null);

        }
    };


    /**
     * 判断设备是否可控
     **/
    private boolean isDeviceCanBeControlled() {
        // Only the GizDeviceControlled status counts; every other net status, including online but
        // not yet controlled, returns false.
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    /**
     * 设备不可控，提示后退出当前界面
     **/
    private void toastDeviceNoReadyAndExit() {
        // Used only when the delayed retry in mRunnable still finds the device uncontrollable.
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void toastDeviceDisconnectAndExit() {
        // Reached through the DISCONNECT message, which didUpdateNetStatus posts for any status
        // other than GizDeviceControlled.
        Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * 添加右上角更多设置按钮
     **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Replaces the menu item's icon with setting_img after it passes through
        // ToolUtils.editIcon; returning true shows the menu.
        getMenuInflater().inflate(R.menu.my_device_more, menu);
        MenuItem menuItem = menu.findItem(R.id.action_setDeviceFunction);
        menuItem.setIcon(ToolUtils.editIcon(getResources(), R.drawable.setting_img));
        return true;
    }

    /**
     * 右上角更多设置
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setDeviceFunction:
                // 点击设置按钮
                LogUtil.e(TAG, "点击设置按钮------");
                // 创建数据包对象
                Bundle bundle = new Bundle();
                // Both the device and the hardware version read in initDevice are forwarded; the
                // version may be null if the launching Intent lacked it.
                Intent intent = new Intent(this, SettingsListActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including the handled settings item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        super.didUpdateNetStatus(device, netStatus);
        // Becoming controlled cancels the pending retry and repeats the same status and time
        // requests that getStatusOfDevice makes.
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            mDevice.getDeviceStatus();
            sendSyncTime();
        } else {
            // The disconnect goes through the handler rather than finishing directly, so the toast
            // and finish happen in handleMessage.
            mHandler.sendEmptyMessage(controlHandler_key.DISCONNECT.ordinal());
        }
    }

    /**
     * 接收设备数据
     **/
    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");

        // A success with no "data" entry is a command acknowledgement. Its sn matches the key
        // passed to sendCommand, which identifies which command it answers; these are only logged.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {
            // Time‑sync replies (KEY_TIME_INT) and unknown sn values fall through without a log
            // line.
            if (sn == GosApplication.KEY_SWITCH_CHILD_LOCK_INT) {
                LogUtil.e(TAG, "接收到设置童锁开关回复");
            } else if (sn == GosApplication.KEY_APPLY_TEMP_LAMP_INT) {
                LogUtil.e(TAG, "接收到设置临时开关灯回复");
            } else if (sn == GosApplication.KEY_APPLY_FEED_INT) {
                LogUtil.e(TAG, "接收到设置设置临时喂食回复");
            }
        }

        // 接收到数据的可能有controller发过来的, 也有设备主动上报的
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            LogUtil.e("liang", "接收到数据------");
            // 解析数据
            if (progressDialog.isShowing())
                progressDialog.cancel();
            // Parsing happens here, but the widgets are updated later in handleMessage, through
            // the UPDATE_UI message.
            getDataFromReceiveDataMap(dataMap);
            // Widgets are redrawn only on success with data; an error result leaves the screen and
            // the progress dialog as they were.
            mHandler.sendEmptyMessage(controlHandler_key.UPDATE_UI.ordinal());

        }
    }

    /**
     * 更新UI
     **/
    private void updateUI() {
        // Dismissing here as well as in didReceiveData covers UPDATE_UI messages that arrive while
        // the dialog is still up.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        /******************************************************************************/
        //判断是否包含需要修复的故障
        if (data_Bak21 == 1) {  // 包含故障代码
            showWarningDialog(CommonUtil.getString(R.string.hint83));
            // The confirm action finishes the screen whenever data_Bak21 is 1. If another warning
            // was already open, that dialog gets this listener, so confirming it also closes the
            // screen.
            mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // 显示的温度
        temperature_tv.setText(data_Temperature + "℃");
        //判断是上报的高温状态
        //高温
        if (!data_Push_High_Temperature) {
            // Gray means no high‑temperature alert; an alert turns the label red and swaps the
            // image. The set temperature after this block is data_Bak24 / 2f, so a raw 51 shows as
            // 25.5℃.
            temperature_high_tv.setTextColor(CommonUtil.getColor(R.color.gray));
        } else {
            temperature_high_tv.setTextColor(Color.RED);
            temperature_image.setImageResource(R.drawable.high_temperature_img);
        }

        //设置的温度
        set_temperature_tv.setText(CommonUtil.getString(R.string.hint63) + data_Bak24 / 2f + "℃");
        //判断是上报的低温状态
        //低温
        if (!data_Push_Low_Temperature) {
            temperature_low_tv.setTextColor(CommonUtil.getColor(R.color.gray));
        } else {
            // Because the low‑temperature branch runs after the high one, the low image wins when
            // both alerts are set; the normal image below is used only when neither is set.
            temperature_low_tv.setTextColor(CommonUtil.getColor(R.color.theme_text_color));
            temperature_image.setImageResource(R.drawable.low_temperature_img);
        }


        //低温和高温图标
        if (!data_Push_High_Temperature && !data_Push_Low_Temperature) {
            temperature_image.setImageResource(R.drawable.normal_temperature_img);
        }
        // Every drawable is loaded again on each updateUI call, and each indicator then picks its
        // blue or warning version.
        Resources res = getResources();
        // 加水
        Drawable new_filling_water_barrels_blue = res.getDrawable(R.drawable.new_filling_water_barrels_blue);
        // 加水
        Drawable new_filling_water_barrels_warn = res.getDrawable(R.drawable.two_bucket_warn);
        // 集丛杯
        Drawable abroach_blue = res.getDrawable(R.drawable.abroach_blue);
        // 集丛杯
        Drawable abroach_warn = res.getDrawable(R.drawable.two_abroach_warn);
        // 营养液
        Drawable new_nutrient_solution_blue = res.getDrawable(R.drawable.new_nutrient_solution_blue);
        // 营养液
        Drawable new_nutrient_solution_warn = res.getDrawable(R.drawable.two_liquid_warn);

        // 换水提醒
        Drawable new_water_change_normal = res.getDrawable(R.drawable.new_water_change_normal);
        // 换水提醒
        Drawable new_water_change_blue = res.getDrawable(R.drawable.new_water_change_blue);

        // 夏季模式
        Drawable thermostat_blue = res.getDrawable(R.drawable.thermostat_blue);
        // 夏季模式
        Drawable thermostat_warn = res.getDrawable(R.drawable.two_thermostat_warn);

        // 童锁
        Drawable new_child_lock_img_normal = res.getDrawable(R.drawable.new_child_lock_img_normal);
        // 童锁
        Drawable new_child_lock_img_blue = res.getDrawable(R.drawable.new_child_lock_img_blue);

        /******************************************************************************/
        // 桶  未加水
        if (!data_Push_Alert_Bucket) {
            // Each alert flag simply chooses between two top drawables; the button's checked state
            // is never used for display.
            bucket_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_filling_water_barrels_blue, null, null);
        } else {
            bucket_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_filling_water_barrels_warn, null, null);
        }

        /******************************************************************************/
        // 集丛杯
        if (!data_Push_Alert_Skimmer) {
            collection_cup_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, abroach_blue, null, null);
        } else {
            collection_cup_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, abroach_warn, null, null);
        }

        /******************************************************************************/
        // 营养液
        if (!data_Push_Alert_Nutrition) {
            nutrient_solution_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_nutrient_solution_blue, null, null);
        } else {
            nutrient_solution_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_nutrient_solution_warn, null, null);
        }

        /******************************************************************************/
        // 换水提醒
        if (data_State_Water_Exchange == 1) {
            // Only a value of exactly 1 gives the blue water‑change icon; 0 and any other value
            // show the normal one.
            water_change_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_water_change_blue, null, null);
        } else {
            water_change_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_water_change_normal, null, null);
        }

        /******************************************************************************/
        // 夏季模式
        if (!data_Bak13) {
            // The winter/spring button (wifi_rBtn) is never updated here. Only this summer
            // indicator reacts, to data_Bak13.
            show_child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, thermostat_blue, null, null);
        } else {
            show_child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, thermostat_warn, null, null);
        }

        /******************************************************************************/
        // 临时开灯
        Drawable temporary_light_normal = res.getDrawable(R.drawable.temporary_light_normal);
        Drawable temporary_light_press = res.getDrawable(R.drawable.temporary_light_press);

        // Any non‑zero lamp state shows the pressed icon.
        if (data_State_Lamp == 0) {
            temporary_light_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, temporary_light_normal, null, null);
        } else {
            temporary_light_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, temporary_light_press, null, null);
        }

        /******************************************************************************/
        // 童锁
        if (!data_Switch_Child_Lock) {
            // The icon follows the state the device reports, not the tap, so after a lock command
            // the icon changes only when new data arrives.
            child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_child_lock_img_normal, null, null);
        } else {
            child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_child_lock_img_blue, null, null);
        }

        /******************************************************************************/
        // 灯光设置模式
        if (data_Level_Lamp <= 9) {
            // Levels 0 to 9, and any negative value, show custom; 10 shows health and 11 shows
            // ornamental. Any value above 11 leaves the previous text unchanged.
            set_lamp_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Custom_pattern));
        } else if (data_Level_Lamp == 10) {
            set_lamp_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Health_mode));
        } else if (data_Level_Lamp == 11) {
            set_lamp_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Ornamental_pattern));
        }
        /******************************************************************************/
        // 灯光模式的时间
        if (data_Time_On_Lamp != null && data_Time_Off_Lamp != null) {
            // Each array's first two entries are passed to transformTime as one time of day,
            // giving text such as start "—" end. The line is skipped while either array is null.
            set_lamp_model_time_tv.setText(CommonUtil.getString(R.string.Light_cycle) + TransformTimesUtil.transformTime(data_Time_On_Lamp[0], data_Time_On_Lamp[1]) + "—" + TransformTimesUtil.transformTime(data_Time_Off_Lamp[0], data_Time_Off_Lamp[1]));
        }
        /******************************************************************************/
        // true代表夜灯打开  false代表关闭
        if (data_Switch_NIght_Lamp) {
            set_lamp_night_light_tv.setText(CommonUtil.getString(R.string.night_light) + CommonUtil.getString(R.string.night_light_open));
        } else {
            set_lamp_night_light_tv.setText(CommonUtil.getString(R.string.night_light) + CommonUtil.getString(R.string.night_light_forbidden));
        }

        /******************************************************************************/
        // 如果投食模式设置0的时候：手动，非0自动投食
        if (data_Bak27 != null) {
            // 设置的模式等于0就是手动投喂
            LogUtil.e(TAG, "data_Bak27===" + DataDecodeUtil.Bytes2HexString(data_Bak27));
            // The mode byte is the number of daily feeds, with 0 meaning manual. For example, a
            // mode of 3 shows "3" as the feeding count and reads three time pairs.
            int mode = data_Bak27[0];
            // "isFirst" defaults to true and is cleared the first time any mode is seen, so the
            // manual‑mode hint appears at most once per stored preference set.
            boolean isFirst = spf.getBoolean("isFirst", true);
            if (mode > 0) {
                spf.edit().putBoolean("isFirst", false).commit();
            }
            // The hint is shown only if the very first data seen has mode 0; a non‑zero mode seen
            // earlier has already cleared the flag.
            if (isFirst && mode == 0) {
                showWarningDialog(CommonUtil.getString(R.string.hint51));
                spf.edit().putBoolean("isFirst", false).commit();
            }
            // 次数
            String feedingTimesFormat = CommonUtil.getString(R.string.Feeding_times) + CommonUtil.getString(R.string.hint85);
            // Each label joins two string resources, and String.format then fills the placeholder
            // in the second one, either with "— —" for manual mode or with the values below.
            String feedingQuantityFormat = CommonUtil.getString(R.string.feeding_quantity) + CommonUtil.getString(R.string.hint86);
            // 排虫時間
            String throwTimeFormat = CommonUtil.getString(R.string.hint41) + CommonUtil.getString(R.string.hint85);
            String throwQuantityFormat = CommonUtil.getString(R.string.hint42) + CommonUtil.getString(R.string.hint87);
            String feedingTimesText;
            String feedingQuantityText;
            String throwTimeText;
            String throwQuantityText;
            // Manual mode shows dashes for all four feeding fields because no schedule applies.
            if (mode == 0) {
                // 模式
                set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.hint50));
                // 次数
                feedingTimesText = String.format(feedingTimesFormat, "— —");
                set_autoFeeding_times_tv.setText(feedingTimesText);
                // 喂食量
                feedingQuantityText = String.format(feedingQuantityFormat, "— —");
                set_autoFeeding_quantity_tv.setText(feedingQuantityText);
                // 排虫時間
                throwTimeText = String.format(throwTimeFormat, "— —");
                throw_time_tv.setText(throwTimeText);
                // 排虫量
                throwQuantityText = String.format(throwQuantityFormat, "— —");
                throw_quantity_tv.setText(throwQuantityText);
            } else {
                String time1;
                String time2;
                String time3;
                // Mode 2 reads two time pairs from bytes 1 to 4. Every other non‑zero mode, 1
                // included, goes to the three‑feed branch and reads bytes 1 to 6, so data_Bak27
                // must then hold at least seven bytes.
                if (mode == 2) {
                    // 两次喂食的时间
                    time1 = TransformTimesUtil.transformTime(data_Bak27[1], data_Bak27[2]);
                    time2 = TransformTimesUtil.transformTime(data_Bak27[3], data_Bak27[4]);
                    // 上传的时间等于推荐的时间 10:00、18:00 则显示推荐模式
                    // 否则显示自定义模式
                    if (time1.equals("10:00") && time2.equals("18:00")) {
                        // The recommended label appears only if transformTime returns exactly
                        // "10:00" and "18:00". Any other form of the text, or any other time,
                        // shows custom.
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Recommended_mode));

                    } else {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Custom_pattern));
                    }
                } else {
                    // 三次喂食的时间
                    time1 = TransformTimesUtil.transformTime(data_Bak27[1], data_Bak27[2]);
                    time2 = TransformTimesUtil.transformTime(data_Bak27[3], data_Bak27[4]);
                    // The third feed time comes from bytes 5 and 6, and the recommended set here
                    // is 10:00, 16:00 and 20:00.
                    time3 = TransformTimesUtil.transformTime(data_Bak27[5], data_Bak27[6]);
                    // 上传的时间等于推荐的时间 10:00、16:00、20:00 则显示推荐模式
                    // 否则显示自定义模式
                    if (time1.equals("10:00") && time2.equals("16:00") && time3.equals("20:00")) {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Recommended_mode));

                    } else {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Custom_pattern));
                    }
                }


                // 次数
                feedingTimesText = String.format(feedingTimesFormat, mode + "");
                // The feeding count shown is the mode byte itself.
                set_autoFeeding_times_tv.setText(feedingTimesText);

                // 喂食量
                feedingQuantityText = String.format(feedingQuantityFormat, "10");
                // The feeding quantity is always shown as 10 in automatic mode, whatever the
                // device reports.
                set_autoFeeding_quantity_tv.setText(feedingQuantityText);

                // 排虫時間
                throwTimeText = String.format(throwTimeFormat, mode + "");
                throw_time_tv.setText(throwTimeText);

                // 排虫量
                throwQuantityText = String.format(throwQuantityFormat, "4");
                // The throw count is always shown as 4, while the throw‑time field above repeats
                // the mode number.
                throw_quantity_tv.setText(throwQuantityText);

            }

            // 循环模式的开关
            if (data_Bak8) {
                boolean inAutoWindow;
                // data_Bak28 holds start hour, start minute, end hour and end minute, turned into
                // minutes of the day; for example 22:00 becomes 1320 and 06:00 becomes 360.
                int startMinute = data_Bak28[0] * 60 + data_Bak28[1];
                int endMinute = data_Bak28[2] * 60 + data_Bak28[3];
                Calendar cal = Calendar.getInstance();
                // The phone's local clock decides the window, so the result can differ from the
                // device's own clock until the time sync has been applied.
                int nowMinute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

                // 时间以当天的分钟数表示，结束早于开始时表示跨天运行
                if (endMinute < startMinute) {
                    // 跨天运作
                    endMinute += 1440;
                    // The end is moved to the next day, so 06:00 becomes 1800. At 23:00 (1380) the
                    // first test is true. At 02:00 the shifted now is 1560, which is within 1800,
                    // so it is true. At 12:00 the shifted now is 2160, so it is false.
                    int nowMinuteTomorrow = nowMinute + 1440;
                    // The second test compares the current time plus one day with the moved end,
                    // which covers the part of the window after midnight.
                    inAutoWindow = (nowMinute >= startMinute && nowMinute <= 1440) || (nowMinuteTomorrow >= 1440 && nowMinuteTomorrow <= endMinute);
                } else {
                    //不跨天
                    inAutoWindow = startMinute <= nowMinute && nowMinute <= endMinute;
                }
                // 判断当前的时间  在不在工作时间内。
                if (inAutoWindow) {
                    // Inside the window the auto label is shown and both pump and skimmer values
                    // are fixed at 1.
                    cycle_mode_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.hint66));
                    cycle_mode_water_pump_tv.setText(CommonUtil.getString(R.string.hint64) + 1);
                    cycle_mode_egg_points_tv.setText(CommonUtil.getString(R.string.hint65) + 1);
                } else {
                    cycle_mode_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.hint67));
                    // Outside the window, the device's own values data_Bak22 and data_Bak23 are
                    // shown.
                    cycle_mode_water_pump_tv.setText(CommonUtil.getString(R.string.hint64) + data_Bak22);
                    cycle_mode_egg_points_tv.setText(CommonUtil.getString(R.string.hint65) + data_Bak23);
                }
            } else {
                // With the cycle switch off, the text matches the outside‑window case. All of this
                // cycle display sits inside the data_Bak27 null check, so it stays blank until
                // feeding data has arrived.
                cycle_mode_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.hint67));
                cycle_mode_water_pump_tv.setText(CommonUtil.getString(R.string.hint64) + data_Bak22);
                cycle_mode_egg_points_tv.setText(CommonUtil.getString(R.string.hint65) + data_Bak23);

            }
        }

    }

    /**
     * 同步设备时间
     **/
    private void sendSyncTime() {
        // Sent whenever the device becomes reachable, so that the device's time matches the phone.
        Calendar cal = Calendar.getInstance();
        LogUtil.e(TAG, "当前时间为：" + cal.get(Calendar.YEAR) + "年 " + (cal.get(Calendar.MONTH) + 1) + "月 " + cal.get(Calendar.DAY_OF_MONTH) + "日 " + cal.get(Calendar.HOUR_OF_DAY) + "时 " + cal.get(Calendar.MINUTE) + "分 " + cal.get(Calendar.SECOND) + "秒");

        // Seven bytes in the order weekday, year, month, day, hour, minute and second. The weekday
        // is always 0, the year keeps only its last two digits, and the month gets one added
        // because Calendar months start at 0.
        byte[] data = new byte[]{0x00,                                              //星期
                (byte) (cal.get(Calendar.YEAR) % 100),                            //年
                (byte) (cal.get(Calendar.MONTH) + 1),                             //月
                (byte) cal.get(Calendar.DAY_OF_MONTH),                            //日
                (byte) cal.get(Calendar.HOUR_OF_DAY),                             //时
                (byte) cal.get(Calendar.MINUTE),                                  //分
                (byte) cal.get(Calendar.SECOND)};                                 //秒
        // The reply comes back under KEY_TIME_INT, which didReceiveData does not log.
        sendCommand(mDevice, "Time", GosApplication.KEY_TIME_INT, data);
    }


}
