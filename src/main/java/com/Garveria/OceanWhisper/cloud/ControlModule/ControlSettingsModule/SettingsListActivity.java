/*
 * Shows the settings rows for one device and turns a tap on a row into a settings screen, a rename
 * dialog or an unbind confirmation. Which rows appear, and in what order, depends on the device's
 * product key and the MCU hardware version string sent in the launching Intent. onCreate builds
 * the list in initData, and initEvent then maps each tapped list position back to an action using
 * the same key and version checks. Rename and unbind requests go out through the device SDK, and
 * their results arrive in didSetCustomInfo and didUnbindDevice, which return to the main screen on
 * success. onResume and onPause pass the shared SDK listener slot between this screen and the ones
 * it opens.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter.SettingsListAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.adapter.SpacesItemDecoration;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;

/**
 * 设置列表
 */
public class SettingsListActivity extends GosControlModuleBaseActivity {

    /**
     * Log tag built from the class's simple name and used by LogUtil when the home button is
     * handled.
     */
    private String TAG = SettingsListActivity.class.getSimpleName();
    /**
     * Session token read from preferences in initData and sent with every unbind request; it is an
     * empty string if none was saved.
     */
    private String token;
    /**
     * User id read from preferences next to the token and sent with it on unbind; it is also empty
     * if absent.
     */
    private String uid;
    /**
     * Built in initData around itemStateEntityList and given its click listener in initEvent, so
     * initData must run first.
     */
    private SettingsListAdapter adapter;
    /**
     * Found in initView and given its adapter in initData; initView must therefore run before
     * initData.
     */
    private RecyclerView setting_recyclerView;
    /**
     * The adapter holds this same list, so selection flags changed in the click handler show up
     * after notifyDataSetChanged. Its order is what the click positions in initEvent are matched
     * against.
     */
    private ArrayList<ItemStateEntity> itemStateEntityList;
    /**
     * Created once in initView and reused for every unbind confirmation; the title, text and
     * listener are set again before each show.
     */
    private WarningAlertDialog mWarningAlertDialog;
    /**
     * Read from the Intent extra "GizWifiDevice". The launching screen must supply it, because
     * initData calls methods on it directly.
     */
    private GizWifiDevice mDevice;                              //wifi data point device
    /**
     * May be null when the extra is absent. Every comparison is written as
     * "HXS-A1".equals(Mcu_hard_version), so null never throws and falls into the else branches.
     */
    private String Mcu_hard_version;
    private Dialog unbindSucceedDialog;                         //shown on unbinding, closed at destroy

    /**
     * Calls run in a fixed order: initView creates the RecyclerView, initData attaches the adapter
     * to it, and initEvent sets the click listener on that adapter. Moving a call earlier would
     * dereference a field that is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        setToolBar(true, CommonUtil.getString(R.string.Intelligent_ecosystem_Settings));
        initView();
        initData();
        initEvent();
    }

    /**
     * find all views by id
     */
    private void initView() {
        // Looked up after setContentView, which inflates the layout that holds this id.
        setting_recyclerView = findViewById(R.id.setting_recyclerView);

        /** Recycler 布局管理器  */
        setting_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setting_recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        // The cancel button is turned on once here, so every later confirmation offers both
        // confirm and cancel.
        mWarningAlertDialog = new WarningAlertDialog(this);         //Warning Dialog
        mWarningAlertDialog.setShowCancel(true);
    }

    /**
     * show all data
     */
    private void initData() {
        /** get user data */
        uid = spf.getString("Uid", "");
        // spf is the preferences object of the base activity; both reads fall back to an empty
        // string.
        token = spf.getString("Token", "");

        /** get GizWifiDevice object*/
        Intent intent = getIntent();
        // Child screens are launched with the same "GizWifiDevice" and "Mcu_hard_version" keys, so
        // they can read the device and version the same way.
        mDevice = intent.getParcelableExtra("GizWifiDevice");
        // A missing extra leaves this null, and initData then builds the ten-row list used for
        // versions other than HXS-A1 and HXS-A2.
        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");

        /** get a new listener for deviceStatusChanged data */
        mDevice.setListener(gizWifiDeviceListener);

        /** build the settings list */
        itemStateEntityList = new ArrayList<>();

        // The rows added in this method must stay in the same order as the position numbers
        // handled in initEvent(), because a click is routed by list index alone. Adding, removing
        // or reordering a row here shifts the meaning of every case after it. For this product
        // key, HXS-A1 gets 7 rows (positions 0 to 6) and HXS-A2 gets 9. Any other version, HXS-A3
        // or none, gets 10, with the consumables row at position 6 pushing the rest down by one.
        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
            // Only the HXS-A1 branch uses the prompt-tone and alarm-push labels at positions 2 and
            // 3.
            if ("HXS-A1".equals(Mcu_hard_version)) {
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Light_set)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Feeding_set)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Prompt_tone_switch_Settings)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Alarm_push_setting)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Device_renaming)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Unbundling_equipment)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Hardware_info)));
            } else {
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Light_set)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Feeding_set)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint68)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint69)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint159)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint15)));
                // The only row that differs between HXS-A2 and other versions. A null version also
                // adds it, because the equals call returns false.
                if (!"HXS-A2".equals(Mcu_hard_version)) {                                                           //HXS-A3 or other
                    itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint134)));
                }
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Device_renaming)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Unbundling_equipment)));
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Hardware_info)));
            }
        } else {
            // Under any other product key the version only chooses the label of the first row.
            // This branch always adds nine rows, positions 0 to 8.
            if ("HXS-2D".equals(Mcu_hard_version) || "HXS-3D".equals(Mcu_hard_version)) {
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Light_set_freshwater)));
            } else {
                itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Light_set)));
            }
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint68)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint69)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint159)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint15)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.hint208)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Device_renaming)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Unbundling_equipment)));
            itemStateEntityList.add(new ItemStateEntity(false, CommonUtil.getString(R.string.Hardware_info)));
        }
        // The adapter receives the list itself, not a snapshot, so later setSelect calls on its
        // items change what it draws.
        adapter = new SettingsListAdapter(this, itemStateEntityList);
        setting_recyclerView.setAdapter(adapter);
    }

    /**
     * 事件监听
     */
    private void initEvent() {
        // Every tap comes through this callback with the row's index in itemStateEntityList.
        adapter.setmClickListener(new SettingsListAdapter.OnItemOnClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // All flags are cleared first so that exactly one row is selected afterwards. For
                // example, tapping position 3 after position 1 leaves only row 3 marked, and
                // notifyDataSetChanged redraws every row.
                for (int i = 0; i < itemStateEntityList.size(); i++) {
                    itemStateEntityList.get(i).setSelect(false);
                }
                itemStateEntityList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

                // A fresh Bundle is made for each tap and filled only by the branch that runs.
                // Some branches add the version string and some add only the device.
                Bundle bundle = new Bundle();
                // The position is resolved by the same product key and version tests that built
                // the list. For example, with the other product key position 2 opens
                // ThermostatSetActivity, and with the checked key and HXS-A1 it opens
                // PromptToneSwitchSetActivity.
                switch (position) {
                    case 0:                                                                  //灯光设置
                        // Position 0 opens the same light screen for every key and version; the
                        // version is passed on so that screen can tell models apart.
                        Intent intent = new Intent(SettingsListActivity.this, LightSetActivity.class);
                        bundle.putParcelable("GizWifiDevice", mDevice);
                        bundle.putString("Mcu_hard_version", Mcu_hard_version);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:                                                                   //喂食设置
                        // The product key alone picks the feeding screen: NewFeedingSetActivity
                        // for the checked key, SetCycleActivity otherwise.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            Intent newFeedingIntent = new Intent(SettingsListActivity.this, NewFeedingSetActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            newFeedingIntent.putExtras(bundle);
                            startActivity(newFeedingIntent);
                        } else {
                            Intent cycleIntent = new Intent(SettingsListActivity.this, SetCycleActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            cycleIntent.putExtras(bundle);
                            startActivity(cycleIntent);
                        }
                        break;
                    case 2:
                        // For the checked key, HXS-A1 gets the prompt-tone screen at this position
                        // and every other version gets SetCycleActivity, which is sent only the
                        // device.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1
                                /** 设置提示音开关 */
                                Intent promptToneIntent = new Intent(SettingsListActivity.this, PromptToneSwitchSetActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                promptToneIntent.putExtras(bundle);
                                startActivity(promptToneIntent);
                            } else {
                                Intent cycleIntent = new Intent(SettingsListActivity.this, SetCycleActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                cycleIntent.putExtras(bundle);
                                startActivity(cycleIntent);
                            }
                        } else {
                            /** 智能温控 */
                            Intent thermostatIntent = new Intent(SettingsListActivity.this, ThermostatSetActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            thermostatIntent.putExtras(bundle);
                            startActivity(thermostatIntent);

                        }
                        break;
                    case 3:
                        // Same three-way split as position 2: HXS-A1 opens alarm push, other
                        // versions under the checked key open the thermostat screen, and other
                        // keys open the prompt-tone screen.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1
                                /** 报警推送设置 */
                                Intent alarmPushIntent = new Intent(SettingsListActivity.this, AlarmPushSetActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                alarmPushIntent.putExtras(bundle);
                                startActivity(alarmPushIntent);
                            } else {
                                Intent thermostatIntent = new Intent(SettingsListActivity.this, ThermostatSetActivity.class);
                                        bundle.putParcelable("GizWifiDevice", mDevice);
                                        bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                        thermostatIntent.putExtras(bundle);
                                startActivity(thermostatIntent);
                            }
                        } else {
                            /** 设置提示音开关 */
                            Intent promptToneIntent = new Intent(SettingsListActivity.this, PromptToneSwitchSetActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            promptToneIntent.putExtras(bundle);
                            startActivity(promptToneIntent);
                        }
                        break;
                    case 4:
                        // For HXS-A1 this is the rename row, so it opens the alias dialog instead
                        // of starting a screen.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1
                                /** 设备重命名 */
                                setDeviceInfo();
                            } else {
                                /** 设置提示音开关 */
                                Intent promptToneIntent = new Intent(SettingsListActivity.this, PromptToneSwitchSetActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                promptToneIntent.putExtras(bundle);
                                startActivity(promptToneIntent);
                            }
                        } else {
                            /** 报警推送设置 */
                            Intent newAlarmPushIntent = new Intent(SettingsListActivity.this, NewAlarmPushSetActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            newAlarmPushIntent.putExtras(bundle);
                            startActivity(newAlarmPushIntent);
                        }
                        break;
                    case 5:
                        // For HXS-A1 this is the unbind row; other versions under the checked key
                        // open AlarmPushSetActivity, and other keys open TempRectifyActivity.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1
                                /** 解绑设备 */
                                if (!mWarningAlertDialog.isShowing()) {
                                    mWarningAlertDialog.setTitle(CommonUtil.getString(R.string.Unbundling_equipment));
                                    mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint19));
                                    mWarningAlertDialog.setCallback(true);
                                    // The listener is replaced on each tap, so only the latest one
                                    // gets the confirm.
                                    mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                                        @Override
                                        public void onConfirm() {
                                            // progressDialog belongs to the base activity.
                                            // didUnbindDevice cancels it when the SDK reports
                                            // back, on success or failure.
                                            if (progressDialog != null) {
                                                progressDialog.show();
                                            }
                                            // The unbind call returns at once; its outcome is
                                            // handled in didUnbindDevice, which decides whether to
                                            // leave this screen.
                                            GizWifiSDK.sharedInstance().unbindDevice(uid, token, mDevice.getDid());
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    mWarningAlertDialog.show();
                                }
                            } else {
                                /** 报警推送设置 */
                                Intent alarmPushIntent = new Intent(SettingsListActivity.this, AlarmPushSetActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                alarmPushIntent.putExtras(bundle);
                                startActivity(alarmPushIntent);
                            }
                        } else {
                            /** 温度校准 */
                            Intent tempRectifyIntent = new Intent(SettingsListActivity.this, TempRectifyActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            tempRectifyIntent.putExtras(bundle);
                            startActivity(tempRectifyIntent);
                        }
                        break;
                    case 6:
                        // For the checked key, position 6 splits three ways: HXS-A1 opens hardware
                        // info, HXS-A2 opens the rename dialog, and any other version, including
                        // null, opens ConsumablesActivity. Other keys rename.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1
                                /** 硬件信息 */
                                Intent deviceInfoIntent = new Intent(SettingsListActivity.this, DeviceInfoActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                deviceInfoIntent.putExtras(bundle);
                                startActivity(deviceInfoIntent);
                            } else if ("HXS-A2".equals(Mcu_hard_version)) {  //HXS-A2
                                /** 设备重命名 */
                                setDeviceInfo();
                            } else {
                                /** 耗材管理 */
                                Intent consumablesIntent = new Intent(SettingsListActivity.this, ConsumablesActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                consumablesIntent.putExtras(bundle);
                                startActivity(consumablesIntent);
                            }
                        } else {
                            /** 设备重命名 */
                            setDeviceInfo();
                        }
                        break;
                    case 7:
                        // With the checked key the version decides what position 7 does; under
                        // other keys it is always the unbind confirmation.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1

                            } else if ("HXS-A2".equals(Mcu_hard_version)) {  //HXS-A2
                                /** 解绑设备 */
                                if (!mWarningAlertDialog.isShowing()) {
                                    mWarningAlertDialog.setTitle(CommonUtil.getString(R.string.Unbundling_equipment));
                                    mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint19));
                                    mWarningAlertDialog.setCallback(true);
                                    mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                                        @Override
                                        public void onConfirm() {
                                            if (progressDialog != null) {
                                                progressDialog.show();
                                            }
                                            // Sends the same uid, token and device id as the
                                            // HXS-A1 unbind path, so the result follows the same
                                            // didUnbindDevice path.
                                            GizWifiSDK.sharedInstance().unbindDevice(uid, token, mDevice.getDid().toString());
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    mWarningAlertDialog.show();
                                }
                            } else {
                                /** 设备重命名 */
                                setDeviceInfo();
                            }
                        } else {
                            /** 解绑设备 */
                            if (!mWarningAlertDialog.isShowing()) {
                                mWarningAlertDialog.setTitle(CommonUtil.getString(R.string.Unbundling_equipment));
                                mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint19));
                                mWarningAlertDialog.setCallback(true);
                                mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                                    @Override
                                    public void onConfirm() {
                                        if (progressDialog != null) {
                                            progressDialog.show();
                                        }
                                        GizWifiSDK.sharedInstance().unbindDevice(uid, token, mDevice.getDid().toString());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                mWarningAlertDialog.show();
                            }
                        }
                        break;
                    case 8:
                        // For the checked key, HXS-A2 opens DeviceInfoActivity with only the
                        // device, and versions other than HXS-A1 and HXS-A2 show the unbind
                        // confirmation; other keys open hardware info with the version too.
                        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                            if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1

                            } else if ("HXS-A2".equals(Mcu_hard_version)) {  //HXS-A2
                                /** 硬件信息 */
                                Intent deviceInfoIntent = new Intent(SettingsListActivity.this, DeviceInfoActivity.class);
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                deviceInfoIntent.putExtras(bundle);
                                startActivity(deviceInfoIntent);
                            } else {
                                /** 解绑设备 */
                                if (!mWarningAlertDialog.isShowing()) {
                                    mWarningAlertDialog.setTitle(CommonUtil.getString(R.string.Unbundling_equipment));
                                    mWarningAlertDialog.setmText(CommonUtil.getString(R.string.hint19));
                                    mWarningAlertDialog.setCallback(true);
                                    mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
                                        @Override
                                        public void onConfirm() {
                                            if (progressDialog != null) {
                                                progressDialog.show();
                                            }
                                            GizWifiSDK.sharedInstance().unbindDevice(uid, token, mDevice.getDid().toString());
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    mWarningAlertDialog.show();
                                }
                            }
                        } else {
                            /** 硬件信息 */
                            Intent deviceInfoIntent = new Intent(SettingsListActivity.this, DeviceInfoActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            deviceInfoIntent.putExtras(bundle);
                            startActivity(deviceInfoIntent);
                        }
                        break;
                    case 9:
                        // Positions 9 and up test only the version, not the product key.
                        if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1

                        } else if ("HXS-A2".equals(Mcu_hard_version)) {  //HXS-A2
                            // Sent only the device, without the version string.
                            Intent autoFeedIntent = new Intent(SettingsListActivity.this, AutoFeedPioeActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            autoFeedIntent.putExtras(bundle);
                            startActivity(autoFeedIntent);

                        } else {
                            /** 硬件信息 */
                            Intent deviceInfoIntent = new Intent(SettingsListActivity.this, DeviceInfoActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            deviceInfoIntent.putExtras(bundle);
                            startActivity(deviceInfoIntent);
                        }
                        break;
                    case 10:
                        // For HXS-A2 this position opens temperature calibration; for other
                        // versions it opens AutoFeedPioeActivity.
                        if ("HXS-A1".equals(Mcu_hard_version)) {  //HXS-A1

                        } else if ("HXS-A2".equals(Mcu_hard_version)) {  //HXS-A2
                            /** 温度校准 */
                            Intent tempRectifyIntent = new Intent(SettingsListActivity.this, TempRectifyActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            tempRectifyIntent.putExtras(bundle);
                            startActivity(tempRectifyIntent);
                        } else {
                            Intent autoFeedIntent = new Intent(SettingsListActivity.this, AutoFeedPioeActivity.class);
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            autoFeedIntent.putExtras(bundle);
                            startActivity(autoFeedIntent);
                        }
                        break;
                    case 11:
                        /** 温度校准 */
                        Intent tempRectifyIntent = new Intent(SettingsListActivity.this, TempRectifyActivity.class);
                        bundle.putParcelable("GizWifiDevice", mDevice);
                        tempRectifyIntent.putExtras(bundle);
                        startActivity(tempRectifyIntent);
                        break;
                }
            }
        });
    }


    /**
     * Called with the SDK's unbind result. The progress dialog is cancelled first in both
     * outcomes, so a failure leaves the user on this list with a toast.
     */
    @Override
    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // Any code other than GIZ_SDK_SUCCESS counts as failure, and toastError turns it into the
        // message shown.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            myToast(toastError(result));
        } else {
            // On success the confirmation dialog is shown, then the main screen is started and
            // this screen finishes; onDestroy closes the dialog with it.
            unbindDeviceSucceed();
            Intent intent = new Intent(this, GosMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 处理设置别名结果
     */
    @Override
    protected void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        // The base handling runs before this screen's own success or failure reaction.
        super.didSetCustomInfo(result, device);
        // On success the progress dialog shown by the rename Sure button is closed and the app
        // returns to GosMainActivity; this screen then finishes.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            myToast(CommonUtil.getString(R.string.successfully_set));
            progressDialog.cancel();
            Intent intent = new Intent(this, GosMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The failure toast adds the error enum's name after a colon, so the user sees which
            // code was returned.
            myToast(CommonUtil.getString(R.string.Setup_failed) + ":" + result.name());
        }
    }

    /**
     * handle the home button
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled. It finishes the screen, and the call still goes
        // to super, whose return value is passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                LogUtil.e(TAG, "点击home按钮");
                finish();
                break;
            default:
                break;
        }

        // Every item, handled or not, is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK and device listeners are single shared slots, so they are claimed again on every
        // resume. This takes them back after a child screen has replaced or cleared them.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
        // The device listener is also set in initData; setting it again here covers a child screen
        // that set its own listener on the same device object.
        mDevice.setListener(gizWifiDeviceListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /** release all mListener: before the screen below resumes and claims it */
        GizWifiSDK.sharedInstance().setListener(null);
    }

    @Override
    protected void onDestroy() {
        // A dialog still attached when the activity is destroyed would leak its window, so the
        // unbind success dialog is dismissed here.
        super.onDestroy();
        if (unbindSucceedDialog != null) {
            unbindSucceedDialog.dismiss();
        }
    }

    /**
     * 设置新设备的别名
     */
    private void setDeviceInfo() {
        // The placeholder EditText is added because AlertDialog blocks the soft keyboard when its
        // view has no text field. The real content is swapped in after show.
        final Dialog mDialog = new AlertDialog.Builder(SettingsListActivity.this, R.style.edit_dialog_style).setView(new EditText(this)).create();
        // With cancel turned off, back and outside taps are ignored, so only the Cancel and Sure
        // buttons close the dialog.
        mDialog.setCancelable(false);
        // show runs before setContentView because the AlertDialog builds its own layout on first
        // show, which would otherwise replace the custom one.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.alert_gos_set_newdevice_info);
        // Width is stretched to the screen and the window centred; the changed attributes only
        // apply once written back with setAttributes.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // The views are looked up in the window, since the custom layout was set there rather than
        // through the builder.
        final EditText etAlias = window.findViewById(R.id.etAlias);
        Button Sure_btn = window.findViewById(R.id.Sure_btn);
        Button Cancel_btn = window.findViewById(R.id.Cancel_btn);

        //set default alias name
        if (!TextUtils.isEmpty(mDevice.getAlias())) {
            // Read again here because the isEmpty check above only tested it.
            String alias = mDevice.getAlias();
            // HTML entities stored in the alias are turned back into characters for editing, for
            // example "A&amp;B" becomes "A&B". Because "&amp;" is replaced last, "&amp;lt;" ends
            // up as "&lt;", decoded once.
            alias = alias.replace("&lt;", "<");
            alias = alias.replace("&gt;", ">");
            alias = alias.replace("&quot;", "\"");
            alias = alias.replace("&#39;", "\'");
            alias = alias.replace("&amp;", "&");
            // Puts the decoded alias in the field with the cursor at its end.
            setEditText(etAlias, alias);
        }

        //Cancel Button action
        Cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        //sure button
        Sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects zero length, so an alias of spaces is accepted
                // and sent.
                if (TextUtils.isEmpty(etAlias.getText().toString())) {
                    myToast(CommonUtil.getString(R.string.hint17));
                } else {
                    //modify the name of device
                    mDevice.setCustomInfo("", etAlias.getText().toString());
                    // Dismissing first lets the dismiss listener hide the keyboard before the
                    // progress dialog covers the screen.
                    mDialog.dismiss();
                    // The loading text is set every time because progressDialog is shared with the
                    // unbind flow, which shows it without changing its message.
                    String loadingText = (String) getText(R.string.loadingtext);
                    progressDialog.setMessage(loadingText);
                    progressDialog.show();
                }
            }
        });

        // hide the keyboard when dismissing dialog
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyBoard();

            }
        });
    }

    /**
     * 解绑设备成功
     */
    private void unbindDeviceSucceed() {
        // Built with the same placeholder EditText and show-then-replace steps as the rename
        // dialog, but with an info layout and no buttons wired here.
        final Dialog mDialog = new AlertDialog.Builder(SettingsListActivity.this, R.style.edit_dialog_style).setView(new EditText(this)).create();
        // Cancelable, so back or an outside tap can close it before the screen finishes.
        mDialog.setCancelable(true);
        mDialog.show();
        // Kept in a field because didUnbindDevice finishes the screen right after this call, and
        // onDestroy needs the reference to dismiss it.
        unbindSucceedDialog = mDialog;
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.unbudle_device_succeed_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Fills the field and moves the cursor after the last character; for "Tank 1" the selection
     * lands at index 6. Clearing focus keeps the field from grabbing input as soon as the dialog
     * opens.
     */
    private void setEditText(EditText et, Object value) {
        et.setText(value.toString());
        et.setSelection(value.toString().length());
        et.clearFocus();
    }
}
