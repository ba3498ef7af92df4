/*
 * Shows and edits the lighting settings of a GizWifiDevice: a lamp on and off schedule, a carousel
 * of three lighting-mode cards, a night-lamp switch and a cylinder-head switch that can be hidden.
 * onCreate builds the views, reads the device and Mcu_hard_version extras, wires the listeners and
 * creates the handler, and onResume registers the device listener and requests status under a
 * timeout. Reports reach didReceiveData, which parses them and, while isUpdate is set, posts
 * UPDATE_UI so updateUI redraws from the parsed data_ fields. Taps update the views at once and
 * send commands through sendCommand, whose field names and values depend on whether the product
 * key equals GosApplication.PRODUCT_KEY.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardPagerAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.NewCardItem;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetColorTemperatureDialog;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetTimeDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ScrollHelper;
import com.leochuan.ViewPagerLayoutManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the click listener for the time row and both switches, and is passed to HandlerHolder so
 * posted messages arrive in handleMessage.
 */
public class LightSetActivity extends GosControlModuleBaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private String TAG = LightSetActivity.class.getSimpleName();
    private LinearLayout time_layout_btn;

    /**
     * The start and end texts are read back and split on ":" in onClick, so they must keep the
     * hour:minute form that TransformTimesUtil produces.
     */
    private TextView start_time_tv, end_time_tv, time_lag_tv;
    private RecyclerView carousel_recyclerView;
    private ImageView light_set_rBtn, cylinder_head_set_rBtn;
    private LinearLayout light_layout, cylinder_head_layout;

    private SetTimeDialog mSetTimeDialog;
    private SetColorTemperatureDialog mSetColorTemperatureDialog;

    /**
     * isLightSet and isCylinderSet track which image each switch shows; onClick flips them and
     * updateUI resets them from the report.
     */
    private boolean isLightSet = false;
    private boolean isCylinderSet = false;
    /**
     * Gates redraws from reports: it starts true so the first report draws the screen, and each
     * redraw clears it.
     */
    private boolean isUpdate = true;

    private GizWifiDevice mDevice;

    private HandlerUtils.HandlerHolder mHandler;

    //适配器
    private CardPagerAdapter mCardAdapter;
    /**
     * Selects the title, the card texts, whether the cylinder-head row is shown and where the
     * custom card leads; the equals calls on literals keep a missing extra from throwing here.
     */
    private String Mcu_hard_version;

    /**
     * Its ordinals serve as handler message ids, so reordering or adding constants changes the ids
     * that handleMessage decodes.
     */
    public enum lightSet_key {
        UPDATE_UI

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds the views initData fills, and initData creates the
        // layout manager, adapter and colour dialog that initEvent attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_set);
        initView();
        initData();
        initEvent();
        initHandler();
    }

    private void initView() {
        time_layout_btn = findViewById(R.id.time_layout_btn);

        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);
        time_lag_tv = findViewById(R.id.time_lag_tv);

        carousel_recyclerView = findViewById(R.id.carousel_recyclerView);

        light_set_rBtn = findViewById(R.id.light_set_rBtn);
        cylinder_head_set_rBtn = findViewById(R.id.cylinder_head_set_rBtn);

        light_layout = findViewById(R.id.light_layout);
        cylinder_head_layout = findViewById(R.id.cylinder_head_layout);

        mSetTimeDialog = new SetTimeDialog(this,true);
        // The time dialog opens from the bottom of the screen.
        mSetTimeDialog.setGravity(Gravity.BOTTOM,true);
    }

    private ScaleLayoutManager scaleLayoutManager;

    private void initData() {
        Intent intent = getIntent();
        // A missing device extra leaves mDevice null, and the getProductKey call further down then
        // throws.
        mDevice = intent.getParcelableExtra("GizWifiDevice");

        Mcu_hard_version = intent.getStringExtra("Mcu_hard_version");

        // HXS-2D and HXS-3D use the freshwater title and their own card texts. The same check
        // picks the card set below.
        if ("HXS-2D".equals(Mcu_hard_version) || "HXS-3D".equals(Mcu_hard_version)) {
            setToolBar(true, CommonUtil.getString(R.string.Light_set_freshwater));
        } else {
            setToolBar(true, CommonUtil.getString(R.string.Light_set));
        }

        scaleLayoutManager = new ScaleLayoutManager(this, CommonUtil.dp2px(100));
        carousel_recyclerView.setLayoutManager(scaleLayoutManager);
        scaleLayoutManager.setItemSpace(0);
        scaleLayoutManager.setMinScale(0.8f);
        scaleLayoutManager.setMoveSpeed(1);
        // Infinite mode lets the three cards wrap around, and the snap helper below centres the
        // nearest card when a scroll ends.
        scaleLayoutManager.setInfinite(true);

        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(carousel_recyclerView);

        // 设置adapter
        mCardAdapter = new CardPagerAdapter();

        // Both sets add three cards in the same order, health, ornamental, custom, and the
        // listeners and updateUI index them as 0, 1 and 2, so the count and order must stay.
        if ("HXS-2D".equals(Mcu_hard_version) || "HXS-3D".equals(Mcu_hard_version)) {
            mCardAdapter.addCardItem(new NewCardItem(false, R.string.hint272, R.string.hint275, R.string.hint103, R.drawable.health_mode_img, R.drawable.select_health_mode_img));
            mCardAdapter.addCardItem(new NewCardItem(false, R.string.hint273, R.string.hint276, R.string.hint103, R.drawable.ornamental_pattern_img, R.drawable.select_ornamental_pattern_img));
            mCardAdapter.addCardItem(new NewCardItem(false, R.string.Custom_pattern, R.string.Custom_pattern_hint, R.string.hint103, R.drawable.custom_pattern_img, R.drawable.select_custom_pattern_img));

        } else {
            mCardAdapter.addCardItem(new NewCardItem(false, R.string.Health_mode, R.string.Health_mode_hint, R.string.hint103, R.drawable.health_mode_img, R.drawable.select_health_mode_img));
            mCardAdapter.addCardItem(new NewCardItem(false, R.string.Ornamental_pattern, R.string.Ornamental_pattern_hint, R.string.hint103, R.drawable.ornamental_pattern_img, R.drawable.select_ornamental_pattern_img));
            mCardAdapter.addCardItem(new NewCardItem(false, R.string.Custom_pattern, R.string.Custom_pattern_hint, R.string.hint103, R.drawable.custom_pattern_img, R.drawable.select_custom_pattern_img));
        }
        carousel_recyclerView.setAdapter(mCardAdapter);

        mSetColorTemperatureDialog = new SetColorTemperatureDialog(this);

        // The cylinder-head row is hidden only for the PRODUCT_KEY device with HXS-A1 or HXS-A2;
        // every other case shows it.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            if ("HXS-A1".equals(Mcu_hard_version) || "HXS-A2".equals(Mcu_hard_version)) {
                cylinder_head_layout.setVisibility(View.GONE);
            } else {
                cylinder_head_layout.setVisibility(View.VISIBLE);
            }
        } else {
            cylinder_head_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        time_layout_btn.setOnClickListener(this);

        light_set_rBtn.setOnClickListener(this);

        cylinder_head_set_rBtn.setOnClickListener(this);

        mSetTimeDialog.setmListener(new SetTimeDialog.OnTimeChangeListener() {
            @Override
            public void onTimeChange(int startHour,
                                     int startMinute,
                                     int endHour,
                                     int endMinute,
                                     int totalTime) {
                String input = CommonUtil.getString(R.string.set_time_difference);
                // totalTime is in minutes and is shown as hours and minutes, e.g. 90 gives 1 and
                // 30.
                String output = String.format(input, totalTime / 60, totalTime % 60);
                time_lag_tv.setText(output);

                start_time_tv.setText(TransformTimesUtil.transformTime(startHour, startMinute));
                // Hour and minute are sent as two single bytes, which hold 0 to 23 and 0 to 59
                // without loss.
                sendCommand(mDevice, "Time_On_Lamp", GosApplication.KEY_TIME_ON_LAMP_INT, new byte[]{(byte) startHour, (byte) startMinute});

                end_time_tv.setText(TransformTimesUtil.transformTime(endHour, endMinute));
                // Both schedule commands are sent on every change, even if only one end moved.
                sendCommand(mDevice, "Time_Off_Lamp", GosApplication.KEY_TIME_OFF_LAMP_INT, new byte[]{(byte) endHour, (byte) endMinute});
            }
        });

        mSetColorTemperatureDialog.setmListener(new SetColorTemperatureDialog.onSetColorTemperatureListener() {
            @Override
            public void onCancel(int position) {
                // The position argument is not used; the selection comes from data_Level_Lamp
                // instead.
                List<NewCardItem> datas = mCardAdapter.getmData();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelect(false);
                }
                // Cancelling restores the selection that matches the last reported level, as
                // updateUI maps it: 10 and 11 select their cards, and any other value, a custom
                // level, selects the custom card.
                if (data_Level_Lamp == 10) {
                    datas.get(0).setSelect(true);
                    carousel_recyclerView.scrollToPosition(0);
                } else if (data_Level_Lamp == 11) {
                    datas.get(1).setSelect(true);
                    carousel_recyclerView.scrollToPosition(1);
                } else {
                    datas.get(2).setSelect(true);
                    carousel_recyclerView.scrollToPosition(2);
                }

                mCardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onConfirm(int position) {
                // Confirming any level always marks the custom card, since a chosen level counts
                // as a custom one.
                List<NewCardItem> datas = mCardAdapter.getmData();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelect(false);
                }
                datas.get(2).setSelect(true);
                mCardAdapter.notifyDataSetChanged();
                // The chosen position is sent as Level_Lamp, the same field updateUI reads; on the
                // PRODUCT_KEY path any value other than 10 or 11 then shows the custom card.
                sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, position);
            }
        });

        // The page listener only logs, so swiping to a card selects nothing and sends no command;
        // only a tap does.
        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.e(TAG, "选中" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.e(TAG, "onPageScrollStateChanged==========" + state);
            }
        });

        mCardAdapter.setOnItemClickListener(new CardPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                LogUtil.e(TAG, "pos========" + pos);
                // Level values differ by product key: PRODUCT_KEY devices get 10, 11 and 9 for
                // cards 0, 1 and 2, others get 1, 2 and 0, matching the reverse mapping in
                // updateUI.
                switch (pos) {
                    case 0:
                    case 1:
                        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                            if (pos == 0) {
                                sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, 10);
                            } else if (pos == 1) {
                                sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, 11);
                            }
                        } else {
                            if (pos == 0) {
                                sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, 1);
                            } else {
                                sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, 2);
                            }
                        }
                        // The tapped card is centred, then marked as the only selected card before
                        // the adapter redraws.
                        ScrollHelper.smoothScrollToTargetView(carousel_recyclerView, v);
                        for (int i = 0; i < mCardAdapter.getmData().size(); i++) {
                            mCardAdapter.getmData().get(i).setSelect(false);
                        }
                        mCardAdapter.getmData().get(pos).setSelect(true);
                        mCardAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                            // 9 is sent before either branch, so the device enters custom mode
                            // whether the activity or the dialog follows.
                            sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, 9);
                            if ("HXS-A3".equals(Mcu_hard_version)) {
                                // Setting isUpdate before leaving makes the first report after
                                // returning redraw the screen with what was changed in
                                // CustomLightActivity.
                                isUpdate = true;
                                // The extras use the same keys initData reads, so
                                // CustomLightActivity gets the same device and version.
                                Intent intent = new Intent(LightSetActivity.this, CustomLightActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("GizWifiDevice", mDevice);
                                bundle.putString("Mcu_hard_version", Mcu_hard_version);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                ScrollHelper.smoothScrollToTargetView(carousel_recyclerView, v);
                                // Only levels below 10 preset the dialog, so after health or
                                // ornamental mode (10 or 11) it keeps its previous position.
                                if (data_Level_Lamp < 10) {
                                    mSetColorTemperatureDialog.setPosition(data_Level_Lamp);
                                }
                                mSetColorTemperatureDialog.show();
                            }
                        } else {
                            sendCommand(mDevice, "Level_Lamp", GosApplication.KEY_LEVEL_LAMP_INT, 0);
                            isUpdate = true;
                            Intent intent = new Intent(LightSetActivity.this, CustomLightActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("GizWifiDevice", mDevice);
                            bundle.putString("Mcu_hard_version", Mcu_hard_version);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    private void initHandler() {
        // Created last, but before onResume, which posts the timeout runnable on it.
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is used directly as an index into the enum values, so it must be an ordinal
        // sent in didReceiveData. Any other value throws ArrayIndexOutOfBoundsException.
        lightSet_key key = lightSet_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
        }
    }

    private void updateUI() {
        // data_Time_On_Lamp and data_Time_Off_Lamp hold hour at index 0 and minute at index 1.
        start_time_tv.setText(TransformTimesUtil.transformTime(data_Time_On_Lamp[0], data_Time_On_Lamp[1]));
        end_time_tv.setText(TransformTimesUtil.transformTime(data_Time_Off_Lamp[0], data_Time_Off_Lamp[1]));
        int startMinutes = data_Time_On_Lamp[0] * 60 + data_Time_On_Lamp[1];
        int endMinutes = data_Time_Off_Lamp[0] * 60 + data_Time_Off_Lamp[1];

        int spanMinutes;
        // An off time at or before the on time is taken as the next day, e.g. on 20:00 and off
        // 08:00 give 480 + 1440 - 1200 = 720 minutes, 12 h 0 min; equal times give 24 h 0 min.
        if (endMinutes > startMinutes) {
            spanMinutes = endMinutes - startMinutes;
        } else {
            spanMinutes = endMinutes + 24 * 60 - startMinutes;
        }

        String input = CommonUtil.getString(R.string.set_time_difference);
        String output = String.format(input, spanMinutes / 60, spanMinutes % 60);
        time_lag_tv.setText(output);

        List<NewCardItem> datas = mCardAdapter.getmData();
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelect(false);
        }
        // Level to card mapping: PRODUCT_KEY devices put 10 on card 0, 11 on card 1 and anything
        // else on custom; others put 0 on custom, 1 on card 0 and anything else on card 1.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            if (data_Level_Lamp == 10) {
                datas.get(0).setSelect(true);
                carousel_recyclerView.scrollToPosition(0);
            } else if (data_Level_Lamp == 11) {
                datas.get(1).setSelect(true);
                carousel_recyclerView.scrollToPosition(1);
            } else {
                datas.get(2).setSelect(true);
                carousel_recyclerView.scrollToPosition(2);
            }
        } else {
            if (data_Level_Lamp == 0) {
                datas.get(2).setSelect(true);
                carousel_recyclerView.scrollToPosition(2);
            } else if (data_Level_Lamp == 1) {
                datas.get(0).setSelect(true);
                carousel_recyclerView.scrollToPosition(0);
            } else {
                datas.get(1).setSelect(true);
                carousel_recyclerView.scrollToPosition(1);
            }
        }
        mCardAdapter.notifyDataSetChanged();

        // The switch flags are set together with their images so the next tap in onClick sends the
        // opposite value.
        if (data_Switch_NIght_Lamp) {
            isLightSet = true;
            light_set_rBtn.setImageResource(R.drawable.two_on_img);
        } else {
            isLightSet = false;
            light_set_rBtn.setImageResource(R.drawable.two_off_img);
        }

        boolean isOpen;

        // The cylinder head switch reads Bak5 for this product key and Open_On_Lamp otherwise.
        // This must match the fields sent in onClick.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            isOpen = data_Bak5;
        } else {
            isOpen = data_Open_On_Lamp;
        }

        if (isOpen) {
            isCylinderSet = true;
            cylinder_head_set_rBtn.setImageResource(R.drawable.two_on_img);
        } else {
            isCylinderSet = false;
            cylinder_head_set_rBtn.setImageResource(R.drawable.two_off_img);
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // The super call runs before the result check, so it sees failed reports too.
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        // Failed reports and those without a data entry are skipped; the progress dialog then
        // stays until mRunnable fires.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            // The parser is chosen by the reporting device's product key, the same test the rest
            // of the class applies to mDevice.
            if (device.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                getDataFromReceiveDataMap(dataMap);
            } else {
                getNewDataFromReceiveDataMap(dataMap);
            }
            // Any successful report closes the progress dialog, even when isUpdate is already
            // false and no redraw follows.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            // Only the first successful report after isUpdate is set redraws the screen. It starts
            // true, so the first report after opening redraws, and onItemClick sets it again before
            // CustomLightActivity opens. Later reports do not overwrite the switches or cards the
            // user has just changed.
            if (isUpdate) {
                isUpdate = false;
                // The message id is the enum ordinal, which handleMessage turns back into
                // lightSet_key.
                mHandler.sendEmptyMessage(LightSetActivity.lightSet_key.UPDATE_UI.ordinal());
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_layout_btn:
                String start_time_str = start_time_tv.getText().toString();
                String end_time_str = end_time_tv.getText().toString();
                // parseInt reads the current texts back into numbers, so the dialog opens at the
                // times shown; text without a colon or with non-numeric parts throws here.
                mSetTimeDialog.setTimeDotBean(Integer.parseInt(start_time_str.split(":")[0]),
                        Integer.parseInt(start_time_str.split(":")[1]),
                        Integer.parseInt(end_time_str.split(":")[0]),
                        Integer.parseInt(end_time_str.split(":")[1]));

                mSetTimeDialog.show();
                break;

            case R.id.light_set_rBtn:
                // The switch image and flag change at once, before the device confirms, and 1 or 0
                // is sent for on or off.
                if (!isLightSet) {
                    isLightSet = true;
                    light_set_rBtn.setImageResource(R.drawable.two_on_img);
                    sendCommand(mDevice, "Switch_NIght_Lamp", GosApplication.KEY_SWITCH_NIGHT_LAMP_INT, 1);
                } else {
                    isLightSet = false;
                    light_set_rBtn.setImageResource(R.drawable.two_off_img);
                    sendCommand(mDevice, "Switch_NIght_Lamp", GosApplication.KEY_SWITCH_NIGHT_LAMP_INT, 0);
                }
                break;

            case R.id.cylinder_head_set_rBtn:
                // The field written here must be the one updateUI reads, Bak5 or Open_On_Lamp, or
                // the switch would show a value other than the one sent.
                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    if (!isCylinderSet) {
                        isCylinderSet = true;
                        cylinder_head_set_rBtn.setImageResource(R.drawable.two_on_img);
                        sendCommand(mDevice, "Bak5", GosApplication.KEY_Bak5_INT, 1);
                    } else {
                        isCylinderSet = false;
                        cylinder_head_set_rBtn.setImageResource(R.drawable.two_off_img);
                        sendCommand(mDevice, "Bak5", GosApplication.KEY_Bak5_INT, 0);
                    }
                } else {
                    if (!isCylinderSet) {
                        isCylinderSet = true;
                        cylinder_head_set_rBtn.setImageResource(R.drawable.two_on_img);
                        sendCommand(mDevice, "Open_On_Lamp", GosApplication.KEY_OPEN_ON_LAMP_INT, 1);
                    } else {
                        isCylinderSet = false;
                        cylinder_head_set_rBtn.setImageResource(R.drawable.two_off_img);
                        sendCommand(mDevice, "Open_On_Lamp", GosApplication.KEY_OPEN_ON_LAMP_INT, 0);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from CustomLightActivity, so each return sets
        // the listener again and asks for fresh status behind the progress dialog.
        mDevice.setListener(gizWifiDeviceListener);
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout stops it from toasting or finishing after the activity is
        // gone.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 获取设备的最新状态
     */
    private void getStatusOfDevice() {
        // The dialog stays up until a report arrives or mRunnable cancels it. A controllable
        // device gets the same 10 s check, so a failed reply does not leave the dialog up.
        progressDialog.show();
        // Status is requested only from a controllable device; otherwise the code just waits, 10 s
        // on LAN and 20 s off it, for the device to become controllable.
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
            mHandler.postDelayed(mRunnable, 10 * 1000);
        } else {
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, 10 * 1000);
            } else {
                mHandler.postDelayed(mRunnable, 20 * 1000);
            }
        }
    }

    /**
     * When the timeout fires, a controllable device only loses the progress dialog, while any
     * other state closes the screen.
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

    /**
     * Shows the unit-exception text and finishes the activity, returning to the previous screen.
     */
    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    private boolean isDeviceCanBeControlled() {
        // Only GizDeviceControlled counts; every other net status, online but not yet controlled
        // included, returns false.
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

}
