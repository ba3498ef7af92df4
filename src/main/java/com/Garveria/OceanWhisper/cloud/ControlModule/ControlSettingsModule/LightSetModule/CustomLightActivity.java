/*
 * Lets the user set light channel levels on a Gizwits device, using one of two layouts picked by
 * product key. A device matching GosApplication.PRODUCT_KEY gets four sliders sent through the
 * Auto_Feed array, plus the Bak4 switch and Bak25 duration. Any other device gets three sliders
 * sent through Auto_Lamp, plus Switch_Fade and Time_Fade. onResume requests device status;
 * didReceiveData parses each reply and, while isUpdate is set, posts UPDATE_UI so updateUI
 * refreshes the screen on the handler. Element 0 of the array is sent as 1 while this screen is in
 * use and as 0 when the user leaves.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.MyVerticalStepView;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetThermostatDialog;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own seek bar listener, handler target and click listener, so every slider move, tap
 * and handler message lands in the methods of this class.
 */
public class CustomLightActivity extends GosControlModuleBaseActivity implements OnSeekChangeListener,HandlerUtils.OnReceiveMessageListener, View.OnClickListener{

    private String TAG = CustomLightActivity.class.getSimpleName();
    private MyVerticalStepView VerticalStepView;
    /**
     * Device passed in the launching Intent; every command and status request goes to it, and its
     * product key decides which set of data points the screen reads and writes.
     */
    private GizWifiDevice mDevice;
    private IndicatorSeekBar aisleDebug_SeekBar1, aisleDebug_SeekBar2, aisleDebug_SeekBar3, aisleDebug_SeekBar4;
    private TextView pos_text1, pos_text2, pos_text3, pos_text4;
    private ImageView sun_set_rBtn;
    private TextView time_tv_btn, color_tv1, color_tv2, color_tv3, color_tv4,light_hint_tv1,explain_tv,value_tv;
    /**
     * Local mirror of the fade switch drawn by sun_set_rBtn; updateUI loads it from data_Bak4 or
     * data_Switch_Fade, and onClick flips it before the device confirms anything.
     */
    private boolean isOnOff = false;
    private HandlerUtils.HandlerHolder mHandler;
    private SetThermostatDialog setThermostatDialog;
    /**
     * Starts true so the first successful reply refreshes the screen; didReceiveData clears it
     * after posting UPDATE_UI and onStopTrackingTouch sets it again, so replies arriving in
     * between don't reload the sliders.
     */
    private boolean isUpdate = true;
    /**
     * Duration label currently chosen, in the option set of the active layout (for example "1.5"
     * or "30"); passed to the dialog so it opens on that value.
     */
    private String duration;
    private WarningAlertDialog mWarningAlertDialog;
    /**
     * Hardware version string from the launching Intent; "HXS-2D" and "HXS-3D" get relabelled,
     * recoloured channels in initData.
     */
    private String Mcu_hard_version;
    private LinearLayout layout3;//第三个通道

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_light);
        setToolBar(true, CommonUtil.getString(R.string.hint149));
        // Order matters: initData fills views found by initView, and the listeners set in
        // initEvent use mDevice, which initData assigns.
        initView();
        initData();
        initEvent();
        initHandler();
    }

    /**
     * handleMessage looks up msg.what by ordinal, so only ordinals of this enum may be sent.
     */
    public enum CustomLight_key
    {
        UPDATE_UI
    }

    /**
     * Finds all views and builds both dialogs once; the same dialog objects are reused each time
     * they are shown.
     */
    private void initView() {
        VerticalStepView = findViewById(R.id.VerticalStepView);

        layout3 = findViewById(R.id.layout3);
        aisleDebug_SeekBar1 = findViewById(R.id.aisleDebug_SeekBar1);
        aisleDebug_SeekBar2 = findViewById(R.id.aisleDebug_SeekBar2);
        aisleDebug_SeekBar3 = findViewById(R.id.aisleDebug_SeekBar3);
        aisleDebug_SeekBar4 = findViewById(R.id.aisleDebug_SeekBar4);
        light_hint_tv1 = findViewById(R.id.light_hint_tv1);
        pos_text1 = findViewById(R.id.pos_text1);
        pos_text2 = findViewById(R.id.pos_text2);
        pos_text3 = findViewById(R.id.pos_text3);
        pos_text4 = findViewById(R.id.pos_text4);
        sun_set_rBtn = findViewById(R.id.sun_set_rBtn);
        time_tv_btn = findViewById(R.id.tiem_tv_btn);

        color_tv1 = findViewById(R.id.color_tv1);
        color_tv2 = findViewById(R.id.color_tv2);
        color_tv3 = findViewById(R.id.color_tv3);
        color_tv4 = findViewById(R.id.color_tv4);
        explain_tv = findViewById(R.id.explain_tv);
        value_tv = findViewById(R.id.value_tv);


        mWarningAlertDialog = new WarningAlertDialog(this);
        setThermostatDialog = new SetThermostatDialog(this);
        // The duration picker slides up from the bottom of the screen.
        setThermostatDialog.setGravity(Gravity.BOTTOM,true);
    }

    private void initData() {
        Intent intent = getIntent();
        // The device arrives as a Parcelable stored under its class's simple name, and the base
        // class's listener is registered on it here, before any status request is made in
        // onResume.
        mDevice = intent.getParcelableExtra(GizWifiDevice.class.getSimpleName());
        mDevice.setListener(gizWifiDeviceListener);
        Mcu_hard_version =intent.getStringExtra("Mcu_hard_version");
        // Four-channel layout: the third channel row is shown and the step view is told to draw
        // its third step.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            explain_tv.setText(Html.fromHtml(CommonUtil.getString( R.string.hint166)));
            light_hint_tv1.setText(CommonUtil.getString( R.string.hint151));
            layout3.setVisibility(View.VISIBLE);
            VerticalStepView.setShow3(true);
        } else {
            Log.e("Mcu_hard_version",Mcu_hard_version);
            // HXS-2D and HXS-3D use the three-channel layout with their own channel labels and
            // with green, dark blue and red tints on sliders 1, 2 and 4 and on the matching step
            // images.
            if("HXS-2D".equals(Mcu_hard_version)||"HXS-3D".equals(Mcu_hard_version)){
                explain_tv.setText(Html.fromHtml(CommonUtil.getString( R.string.hint218)));
                light_hint_tv1.setText(CommonUtil.getString( R.string.hint283));
                color_tv1.setText(CommonUtil.getString( R.string.hint281));
                color_tv2.setText(CommonUtil.getString( R.string.hint282));
                color_tv4.setText(CommonUtil.getString( R.string.hint280));
                layout3.setVisibility(View.GONE);
                VerticalStepView.setShow3(false);
                aisleDebug_SeekBar1.setTrackProgressColor(Color.parseColor("#47AD67"));
                aisleDebug_SeekBar1.setThumbDrawable(CommonUtil.getDrawable(R.drawable.green_img));
                VerticalStepView.setImg1(CommonUtil.getDrawable(R.drawable.green_img));
                aisleDebug_SeekBar2.setTrackProgressColor(Color.parseColor("#1051B9"));
                aisleDebug_SeekBar2.setThumbDrawable(CommonUtil.getDrawable(R.drawable.dark_blue_img));
                VerticalStepView.setImg2(CommonUtil.getDrawable(R.drawable.dark_blue_img));
                aisleDebug_SeekBar4.setTrackProgressColor(Color.parseColor("#D94E4E"));
                aisleDebug_SeekBar4.setThumbDrawable(CommonUtil.getDrawable(R.drawable.red_img));
                VerticalStepView.setImg4(CommonUtil.getDrawable(R.drawable.red_img));
            }else {
                explain_tv.setText(Html.fromHtml(CommonUtil.getString( R.string.hint218)));
                light_hint_tv1.setText(CommonUtil.getString( R.string.hint217));
                layout3.setVisibility(View.GONE);
                VerticalStepView.setShow3(false);
            }

        }
    }

    private void initEvent() {
        sun_set_rBtn.setOnClickListener(this);
        time_tv_btn.setOnClickListener(this);

        aisleDebug_SeekBar1.setOnSeekChangeListener(this);
        aisleDebug_SeekBar2.setOnSeekChangeListener(this);
        aisleDebug_SeekBar3.setOnSeekChangeListener(this);
        aisleDebug_SeekBar4.setOnSeekChangeListener(this);
        // This dialog is shown by updateUI when data_State_Lamp isn't 1; confirming sends the same
        // custom-mode command updateUI would have sent, and cancelling closes the screen.
        mWarningAlertDialog.setMyListener(new WarningAlertDialog.OnWarningAlertDialogConfirm() {
            @Override
            public void onConfirm() {
                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    data_Auto_Feed[0] = (byte) 1;
                    sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
                } else {
                    data_Auto_Lamp[0] = (byte) 1;
                    sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        // Turns the picked duration label into the device's code. PRODUCT_KEY devices map 0.5, 1,
        // 1.5 and 2 to 1–4 and anything else to 0; other devices map 1, 5, 10 and 30 to 1–4 and
        // anything else to 1. For example, picking "1.5" on a PRODUCT_KEY device sends Bak25 = 3.
        setThermostatDialog.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override
            public void OnConfirmChangeData(String selectData) {
                String output ;
                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {

                    String input =CommonUtil.getString( R.string.hint158);
                    output  = String.format(input, selectData);
                }else {
                    String input =CommonUtil.getString( R.string.hint214);
                    output  = String.format(input, selectData);

                }
                // The label changes right away from the picked value, without waiting for the
                // device to confirm.
                time_tv_btn.setText(output);

                // Stored so the next opening of the dialog preselects this choice.
                duration = selectData;
                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    if (selectData.equals("0.5")) {
                        data_Bak25 = 1;
                    } else if (selectData.equals("1")) {
                        data_Bak25 = 2;
                    } else if (selectData.equals("1.5")) {
                        data_Bak25 = 3;
                    } else if (selectData.equals("2")) {
                        data_Bak25 = 4;
                    }else {
                        data_Bak25 = 0;
                    }
                    sendCommand(mDevice, "Bak25", GosApplication.KEY_BAK25_INT, data_Bak25);
                } else {

                    if (selectData.equals("1")) {
                        data_Time_Fade = 1;
                    } else if (selectData.equals("5")) {
                        data_Time_Fade = 2;
                    } else if (selectData.equals("10")) {
                        data_Time_Fade = 3;
                    } else if (selectData.equals("30")) {
                        data_Time_Fade = 4;
                    } else {
                        data_Time_Fade = 1;
                    }
                    sendCommand(mDevice, "Time_Fade", GosApplication.KEY_TIME_FADE_INT, data_Time_Fade);

                }
            }


            @Override
            public void OnConfirmTimeChangeData(String h, String m) {

            }
        });
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * Sets the text and shows the dialog only when it isn't already visible, so repeated calls
     * while it's open neither stack dialogs nor change the text shown.
     */
    public void showWarningDialog(String msg) {
        if (!mWarningAlertDialog.isShowing()) {
            mWarningAlertDialog.setmText(msg);
            mWarningAlertDialog.show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // UPDATE_UI has ordinal 0, so the sendEmptyMessage(0) posted by didReceiveData arrives
        // here.
        CustomLight_key key = CustomLight_key.values()[msg.what];

        switch (key) {
            case UPDATE_UI: {
                updateUI();
                break;
            }
        }
    }


    /**
     * If data_State_Lamp is 1, custom mode is switched on at once by sending the array with
     * element 0 set to 1 and the other elements as last parsed; otherwise the warning dialog asks
     * the user first. After that, the views are loaded from the parsed fields either way.
     */
    private void updateUI() {

        if (data_State_Lamp == 1) {
            if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                data_Auto_Feed[0] = (byte) 1;
                sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
            } else {
                data_Auto_Lamp[0] = (byte) 1;
                sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
            }
        } else {
            showWarningDialog(CommonUtil.getString( R.string.hint163));
        }

        // Element 0 is the mode flag, so channel levels start at element 1. Example: levels 40,
        // 30, 20 and 10 show as 40%, 30%, 20% and 10% with a total of 100%.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            pos_text1.setText((int) data_Auto_Feed[1] + "%");
            pos_text2.setText((int) data_Auto_Feed[2] + "%");
            pos_text3.setText((int) data_Auto_Feed[3] + "%");
            pos_text4.setText((int) data_Auto_Feed[4] + "%");

            aisleDebug_SeekBar1.setProgress(data_Auto_Feed[1]);
            aisleDebug_SeekBar2.setProgress(data_Auto_Feed[2]);
            aisleDebug_SeekBar3.setProgress(data_Auto_Feed[3]);
            aisleDebug_SeekBar4.setProgress(data_Auto_Feed[4]);

            int value = data_Auto_Feed[1] +data_Auto_Feed[2] +data_Auto_Feed[3] +data_Auto_Feed[4];
            value_tv.setText(CommonUtil.getString( R.string.hint284)+ value + "%");
        } else {
            pos_text1.setText((int) data_Auto_Lamp[1] + "%");
            pos_text2.setText((int) data_Auto_Lamp[2] + "%");
            pos_text4.setText((int) data_Auto_Lamp[3] + "%");

            aisleDebug_SeekBar1.setProgress(data_Auto_Lamp[1]);
            aisleDebug_SeekBar2.setProgress(data_Auto_Lamp[2]);
            aisleDebug_SeekBar4.setProgress(data_Auto_Lamp[3]);

            int value = data_Auto_Lamp[1] +data_Auto_Lamp[2] +data_Auto_Lamp[3];
            value_tv.setText(CommonUtil.getString( R.string.hint284)+ value + "%");
        }


        // The switch state comes from the device's last reported value, overriding any local
        // toggle made in onClick.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            isOnOff = data_Bak4;
        } else {
            isOnOff = data_Switch_Fade;
        }

        if (!isOnOff) {
            sun_set_rBtn.setImageResource(R.drawable.two_off_img);
            time_tv_btn.setVisibility(View.INVISIBLE);
        } else {
            sun_set_rBtn.setImageResource(R.drawable.two_on_img);
            time_tv_btn.setVisibility(View.VISIBLE);
        }
        String output ;
        // Turns the stored code back into the label the dialog uses, the reverse of
        // OnConfirmChangeData: codes 1–4 give 0.5, 1, 1.5 and 2, and any other code gives an empty
        // label.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {

            if (data_Bak25 == 1) {
                duration = "0.5";
            } else if (data_Bak25 == 2) {
                duration = "1";
            } else if (data_Bak25 == 3) {
                duration = "1.5";
            } else if (data_Bak25 == 4) {
                duration = "2";
            }else {
                duration = "";
            }

            String input =CommonUtil.getString( R.string.hint158);
            output  = String.format(input, duration);
        } else {

            // Codes 1–4 give 1, 5, 10 and 30, matching OnConfirmChangeData; code 0 reads as 0.5,
            // and any other code gives an empty label.
            if (data_Time_Fade == 0) {
                duration = "0.5";
            }else if (data_Time_Fade == 1) {
                duration = "1";
            } else if (data_Time_Fade == 2) {
                duration = "5";
            } else if (data_Time_Fade == 3) {
                duration = "10";
            } else if (data_Time_Fade == 4) {
                duration = "30";
            }else {
                duration = "";
            }
            String input =CommonUtil.getString( R.string.hint214);
            output  = String.format(input, duration);
        }
        time_tv_btn.setText(output);
    }

    @Override
    public void onSeeking(SeekParams seekParams) {

        switch (seekParams.seekBar.getId()) {
            case R.id.aisleDebug_SeekBar1: {
                pos_text1.setText(seekParams.progress + "%");
                break;
            }
            case R.id.aisleDebug_SeekBar2: {
                pos_text2.setText(seekParams.progress + "%");
                break;
            }

            case R.id.aisleDebug_SeekBar3: {
                pos_text3.setText(seekParams.progress + "%");
                break;
            }

            case R.id.aisleDebug_SeekBar4: {
                pos_text4.setText(seekParams.progress + "%");
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    /**
     * Writes the released slider's value into its array element, sets element 0 back to 1 and
     * sends the whole array, so each release sends every channel at once. Example: releasing
     * slider 2 at 55 on a PRODUCT_KEY device sets data_Auto_Feed[2] = 55 and sends Auto_Feed.
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        switch (seekBar.getId()) {
            case R.id.aisleDebug_SeekBar1: {

                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    data_Auto_Feed[0] = (byte) 1;
                    data_Auto_Feed[1] = (byte) seekBar.getProgress();
                    sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
                } else {
                    data_Auto_Lamp[0] = (byte) 1;
                    data_Auto_Lamp[1] = (byte) seekBar.getProgress();
                    sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
                }
                break;
            }
            case R.id.aisleDebug_SeekBar2: {

                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    data_Auto_Feed[0] = (byte) 1;
                    data_Auto_Feed[2] = (byte) seekBar.getProgress();
                    sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
                } else {
                    data_Auto_Lamp[0] = (byte) 1;
                    data_Auto_Lamp[2] = (byte) seekBar.getProgress();
                    sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
                }
                break;
            }


            // Slider 3 sits in layout3, which only the PRODUCT_KEY layout shows, so it writes
            // Auto_Feed without checking the key.
            case R.id.aisleDebug_SeekBar3: {

                data_Auto_Feed[0] = (byte) 1;
                data_Auto_Feed[3] = (byte) seekBar.getProgress();
                sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
                break;
            }

            // On the lamp layout slider 4 maps to element 3, matching updateUI.
            case R.id.aisleDebug_SeekBar4: {

                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    data_Auto_Feed[0] = (byte) 1;
                    data_Auto_Feed[4] = (byte) seekBar.getProgress();
                    sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
                } else {
                    data_Auto_Lamp[0] = (byte) 1;
                    data_Auto_Lamp[3] = (byte) seekBar.getProgress();
                    sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
                }
                break;
            }
        }

        // Re-arms isUpdate so the device's next successful reply reloads the screen with the
        // confirmed values.
        isUpdate = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The switch image and the visibility of the duration label change at once from the
            // local flag. The command, however, sends the negation of the last value received from
            // the device (data_Bak4 or data_Switch_Fade), not isOnOff.
            case R.id.sun_set_rBtn: {
                if (!isOnOff) {
                    isOnOff = true;
                    sun_set_rBtn.setImageResource(R.drawable.two_on_img);
                    time_tv_btn.setVisibility(View.VISIBLE);
                } else {
                    isOnOff = false;
                    sun_set_rBtn.setImageResource(R.drawable.two_off_img);
                    time_tv_btn.setVisibility(View.INVISIBLE);
                }

                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    sendCommand(mDevice, "Bak4", GosApplication.KEY_BAK4_INT, !data_Bak4);
                } else {
                    sendCommand(mDevice, "Switch_Fade", GosApplication.KEY_SWITCH_FADE_INT, !data_Switch_Fade);
                }
                break;
            }
            // Fills the dialog with the option list for the active layout and preselects the
            // current duration before showing it; a confirmed choice comes back through
            // OnConfirmChangeData.
            case R.id.tiem_tv_btn: {

                setThermostatDialog.setTitleText( CommonUtil.getString( R.string.hint164));

                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    setThermostatDialog.initSunriseSunsetData();
                }else {
                    setThermostatDialog.initSunriseSunsetData2();
                }
                setThermostatDialog.selectData(duration);


                setThermostatDialog.show();
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Leaving by the toolbar's home arrow sends element 0 as 0 along with the current
            // levels, then finishes; the item still falls through to the base class's handling
            // below.
            case android.R.id.home: {
                if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
                    data_Auto_Feed[0] = 0;
                    sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
                } else {
                    data_Auto_Lamp[0] = 0;
                    sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
                }
                finish();
                break;

            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Status is requested every time the screen comes back to the foreground, not only on
        // first creation.
        super.onResume();
        getStatusOfDevice();

    }

    @Override
    public void onBackPressed() {
        // Sends the same exit command as the home arrow, before the base class closes the screen.
        if (mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY)) {
            data_Auto_Feed[0] = 0;
            sendCommand(mDevice, "Auto_Feed", GosApplication.KEY_AUTO_FEED_INT, data_Auto_Feed);
        } else {
            data_Auto_Lamp[0] = 0;
            sendCommand(mDevice, "Auto_Lamp", GosApplication.KEY_AUTO_LAMP_INT, data_Auto_Lamp);
        }
        super.onBackPressed();
    }

    /**
     * Deadline check posted by getStatusOfDevice. If the device has become controllable in the
     * meantime, only the progress dialog is dismissed, without requesting status; otherwise the
     * user is told and the screen closes.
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

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString( R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * The progress dialog stays up until a reply with data reaches didReceiveData or mRunnable
     * fires. A device that isn't yet controllable gets 10 s to become ready on the LAN and 20 s
     * otherwise.
     */
    private void getStatusOfDevice() {
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            if (mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable, 10000L);
            } else {
                mHandler.postDelayed(mRunnable, 20000L);
            }
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e(TAG,"接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (dataMap.get("data") == null) {
                return;
            }
            if(device.getProductKey().equals(GosApplication.PRODUCT_KEY)){
                getDataFromReceiveDataMap(dataMap);
            }else {
                getNewDataFromReceiveDataMap(dataMap);
            }

            if(progressDialog.isShowing()){
                progressDialog.cancel();
            }
            // Only the first reply after isUpdate is armed refreshes the views; later replies
            // still refresh the parsed fields through the parser above.
            if (isUpdate) {
                isUpdate = false;
                // Handed to the handler so updateUI runs through handleMessage instead of inside
                // the SDK callback.
                mHandler.sendEmptyMessage(CustomLight_key.UPDATE_UI.ordinal());
            }
        }
    }

    /**
     * True only when the SDK reports GizDeviceControlled; any other network status counts as not
     * ready.
     */
    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }
}
