/*
 * Runs the control screen for one device taken from the launching intent. It waits until the
 * device can be controlled, asks it for its status and sends it the phone's clock, then redraws
 * the temperature, alarm, lamp and feeding panels from each status report. Device callbacks arrive
 * in didUpdateNetStatus and didReceiveData, which post UPDATE_UI or DISCONNECT to mHandler;
 * handleMessage turns these into updateUI or a toast followed by finish. Button presses send
 * single commands through sendCommand, each tagged with a key from GosApplication that comes back
 * as sn in the reply, and the screen only changes when a later report arrives. A delayed mRunnable
 * gives the device 10 or 20 seconds to become controllable before the screen closes, and onDestroy
 * removes it along with the icon-reset runnable.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.app.Service;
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
 * The activity is its own message, checked-change and click listener, so one handleMessage, one
 * onCheckedChanged and one onClick serve every message and view, each switching on the message
 * code or view id.
 */
public class GosDeviceHXSA1ControlActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private String TAG = GosDeviceHXSA1ControlActivity.class.getSimpleName();
    /**
     * Created in initHandler with this activity as receiver; it delivers UPDATE_UI and DISCONNECT
     * messages to handleMessage and also runs the delayed mRunnable and temporaryFeedingRun.
     */
    private HandlerUtils.HandlerHolder mHandler;
    private GizWifiDevice mDevice;
    /**
     * Status indicators that updateUI repaints; initEvent attaches no listener to any of them.
     */
    private RadioButton bucket_rBtn, collection_cup_rBtn, nutrient_solution_rBtn, water_change_rBtn;
    /**
     * Of these, the last four are wired as push buttons in initEvent, while show_child_lock_rBtn
     * only mirrors the lock state reported by the device.
     */
    private RadioButton wifi_rBtn, show_child_lock_rBtn, temporary_feeding_rBtn, temporary_light_rBtn, child_lock_rBtn, distribution_network_rBtn;
    private TextView temperature_tv, set_temperature_tv, temperature_high_tv, temperature_low_tv, set_lamp_model_tv, set_lamp_model_time_tv, set_lamp_night_light_tv, set_autoFeeding_model_tv, set_autoFeeding_times_tv, set_autoFeeding_quantity_tv, throw_time_tv, throw_quantity_tv;
    private ImageView temperature_image;
    private LinearLayout light_set_btn, feeding_Set_btn;
    private Vibrator vibrator;
    /**
     * One dialog reused for every warning, so a second warning raised while it is open is not
     * shown.
     */
    private WarningAlertDialog mWarningAlertDialog;
    private boolean isOnOrOffChildLock = false;
    /**
     * Read from the launching intent and only passed on to SettingsListActivity from the options
     * menu.
     */
    private String Mcu_hard_version;


    /**
     * Messages carry a constant's ordinal as msg.what, so UPDATE_UI travels as 0 and DISCONNECT as
     * 1; reordering the constants changes both sides together, because senders use ordinal() and
     * handleMessage uses values().
     */
    public enum controlHandler_key {
        UPDATE_UI, DISCONNECT
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is used directly as an index into values(), so only ordinals of this enum may
        // be sent; both senders in this class use ordinal().
        controlHandler_key key = controlHandler_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
            case DISCONNECT:
                toastDeviceDisconnectAndExit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_device_hxsa1_control);
        // The handler must exist before any device callback can post to it, and initDevice must
        // run before setToolBar because getDeviceName reads mDevice.
        initHandler();
        initDevice();
        setToolBar(true, getDeviceName());
        Drawable setting_img = getResources().getDrawable(R.drawable.setting_img);
        // SRC_ATOP paints the contrast colour over the icon's opaque pixels while keeping its
        // transparent areas, so the overflow icon keeps its shape in the app's contrast colour.
        setting_img.setColorFilter(GosDeploy.appConfig_Contrast(), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setOverflowIcon(setting_img); //设置右按钮

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // initView must come before initEvent, which attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    private void initDevice() {
        Intent intent = getIntent();
        // The launching intent must carry the device under "GizWifiDevice"; without it mDevice is
        // null and setListener below throws.
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");
        // Registered here so callbacks reach this screen from the start; onResume registers it
        // again each time the screen comes back to the front.
        mDevice.setListener(gizWifiDeviceListener);

        Log.i("Apptest", mDevice.getDid());
    }

    private String getDeviceName() {
        // An empty or null alias falls back to the product name, so a device the user never
        // renamed is still titled.
        return TextUtils.isEmpty(mDevice.getAlias()) ? mDevice.getProductName() : mDevice.getAlias();
    }


    private void initView() {
        temperature_tv = findViewById(R.id.temperature_tv);// 温度
        set_temperature_tv = findViewById(R.id.set_temperature_tv);// 设置温度状态
        temperature_high_tv = findViewById(R.id.temperature_high_tv);// 高温提醒
        temperature_low_tv = findViewById(R.id.temperature_low_tv);//低温提醒
        temperature_image = findViewById(R.id.temperature_image);// 温度提示图片
        // 报警提示
        bucket_rBtn = findViewById(R.id.bucket_rBtn);
        collection_cup_rBtn = findViewById(R.id.collection_cup_rBtn);
        nutrient_solution_rBtn = findViewById(R.id.nutrient_solution_rBtn);
        water_change_rBtn = findViewById(R.id.water_change_rBtn);
        wifi_rBtn = findViewById(R.id.wifi_rBtn);
        show_child_lock_rBtn = findViewById(R.id.show_child_lock_rBtn);// 儿童锁状态
        // 手动与设置
        temporary_feeding_rBtn = findViewById(R.id.temporary_feeding_rBtn);
        temporary_light_rBtn = findViewById(R.id.temporary_light_rBtn);
        child_lock_rBtn = findViewById(R.id.child_lock_rBtn);
        distribution_network_rBtn = findViewById(R.id.distribution_network_rBtn);

        // 灯光设置
        set_lamp_model_tv = findViewById(R.id.set_lamp_model_tv);// 灯光模式
        set_lamp_model_time_tv = findViewById(R.id.set_lamp_model_time_tv);// 灯光时间
        set_lamp_night_light_tv = findViewById(R.id.set_lamp_night_light_tv);// 夜灯状态
        // 喂食设置
        set_autoFeeding_model_tv = findViewById(R.id.set_autoFeeding_model_tv);// 自动喂食模式
        set_autoFeeding_times_tv = findViewById(R.id.set_autoFeeding_times_tv);// 喂食次数
        set_autoFeeding_quantity_tv = findViewById(R.id.set_autoFeeding_quantity_tv);// 单次喂食量
        throw_time_tv = findViewById(R.id.throw_time_tv);// 投食时间
        throw_quantity_tv = findViewById(R.id.throw_quantity_tv);// 投喂量

        light_set_btn = findViewById(R.id.light_set_btn);// 灯光设置
        feeding_Set_btn = findViewById(R.id.feeding_Set_btn);// 喂食设置

        // Built once here with the cancel option turned off and reused by showWarningDialog for
        // every warning.
        mWarningAlertDialog = new WarningAlertDialog(this);//定义弹窗
        mWarningAlertDialog.setShowCancel(false);
    }

    private void initEvent() {
        // The first four listeners go to the push-style buttons and the two clicks open the lamp
        // and feeding setting screens.
        temporary_feeding_rBtn.setOnCheckedChangeListener(this);
        temporary_light_rBtn.setOnCheckedChangeListener(this);
        child_lock_rBtn.setOnCheckedChangeListener(this);
        distribution_network_rBtn.setOnCheckedChangeListener(this);

        light_set_btn.setOnClickListener(this);
        feeding_Set_btn.setOnClickListener(this);

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // One bundle per click, and both branches store the device under "GizWifiDevice", the same
        // key initDevice reads, so the opened screen can load it the same way.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.light_set_btn:// 灯光设置
                Intent lightSet_intent = new Intent(this, LightSetActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                lightSet_intent.putExtras(bundle);
                startActivity(lightSet_intent);
                break;
            case R.id.feeding_Set_btn:// 喂食设置
                Intent feedingSet_intent = new Intent(this, NewFeedingSetActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                feedingSet_intent.putExtras(bundle);
                startActivity(feedingSet_intent);
                break;
            default:
                break;
        }
    }

    // RadioBtn 监听事件
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each button here acts once and is then unchecked again, because a RadioButton cannot be
        // unchecked by tapping it a second time and would otherwise stay pressed.
        switch (buttonView.getId()) {
            case R.id.temporary_feeding_rBtn:// 临时喂食
                vibrator.vibrate(new long[]{0L, 300L}, -1);// 震动300ms
                // Manual feeding needs a feeding array whose first byte, the feed mode, is
                // non-zero, and fewer than 3 feeds already reported; for example with 2 feeds done
                // the command is sent, with 3 the limit warning appears, and with mode 0 or no
                // array hint43 is shown instead.
                if (data_Bak27 != null && data_Bak27[0] != 0x00) {
                    if (data_Already_Feed < 3) {
                        sendCommand(mDevice, "Apply_Feed", GosApplication.KEY_APPLY_FEED_INT, 0x00);

                        Drawable drawable = getResources().getDrawable(R.drawable.temporary_feeding_press);
                        temporary_feeding_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                        // The pressed icon is only cosmetic; after 2000 ms temporaryFeedingRun
                        // restores the normal icon whether or not the device has replied.
                        mHandler.postDelayed(temporaryFeedingRun, 2000);
                    } else {
                        showWarningDialog(CommonUtil.getString(R.string.Exceeding_the_total_feeding_limit));
                    }
                    // Unchecked in both the sent and the refused case, so the button is ready for
                    // the next press.
                    temporary_feeding_rBtn.setChecked(false);
                } else {
                    showWarningDialog(CommonUtil.getString(R.string.hint43));
                    temporary_feeding_rBtn.setChecked(false);
                }
                break;
            case R.id.temporary_light_rBtn:// 临时灯光
                // Sent without checking any state; the lamp icon only changes when the next status
                // report updates data_State_Lamp and updateUI repaints it.
                sendCommand(mDevice, "Apply_Temp_Lamp", GosApplication.KEY_APPLY_TEMP_LAMP_INT, 0x00);
                temporary_light_rBtn.setChecked(false);// 恢复成未选中状态
                vibrator.vibrate(new long[]{0L, 300L}, -1);// 震动300ms
                break;
            case R.id.child_lock_rBtn:// 童锁
                vibrator.vibrate(new long[]{0L, 300L}, -1);// 震动300ms
                // Sends the opposite of the last reported lock state, so the button toggles; a
                // second press before the next report sends the same value again.
                if (data_Switch_Child_Lock == false) {
                    sendCommand(mDevice, "Switch_Child_Lock", GosApplication.KEY_SWITCH_CHILD_LOCK_INT, true);
                } else {
                    sendCommand(mDevice, "Switch_Child_Lock", GosApplication.KEY_SWITCH_CHILD_LOCK_INT, false);
                }
                child_lock_rBtn.setChecked(false);// 恢复成未选中状态
                vibrator.vibrate(new long[]{0L, 300L}, -1);// 震动300ms
                break;
            case R.id.distribution_network_rBtn:// 配网
                vibrator.vibrate(new long[]{0L, 300L}, -1);// 震动300ms
                // Opens the Wi-Fi setup screen without passing this device.
                Intent distribution_Network_intent = new Intent(this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                startActivity(distribution_Network_intent);
                distribution_network_rBtn.setChecked(false);// 恢复成未选中状态
                break;
            default:
                break;
        }
    }

    // 弹出报警Dialog
    public void showWarningDialog(String showText) {
        // While the dialog is open, a new warning is dropped instead of replacing the visible
        // text.
        if (!mWarningAlertDialog.isShowing()) {
            mWarningAlertDialog.setmText(showText);
            mWarningAlertDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listener is set again before asking for status, so replies to getStatusOfDevice are
        // delivered to this screen.
        mDevice.setListener(gizWifiDeviceListener);
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so the timeout cannot finish, and the icon reset cannot
        // touch views of, an activity already destroyed; the device is then unsubscribed and its
        // listener cleared.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(temporaryFeedingRun);
        mDevice.setSubscribe(false);
        mDevice.setListener(null);
    }

    private void getStatusOfDevice() {
        // The progress dialog stays up until a data report, updateUI or mRunnable closes it.
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
            sendSyncTime();
        } else {
            // A device that cannot be controlled yet gets 10 seconds on the local network and 20
            // seconds otherwise; didUpdateNetStatus cancels this wait as soon as the device
            // becomes controlled.
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }


    /**
     * Timeout check posted by getStatusOfDevice: if the device became controllable it closes the
     * progress dialog, queries status and syncs time, otherwise it shows the unit exception toast
     * and closes the screen.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
                mDevice.getDeviceStatus();
                sendSyncTime();
            } else {
                toastDeviceNoReadyAndExit();
            }

        }
    };

    /**
     * Posted 2000 ms after a manual feed to return the feed button to its normal icon.
     */
    private Runnable temporaryFeedingRun = new Runnable() {

        @Override
        public void run() {
            Drawable drawable = getResources().getDrawable(R.drawable.temporary_feeding_normal);
            temporary_feeding_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        }
    };

    private boolean isDeviceCanBeControlled() {
        // Only GizDeviceControlled counts; any other net status is treated as not ready.
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        // Shown when the device did not become controllable within the wait; the activity then
        // finishes.
        Toast.makeText(GosDeviceHXSA1ControlActivity.this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void toastDeviceDisconnectAndExit() {
        // Reached through a DISCONNECT message, so the toast and finish run from handleMessage
        // rather than inside the device callback.
        Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单资源
        getMenuInflater().inflate(R.menu.my_device_more, menu);

        MenuItem actionSetDeviceFunction = menu.findItem(R.id.action_setDeviceFunction);
        // The settings entry gets its icon from ToolUtils.editIcon built on setting_img, the same
        // image used for the overflow icon.
        actionSetDeviceFunction.setIcon(ToolUtils.editIcon(getResources(), R.drawable.setting_img));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setDeviceFunction:
                LogUtil.e(TAG, "点击设置按钮------");
                Bundle bundle = new Bundle();
                Intent settings_list_intent = new Intent(this, SettingsListActivity.class);
                bundle.putParcelable("GizWifiDevice", mDevice);
                // Forwards the device and hardware version under the keys this screen itself
                // received them with.
                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                settings_list_intent.putExtras(bundle);
                startActivity(settings_list_intent);
                break;
            default:
                break;
        }
        // Every item, handled or not, is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /* GizWifiDeviceDelegate */

    @Override
    protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        super.didUpdateNetStatus(device, netStatus);
        // Becoming controlled cancels the pending timeout and starts the same status query and
        // time sync as getStatusOfDevice; any other status posts DISCONNECT, which closes the
        // screen.
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            mDevice.getDeviceStatus();
            sendSyncTime();
        } else {
            mHandler.sendEmptyMessage(controlHandler_key.DISCONNECT.ordinal());
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        // A successful reply without a "data" entry is an acknowledgement of a command, identified
        // by the sn key it was sent with; these are only logged and change no state.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {
            if (sn == GosApplication.KEY_SWITCH_CHILD_LOCK_INT) {
                LogUtil.e(TAG, "接收到设置童锁开关回复");
            } else if (sn == GosApplication.KEY_APPLY_TEMP_LAMP_INT) {
                LogUtil.e(TAG, "接收到设置临时开关灯回复");
            } else if (sn == GosApplication.KEY_APPLY_FEED_INT) {
                LogUtil.e(TAG, "接收到设置设置临时喂食回复");
            }
        }
        // A successful reply with a "data" entry is a status report: the progress dialog is closed
        // and the map is parsed before UPDATE_UI is posted, so updateUI reads the values from this
        // report.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            LogUtil.e("liang", "接收到数据------");
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            getDataFromReceiveDataMap(dataMap);

            mHandler.sendEmptyMessage(controlHandler_key.UPDATE_UI.ordinal());
        }

    }

    private void updateUI() {
        // Closes the progress dialog here too, in case the first repaint arrives without it having
        // been closed elsewhere.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        //温度显示
        temperature_tv.setText(data_Temperature + "℃"); // 显示当前温度

        // 温度报警
        if (data_Push_High_Temperature == false) {
            temperature_high_tv.setTextColor(CommonUtil.getColor(R.color.gray));
        } else {
            temperature_high_tv.setTextColor(Color.RED);
            temperature_image.setImageResource(R.drawable.high_temperature_img);
        }
        if (data_Push_Low_Temperature == false) {
            temperature_low_tv.setTextColor(CommonUtil.getColor(R.color.gray));
        } else {
            temperature_low_tv.setTextColor(CommonUtil.getColor(R.color.theme_text_color));
            temperature_image.setImageResource(R.drawable.low_temperature_img);
        }
        // The high-temperature image is set first and the low one second, so when both alarms are
        // on the low image wins; only when neither is on does the normal image appear.
        if (data_Push_High_Temperature == false && data_Push_Low_Temperature == false) {
            temperature_image.setImageResource(R.drawable.normal_temperature_img);
        }

        // 报警提示更新
        Resources res = getResources();
        // Drawables are fetched on every repaint; each indicator below gets its normal or warning
        // image from one reported flag.
        Drawable filling_water_barrels_normal = res.getDrawable(R.drawable.filling_water_barrels_normal);// 补水桶
        Drawable filling_water_barrels_warn = res.getDrawable(R.drawable.filling_water_barrels_warn);

        Drawable collection_cup_normal = res.getDrawable(R.drawable.collection_cup_normal);// 漂推杯
        Drawable collection_cup_warn = res.getDrawable(R.drawable.collection_cup_warn);

        Drawable nutrient_solution_normal = res.getDrawable(R.drawable.nutrient_solution_normal);// 营养液
        Drawable nutrient_solution_warn = res.getDrawable(R.drawable.nutrient_solution_warn);

        Drawable water_change_normal = res.getDrawable(R.drawable.water_change_normal);// 换水
        Drawable water_change_warn = res.getDrawable(R.drawable.water_change_gray);

        Drawable child_lock_normal = res.getDrawable(R.drawable.new_child_lock_normal);// 锁头
        Drawable child_lock_warn = res.getDrawable(R.drawable.new_child_lock_blue);

        Drawable child_lock_img_normal = res.getDrawable(R.drawable.new_child_lock_img_normal);// 锁头图标
        Drawable child_lock_img_press = res.getDrawable(R.drawable.new_child_lock_img_blue);

        if (data_Push_Alert_Bucket == false) {
            bucket_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, filling_water_barrels_normal, null, null);
        } else {
            bucket_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, filling_water_barrels_warn, null, null);
        }
        if (data_Push_Alert_Skimmer == false) {
            collection_cup_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, collection_cup_normal, null, null);
        } else {
            collection_cup_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, collection_cup_warn, null, null);
        }
        if (data_Push_Alert_Nutrition == false) {
            nutrient_solution_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nutrient_solution_normal, null, null);
        } else {
            nutrient_solution_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nutrient_solution_warn, null, null);
        }
        // Only the value 1 selects the water_change_gray image; any other value shows the normal
        // one.
        if (data_State_Water_Exchange == 1) {
            water_change_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, water_change_warn, null, null);
        } else {
            water_change_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, water_change_normal, null, null);
        }
        if (data_Switch_Child_Lock == false) {
            show_child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, child_lock_normal, null, null);
        } else {
            show_child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, child_lock_warn, null, null);
        }

        // 手动点击事件更新UI
        Drawable temporary_light_normal = res.getDrawable(R.drawable.temporary_light_normal);// 灯光
        Drawable temporary_light_press = res.getDrawable(R.drawable.temporary_light_press);
        // A lamp state of 0 shows the normal icon and any other value the pressed one.
        if (data_State_Lamp == 0) {
            temporary_light_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, temporary_light_normal, null, null);
        } else {
            temporary_light_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, temporary_light_press, null, null);
        }

        // The lock button and the lock indicator above both follow data_Switch_Child_Lock, so they
        // always show the same state.
        if (data_Switch_Child_Lock == false) {
            child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, child_lock_img_normal, null, null);
        } else {
            child_lock_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, child_lock_img_press, null, null);
        }

        // 灯光设置
        if (data_Level_Lamp <= 0x09) {
            // Levels up to 0x09 show the custom mode, 0x0A the health mode and 0x0B the ornamental
            // mode; a level above 0x0B leaves the previous text in place.
            set_lamp_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Custom_pattern));
        } else if (data_Level_Lamp == 0x0A) {
            set_lamp_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Health_mode));
        } else if (data_Level_Lamp == 0x0B) {
            set_lamp_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Ornamental_pattern));
        }
        if (data_Time_On_Lamp != null && data_Time_Off_Lamp != null) {
            // Needs both arrays; the first two bytes of each are passed to transformTime and
            // joined as on time and off time.
            set_lamp_model_time_tv.setText(CommonUtil.getString(R.string.Light_cycle) + TransformTimesUtil.transformTime(data_Time_On_Lamp[0], data_Time_On_Lamp[1]) + "—" + TransformTimesUtil.transformTime(data_Time_Off_Lamp[0], data_Time_Off_Lamp[1]));
        }

        // The night lamp line always shows one of two texts, open or forbidden.
        if (data_Switch_NIght_Lamp == true) {
            set_lamp_night_light_tv.setText(CommonUtil.getString(R.string.night_light) + CommonUtil.getString(R.string.night_light_open));
        } else {
            set_lamp_night_light_tv.setText(CommonUtil.getString(R.string.night_light) + CommonUtil.getString(R.string.night_light_forbidden));
        }

        // 喂食界面更新
        if (data_Bak27 != null) {
            LogUtil.e(TAG, "data_Bak27===" + DataDecodeUtil.Bytes2HexString(data_Bak27));
            // Byte 0 is read as the feed mode; because Java bytes are signed, a byte of 0x80 or
            // more gives a negative mode, which skips the flag clearing below but still takes the
            // non-zero branch.
            int feedMode = data_Bak27[0x00];
            // The flag is stored in spf and defaults to true: a first report with mode 0 shows
            // hint51 once and clears it, and any report with mode above 0 clears it silently, so
            // hint51 appears at most once.
            boolean isFirst = spf.getBoolean("isFirst", true);// 首次登陆设备 保存在SharedPreferences
            if (feedMode > 0) {
                spf.edit().putBoolean("isFirst", false).commit();
            }
            if (isFirst && feedMode == 0) {
                showWarningDialog(CommonUtil.getString(R.string.hint51));
                spf.edit().putBoolean("isFirst", false).commit();
            }

            // Each label is built from a title resource plus a format resource, then filled by
            // String.format with the same placeholder text or number below.
            String feedingTimesFormat = CommonUtil.getString(R.string.Feeding_times) + CommonUtil.getString(R.string.hint85);
            String feedingQuantityFormat = CommonUtil.getString(R.string.feeding_quantity) + CommonUtil.getString(R.string.hint86);
            String throwTimeFormat = CommonUtil.getString(R.string.hint41) + CommonUtil.getString(R.string.hint85);
            String throwQuantityFormat = CommonUtil.getString(R.string.hint42) + CommonUtil.getString(R.string.hint87);

            // With mode 0 every feeding field shows the "— —" placeholder instead of a value.
            if (feedMode == 0x00) {
                set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.hint50));
                String set_autoFeeding_times_message = String.format(feedingTimesFormat, "— —");
                set_autoFeeding_times_tv.setText(set_autoFeeding_times_message);
                String set_autoFeeding_quantity_message = String.format(feedingQuantityFormat, "— —");
                set_autoFeeding_quantity_tv.setText(set_autoFeeding_quantity_message);
                String Throw_time_message = String.format(throwTimeFormat, "— —");
                throw_time_tv.setText(Throw_time_message);
                String Throw_quantity_message = String.format(throwQuantityFormat, "— —");
                throw_quantity_tv.setText(Throw_quantity_message);
            } else {
                // Mode 2 reads two times from bytes 1–4 and calls it the recommended mode only if
                // they match 10:00 and 18:00 exactly, for example 10:00 and 19:00 gives the custom
                // mode.
                if (feedMode == 0x02) {
                    String firstTime = TransformTimesUtil.transformTime(data_Bak27[0x01], data_Bak27[0x02]);
                    String secondTime = TransformTimesUtil.transformTime(data_Bak27[0x03], data_Bak27[0x04]);
                    if (firstTime.equals("10:00") && secondTime.equals("18:00")) {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Recommended_mode));
                    } else {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Custom_pattern));
                    }
                } else {
                    // Every other non-zero mode reads three times from bytes 1–6, so the array
                    // must hold at least 7 bytes; only 10:00, 16:00 and 20:00 count as the
                    // recommended mode.
                    String firstTime = TransformTimesUtil.transformTime(data_Bak27[0x01], data_Bak27[0x02]);
                    String secondTime = TransformTimesUtil.transformTime(data_Bak27[0x03], data_Bak27[0x04]);
                    String thirdTime = TransformTimesUtil.transformTime(data_Bak27[0x05], data_Bak27[0x06]);
                    if (firstTime.equals("10:00") && secondTime.equals("16:00") && thirdTime.equals("20:00")) {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Recommended_mode));
                    } else {
                        set_autoFeeding_model_tv.setText(CommonUtil.getString(R.string.model) + CommonUtil.getString(R.string.Custom_pattern));
                    }
                }
                // Both the feed count and the feeding-times line show the mode number itself, so
                // mode 2 shows 2 and mode 3 shows 3.
                String set_autoFeeding_times_message = String.format(feedingTimesFormat, feedMode + "");
                set_autoFeeding_times_tv.setText(set_autoFeeding_times_message);
                // The per-feed quantity is always shown as 10 and the thrown quantity as 4,
                // whatever the device reports.
                String set_autoFeeding_quantity_message = String.format(feedingQuantityFormat, "10");
                set_autoFeeding_quantity_tv.setText(set_autoFeeding_quantity_message);
                String Throw_time_message = String.format(throwTimeFormat, feedMode + "");
                throw_time_tv.setText(Throw_time_message);
                String Throw_quantity_message = String.format(throwQuantityFormat, "4");
                throw_quantity_tv.setText(Throw_quantity_message);
            }
        }
    }

    /**
     * 同步时间
     */
    private void sendSyncTime() {
        Calendar cal = Calendar.getInstance();
        LogUtil.e(TAG, "当前时间为：" + cal.get(Calendar.YEAR) + "年 " + (cal.get(Calendar.MONTH) + 1) + "月 " + cal.get(Calendar.DATE) + "日 " + cal.get(Calendar.HOUR_OF_DAY) + "时 " + cal.get(Calendar.MINUTE) + "分 " + cal.get(Calendar.SECOND) + "秒");
        // Seven bytes are sent: a fixed 0x00, the year modulo 100, the month plus one because
        // Calendar months start at 0 (January gives 1), the day, the hour on a 24-hour clock, the
        // minute and the second.
        byte[] data = {0x00, (byte) ((cal.get(Calendar.YEAR)) % 100), (byte) (cal.get(Calendar.MONTH) + 1), (byte) (cal.get(Calendar.DATE)),
                (byte) (cal.get(Calendar.HOUR_OF_DAY)),
                (byte) (cal.get(Calendar.MINUTE)),
                (byte) (cal.get(Calendar.SECOND))
        };
        // Sent with KEY_TIME_INT as sn, so the reply can be matched in didReceiveData; the time is
        // taken from the phone's default time zone.
        sendCommand(mDevice, "Time", GosApplication.KEY_TIME_INT, data);
    }

}
