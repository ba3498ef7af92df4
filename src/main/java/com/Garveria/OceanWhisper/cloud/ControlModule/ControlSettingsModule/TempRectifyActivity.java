/*
 * Shows and edits the temperature correction for one device passed in through the intent. The
 * device's product key picks the layout: one correction card, or two cards A and B with their own
 * offsets and readings. onResume asks for the device status, and didReceiveData parses each report
 * into the base class's data fields. The first successful report posts UPDATE_UI through mHandler,
 * and updateUI then fills the labels. Each card opens a picker dialog, and confirming a value
 * shows it at once and sends it to the device through sendCommand.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetThermostatDialog;
import com.Garveria.OceanWhisper.cloud.view.dialog.WarningAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.math.BigDecimal;
import java.util.concurrent.ConcurrentHashMap;

public class TempRectifyActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener{

    private String TAG = TempRectifyActivity.class.getSimpleName();
    private GizWifiDevice mDevice;
    private HandlerUtils.HandlerHolder mHandler;
    /**
     * Cleared by the first report that carries data and never set again here, so only that first
     * report triggers a redraw.
     */
    private boolean isUpdate = true;
    /**
     * Each flag lets updateUI draw one sensor's pair of labels once; updateUI clears it and
     * didReceiveData sets it again only while isUpdate is still true.
     */
    private boolean isUpdateTemperature1 = true;
    private boolean isUpdateTemperature2 = true;

    private double temp_db_a = 0.00;
    private double temp_db_b = 0.00;

    /**
     * Uncorrected readings last written to the A and B cards; temp_rectify_vl_a and
     * temp_rectify_vl_b below hold the matching corrected readings.
     */
    private double temp_vl_a = 0.00;
    private double temp_vl_b = 0.00;

    private double temp_rectify_vl_a = 0.00;
    private double temp_rectify_vl_b = 0.00;

    private TextView temp_rectify_tv;
    private TextView temp_rectify_tv_a;
    private TextView temp_rectify_tv_b;

    /**
     * Handler messages carry the ordinal of a value here in Message.what, and handleMessage maps
     * it back, so UPDATE_UI is sent as 0.
     */
    public enum tempRectify_key {
        UPDATE_UI,
    }
    /**
     * setThermostatDialog serves the single card, while A and B each get their own picker so each
     * keeps its own selection.
     */
    private SetThermostatDialog setThermostatDialog;
    private SetThermostatDialog setThermostatDialogA;
    private SetThermostatDialog setThermostatDialogB;

    private WarningAlertDialog mWarningAlertDialog;

    private CardView fz_temp;
    private CardView wq_temp_a;
    private CardView wq_temp_b;

    private LinearLayout temp_layout_a;
    private LinearLayout temp_layout_b;
    private TextView temp_a;
    private TextView temp_b;
    private TextView temp_rectify_a;
    private TextView temp_rectify_b;

    private TextView txt_tv;

    /**
     * Runs once after the wait started in getStatusOfDevice: if the device has become controllable
     * the spinner just closes, otherwise the screen reports the unit as unavailable and closes
     * itself.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(isDeviceCanBeControlled()) {
                progressDialog.cancel();
            }else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    /**
     * 判断设备是否可以控制
     * @return true,可以控制 false 不可控制
     */
    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(TempRectifyActivity.this , CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        TempRectifyActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_rectify);
        setToolBar(true, CommonUtil.getString(R.string.hint208));
        // initView must run first because initData hides some of the views it finds and initEvent
        // attaches listeners to the dialogs it builds; mHandler exists before onResume can post to
        // it.
        initView();
        initData();
        initEvent();
        initHandler();
    }

    private void initView() {
        temp_rectify_tv = findViewById(R.id.temp_rectify_tv);

        temp_rectify_tv_a = findViewById(R.id.temp_rectify_tv_a);
        temp_rectify_tv_b = findViewById(R.id.temp_rectify_tv_b);
        fz_temp = findViewById(R.id.fz_temp);
        wq_temp_a = findViewById(R.id.wq_temp_a);
        wq_temp_b = findViewById(R.id.wq_temp_b);
        temp_layout_a = findViewById(R.id.temp_layout_a);
        temp_layout_b = findViewById(R.id.temp_layout_b);

        temp_a = findViewById(R.id.temp_a);
        temp_b = findViewById(R.id.temp_b);

        temp_rectify_a = findViewById(R.id.temp_rectify_a);
        temp_rectify_b = findViewById(R.id.temp_rectify_b);

        txt_tv = findViewById(R.id.txt_tv);

        setThermostatDialog = new SetThermostatDialog(this);
        setThermostatDialog.setGravity(Gravity.BOTTOM, true);
        setThermostatDialog.setTitleText(CommonUtil.getString(R.string.hint210));
        setThermostatDialog.initTempRectifyData();

        setThermostatDialogA = new SetThermostatDialog(this);
        setThermostatDialogA.setGravity(Gravity.BOTTOM, true);
        setThermostatDialogA.setTitleText(CommonUtil.getString(R.string.hint210));
        setThermostatDialogA.initWeiQuTempRectifyData();

        setThermostatDialogB = new SetThermostatDialog(this);
        setThermostatDialogB.setGravity(Gravity.BOTTOM, true);
        setThermostatDialogB.setTitleText(CommonUtil.getString(R.string.hint210));
        setThermostatDialogB.initWeiQuTempRectifyData();

        mWarningAlertDialog = new WarningAlertDialog(this);
        // With the cancel button hidden the warning can only be acknowledged.
        mWarningAlertDialog.setShowCancel(false);
    }

    private void initData() {
        // The device must be in the intent under this key, since the very next line uses it
        // without a null check.
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        /**
         * 设置设备状态的监听器
         */
        mDevice.setListener(gizWifiDeviceListener);


        // This product has only the single correction card, so both sensor cards and their reading
        // rows are hidden; any other product hides the single card instead.
        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
            wq_temp_a.setVisibility(View.GONE);
            wq_temp_b.setVisibility(View.GONE);
            temp_layout_a.setVisibility(View.GONE);
            temp_layout_b.setVisibility(View.GONE);
            txt_tv.setText(CommonUtil.getString(R.string.hint211));
        } else {
            fz_temp.setVisibility(View.GONE);
            txt_tv.setText(CommonUtil.getString(R.string.hint261));
        }
    }

    private void initEvent() {
        temp_rectify_tv.setOnClickListener(this);

        temp_rectify_tv_a.setOnClickListener(this);
        temp_rectify_tv_b.setOnClickListener(this);

        setThermostatDialog.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override
            public void OnConfirmChangeData(String selectData) {
                // A picker value that is not a number throws here, because this listener has no
                // try block.
                float tempRectifyVal = Float.parseFloat(selectData);

                LogUtil.e(TAG, "tempRectifyVal===" + tempRectifyVal);
                /**
                 * 实际温度与显示温度的差值
                 */
                double differenceValue = tempRectifyVal - (data_Temperature - ((float)(data_Password[3] - 50)) / 10);
                LogUtil.e(TAG, "differenceValue===" + differenceValue);

                // Offsets beyond 5 degrees either way are refused with a warning, and nothing is
                // sent and the label keeps its old text.
                if(differenceValue > 5.0 || differenceValue < -5.0){
                    showWarningDialog(CommonUtil.getString(R.string.hint212));
                }else{
                    temp_rectify_tv.setText(selectData + "℃");
                    // Bytes 0, 2 and 4 are set to fixed values each time before the whole array is
                    // sent under the Password key.
                    data_Password[0] = 0x00;
                    data_Password[2] = 0x01;
                    // The offset is stored in tenths around 50, so 0.8 becomes 58 and -1.2 becomes
                    // 38. It is rounded to the nearest tenth, so 0.79999 also becomes 58.
                    data_Password[3] = (byte) Math.round(50 + differenceValue * 10);
                    data_Password[4] = 0x00;
                    sendCommand(mDevice , "Password" , GosApplication.KEY_PASSWORD_INT, data_Password);
                }
            }

            @Override
            public void OnConfirmTimeChangeData(String selectH , String selectM) {
            }
        });

        setThermostatDialogA.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override
            public void OnConfirmChangeData(String selectData) {

                temp_rectify_tv_a.setText(selectData + "℃");

                try {
                    double offset = Double.parseDouble(selectData);

                    // The current readings are read back from the labels by stripping their prefix
                    // text and the degree sign, so the labels must still hold the format written
                    // by updateUI.
                    String temp_a_tr = temp_a.getText().toString().replace(CommonUtil.getString(R.string.hint257), "").replace("℃", "");
                    String temp_rectify_a_tr = temp_rectify_a.getText().toString().replace(CommonUtil.getString(R.string.hint259), "").replace("℃", "");
                    double temp_a1 = Double.parseDouble(temp_a_tr);
                    double temp_rectify_a1 = Double.parseDouble(temp_rectify_a_tr);
                    // Offsets below zero are added to the corrected reading after removing the
                    // calibration already in data_Calibration1: with 26.0 shown, a calibration of
                    // 1.0 and -1.5 picked, the label becomes 23.5.
                    if (offset < 0.00) {
                        temp_a.setText(CommonUtil.getString(R.string.hint257) + temp_a1 + "℃");
                        temp_vl_a = temp_a1;

                        temp_rectify_a.setText(CommonUtil.getString(R.string.hint259) + (temp_rectify_a1 - data_Calibration1 + offset) + "℃");
                        temp_rectify_vl_a = temp_rectify_a1 - data_Calibration1 + offset;

                    } else if (offset > -0.5 && offset < 0.5) {
                        temp_a.setText(CommonUtil.getString(R.string.hint257) + temp_a1 + "℃");
                        temp_vl_a = temp_a1;

                        temp_rectify_a.setText(CommonUtil.getString(R.string.hint259) + (temp_rectify_a1 - data_Calibration1) + "℃");
                        temp_rectify_vl_a = temp_rectify_a1 - data_Calibration1;

                    } else if (offset > 0.00) {
                        temp_a.setText(CommonUtil.getString(R.string.hint257) + temp_a1 + "℃");
                        temp_vl_a = temp_a1;

                        temp_rectify_a.setText(CommonUtil.getString(R.string.hint259) + (temp_rectify_a1 - data_Calibration1 + offset) + "℃");
                        temp_rectify_vl_a = temp_rectify_a1 - data_Calibration1 + offset;

                    }
                } catch (Exception e) {
                    Toast.makeText(TempRectifyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }

                // The picked value is sent as a string whether or not the labels above could be
                // updated.
                sendCommand(mDevice, "Calibration1", GosApplication.KEY_CALIBRATION_INT, selectData);

            }

            @Override
            public void OnConfirmTimeChangeData(String selectH , String selectM) {
            }
        });

        setThermostatDialogB.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override
            public void OnConfirmChangeData(String selectData) {
                temp_rectify_tv_b.setText(selectData + "℃");

                try {
                    double offset = Double.parseDouble(selectData);

                    String temp_b_tr = temp_b.getText().toString().replace(CommonUtil.getString(R.string.hint258), "").replace("℃", "");
                    String temp_rectify_b_tr = temp_rectify_b.getText().toString().replace(CommonUtil.getString(R.string.hint259), "").replace("℃", "");
                    double temp_b1 = Double.parseDouble(temp_b_tr);
                    double temp_rectify_b1 = Double.parseDouble(temp_rectify_b_tr);
                    if (offset < 0.00) {
                        temp_b.setText(CommonUtil.getString(R.string.hint258) + temp_b1 + "℃");
                        temp_vl_b = temp_b1;

                        temp_rectify_b.setText(CommonUtil.getString(R.string.hint259) + (temp_rectify_b1 - data_Calibration2 + offset) + "℃");
                        temp_rectify_vl_b = temp_rectify_b1 - data_Calibration2 + offset;

                    } else if (offset > -0.5 && offset < 0.5) {
                        temp_b.setText(CommonUtil.getString(R.string.hint258) + temp_b1 + "℃");
                        temp_vl_b = temp_b1;

                        temp_rectify_b.setText(CommonUtil.getString(R.string.hint259) + (temp_rectify_b1 - data_Calibration2) + "℃");
                        temp_rectify_vl_b = temp_rectify_b1 - data_Calibration2;

                    } else if (offset > 0.00) {
                        temp_b.setText(CommonUtil.getString(R.string.hint258) + temp_b1 + "℃");
                        temp_vl_b = temp_b1;

                        temp_rectify_b.setText(CommonUtil.getString(R.string.hint259) + (temp_rectify_b1 - data_Calibration2 + offset) + "℃");
                        temp_rectify_vl_b = temp_rectify_b1 - data_Calibration2 + offset;
                    }
                } catch (Exception e) {
                    Toast.makeText(TempRectifyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }

                // As with card A, the command goes out even if parsing the labels failed.
                sendCommand(mDevice, "Calibration2", GosApplication.KEY_CALIBRATION_INT, selectData);
            }

            @Override
            public void OnConfirmTimeChangeData(String selectH , String selectM) {
            }
        });
    }

    public void showWarningDialog(String msg){
        // Skips the call while the warning is already showing, so repeated refusals do not change
        // or re-show it.
        if(!mWarningAlertDialog.isShowing()) {
            mWarningAlertDialog.setmText(msg);
            mWarningAlertDialog.show();
        }
    }

    /**
     * 按键回调
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.temp_rectify_tv:
                // Drops the last character, the degree sign appended to every value written to
                // these labels, so the picker gets only the number; an empty label would make the
                // end index negative and throw.
                setThermostatDialog.selectData(temp_rectify_tv.getText().toString().substring(0, temp_rectify_tv.getText().toString().length() - 1));
                setThermostatDialog.show();
                break;
            case R.id.temp_rectify_tv_a:
                setThermostatDialogA.selectData(temp_rectify_tv_a.getText().toString().substring(0, temp_rectify_tv_a.getText().toString().length() - 1));
                setThermostatDialogA.show();
                break;
            case R.id.temp_rectify_tv_b:
                setThermostatDialogB.selectData(temp_rectify_tv_b.getText().toString().substring(0, temp_rectify_tv_b.getText().toString().length() - 1));
                setThermostatDialogB.show();
                break;
        }
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Indexes the enum by msg.what, so any value other than 0 throws.
        tempRectify_key key = tempRectify_key.values()[msg.what];
        switch (key){
            case UPDATE_UI:
                updateUI();
                break;
        }
    }

    private void updateUI() {
        // The single-card product shows data_Temperature on its card; other products show both
        // calibrations and fill the reading rows.
        if (mDevice.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
            /**
             * 更新UI
             */
            temp_rectify_tv.setText(data_Temperature + "℃");
        } else {
            temp_rectify_tv_a.setText(data_Calibration1 + "℃");
            temp_rectify_tv_b.setText(data_Calibration2 + "℃");

            // When data_Switch_Temperature is set the sensors swap cards: card A shows
            // Temperature2 and is gated by isUpdateTemperature2, card B shows Temperature1.
            if (data_Switch_Temperature) {
                if (isUpdateTemperature2) {
                    // The uncorrected reading is the corrected one minus its calibration, so a
                    // reading of 26.0 with a calibration of 1.0 appears as 25.0.
                    temp_a.setText(CommonUtil.getString(R.string.hint257) + (data_Temperature2 - data_Calibration1) + "℃");
                    temp_vl_a = data_Temperature2 - data_Calibration1;
                    temp_rectify_a.setText(CommonUtil.getString(R.string.hint259) + data_Temperature2 + "℃");
                    temp_rectify_vl_a = data_Temperature2;
                    temp_db_a = data_Temperature2 - data_Calibration1;
                    // Cleared so later UPDATE_UI messages leave this pair of labels as the picker
                    // handlers last set them.
                    isUpdateTemperature2 = false;
                }
                if (isUpdateTemperature1) {
                    temp_b.setText(CommonUtil.getString(R.string.hint258) + sub(data_Temperature1 , data_Calibration2) + "℃");
                    temp_vl_b = sub(data_Temperature1 , data_Calibration2);
                    temp_rectify_b.setText(CommonUtil.getString(R.string.hint259) + data_Temperature1 + "℃");
                    temp_rectify_vl_b = data_Temperature1;
                    temp_db_b = data_Temperature1 - data_Calibration2;
                    isUpdateTemperature1 = false;
                }
            } else {
                if (isUpdateTemperature1) {
                    temp_a.setText(CommonUtil.getString(R.string.hint257) + (data_Temperature1 - data_Calibration1) + "℃");
                    temp_vl_a = data_Temperature1 - data_Calibration1;
                    temp_rectify_a.setText(CommonUtil.getString(R.string.hint259) + data_Temperature1 + "℃");
                    temp_rectify_vl_a = data_Temperature1;
                    temp_db_a = sub(data_Temperature1 , data_Calibration1);
                    isUpdateTemperature1 = false;
                }
                if (isUpdateTemperature2) {
                    temp_b.setText(CommonUtil.getString(R.string.hint258) + sub(data_Temperature2 , data_Calibration2) + "℃");
                    temp_vl_b = sub(data_Temperature2 , data_Calibration2);
                    temp_rectify_b.setText(CommonUtil.getString(R.string.hint259) + data_Temperature2 + "℃");
                    temp_rectify_vl_b = data_Temperature2;
                    temp_db_b = sub(data_Temperature2 , data_Calibration2);
                    isUpdateTemperature2 = false;
                }
            }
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
        // Drops any pending timeout so mRunnable cannot run after the activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 如果设备可以控制则更新设备状态
     * 如果设备不能接收发送命令则开启计时器，局域网10秒、远程20秒后再检查，仍不可控则退出当前页面
     */
    private void getStatusOfDevice() {
        // The spinner is closed by didReceiveData when a report arrives, or by mRunnable when the
        // wait ends.
        progressDialog.show();
        if(isDeviceCanBeControlled()) {
            // The reply comes back through didReceiveData.
            mDevice.getDeviceStatus();
        } else {
            if(mDevice.isLAN()) {
                mHandler.postDelayed(mRunnable , 10000);
            } else {
                mHandler.postDelayed(mRunnable , 20000);
            }
        }
    }

    // 接收到实时数据
    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang" , "接收到数据");
        if ((result == GizWifiErrorCode.GIZ_SDK_SUCCESS) && dataMap.get("data") == null) {}
        // Only successful callbacks whose map carries a data entry are processed; anything else
        // leaves the spinner and the labels as they are.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            /**
             * 获取设备数据点
             */
            if (device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")) {
                // The single-card product and the other products use different parsers from the
                // base class, matching the two layouts.
                getDataFromReceiveDataMap(dataMap);
            } else {
                getNewDataFromReceiveDataMap(dataMap);
            }
            /**
             * 关闭加载对话框
             */
            if(progressDialog.isShowing()){
                progressDialog.cancel();
            }

            Log.e("temp_db_b_data:", dataMap.get("data").toString());

            // Only the first report with data reaches the redraw below, and it sends UPDATE_UI
            // once for each sensor name it finds, so updateUI may run twice.
            if(isUpdate) {
                isUpdate = false;

                // The check looks for the key name in the text form of the data map, not in the
                // map itself. The single-card product has no Temperature1 and always redraws.
                if(dataMap.get("data").toString().indexOf("Temperature1") != -1 || device.getProductKey().equals("45ddf9f4629a47cda6cc487132a01e99")){
                    isUpdateTemperature1 = true;
                    mHandler.sendEmptyMessage(tempRectify_key.UPDATE_UI.ordinal());
                }
                if(dataMap.get("data").toString().indexOf("Temperature2") != -1){
                    isUpdateTemperature2 = true;
                    mHandler.sendEmptyMessage(tempRectify_key.UPDATE_UI.ordinal());
                }


            }

        }
    }


    /**
     * 提供精确的加法运算。
     *
     * @param v1
     * @param v2
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Building each BigDecimal from the shortest decimal text of the double keeps the result
        // free of binary rounding noise in the inputs.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1
     * @param v2
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        // Works through decimal text, so sub(0.3, 0.1) returns 0.2, while plain double subtraction
        // gives 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

}
