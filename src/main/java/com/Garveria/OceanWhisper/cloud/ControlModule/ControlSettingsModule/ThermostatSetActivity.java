/*
 * Runs one thermostat screen whose layout and writes depend on the device's product key. The
 * PRODUCT_KEY device only sets its target temperature; any other product sets mode, probe and
 * heater. Taps open one shared picker dialog, and its confirm callback uses isModel and isProbe to
 * decide which data point to write; a mode change must first pass a second, warning dialog. Device
 * reports arrive in didReceiveData, are parsed into the inherited data fields and post UPDATE_UI
 * through a HandlerHolder, so the views redraw from the latest report.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.view.dialog.SetThermostatDialog;
import com.Garveria.OceanWhisper.cloud.view.dialog.ThermostatWarnAlertDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Smart thermostat. The device of GosApplication.PRODUCT_KEY keeps its target temperature in Bak24 in half
 * degrees (the state tab shows Bak24 / 2). The other product has the thermostat mode
 * (Mode_Thermosta, 1 to 4 in the order of the full mode list; freshwater models offer three of
 * them), the heater switch, the probe the thermostat follows (Switch_led_Temperature, false for
 * probe A) and the power of heater and thermostat (two bytes each).
 */
public class ThermostatSetActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

    /**
     * msg.what carries the ordinal, and handleMessage turns it back with values()[what], so only
     * ordinals of this enum may be sent.
     */
    public enum thermostatSet_key {
        UPDATE_UI
    }

    private GizWifiDevice mDevice;
    private String Mcu_hard_version;
    private HandlerUtils.HandlerHolder mHandler;
    private SetThermostatDialog setThermostatDialog;
    private ThermostatWarnAlertDialog warnAlertDialog;
    private TextView target_temp_tv, mode_tv, probe_tv, power_tv;
    private ImageView heater_btn;
    /**
     * True while the picker shows probe choices and false for mode choices; onClick sets it so the
     * shared confirm callback knows which list the pick came from.
     */
    private boolean isProbe;
    /**
     * Holds the mode awaiting the warning dialog's confirmation; onConfirm turns it into its
     * 1-based index.
     */
    private String pickedMode;
    /**
     * Full mode names in data-point order, so index 0 is mode 1.
     */
    private List<String> modes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermostat_set);
        setToolBar(true, CommonUtil.getString(R.string.hint69));
        initView();
        initData();
        initEvent();
        // Must exist before onResume posts mRunnable to it.
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    private void initView() {
        target_temp_tv = findViewById(R.id.target_temp_tv);
        mode_tv = findViewById(R.id.mode_tv);
        probe_tv = findViewById(R.id.probe_tv);
        power_tv = findViewById(R.id.power_tv);
        heater_btn = findViewById(R.id.heater_btn);
        setThermostatDialog = new SetThermostatDialog(this);
        setThermostatDialog.setGravity(Gravity.BOTTOM, true);
        warnAlertDialog = new ThermostatWarnAlertDialog(this);
        modes = Arrays.asList(CommonUtil.getString(R.string.hint265), CommonUtil.getString(R.string.hint266),
                CommonUtil.getString(R.string.hint267), CommonUtil.getString(R.string.hint268));
    }

    private void initData() {
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        Mcu_hard_version = getIntent().getStringExtra("Mcu_hard_version");
        mDevice.setListener(gizWifiDeviceListener);
        // The PRODUCT_KEY device hides the other product's controls, and every other product hides
        // the target temperature row.
        findViewById(isModel() ? R.id.new_layout : R.id.target_layout).setVisibility(View.GONE);
    }

    private boolean isModel() {
        return mDevice.getProductKey().equals(GosApplication.PRODUCT_KEY);
    }

    private void initEvent() {
        target_temp_tv.setOnClickListener(this);
        mode_tv.setOnClickListener(this);
        probe_tv.setOnClickListener(this);
        heater_btn.setOnClickListener(this);
        setThermostatDialog.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override
            public void OnConfirmTimeChangeData(String hour, String minute) {
            }

            @Override
            public void OnConfirmChangeData(String selectData) {
                if (isModel()) {
                    // The picked text is in degrees and Bak24 holds half degrees, so "25.5" is
                    // written as 51.
                    sendCommand(mDevice, "Bak24", 70, (int) (Float.parseFloat(selectData) * 2));
                } else if (isProbe) {
                    // Writes true only when the pick matches the hint220 text; any other pick
                    // writes false.
                    sendCommand(mDevice, "Switch_led_Temperature", 71, CommonUtil.getString(R.string.hint220).equals(selectData));
                } else if (selectData != null && !selectData.equals(mode_tv.getText().toString())) {
                    // A new mode is written only after the user confirms the warning.
                    pickedMode = selectData;
                    warnAlertDialog.setFillTitleText(selectData);
                    warnAlertDialog.setFillWarnMsgText(selectData);
                    warnAlertDialog.show();
                }
            }
        });
        warnAlertDialog.setmListener(new ThermostatWarnAlertDialog.OnThermostatWarnAlertDialogConfirm() {
            @Override
            public void onConfirm() {
                // indexOf counts from 0 and the mode value from 1, so the third name in modes
                // writes 3.
                sendCommand(mDevice, "Mode_Thermosta", 72, modes.indexOf(pickedMode) + 1);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.target_temp_tv:
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.thermo_target));
                setThermostatDialog.initThermostatData();
                // Preselects the current value in degrees: a Bak24 of 51 gives "25.5".
                setThermostatDialog.selectData(data_Bak24 / 2f + "");
                setThermostatDialog.show();
                break;
            case R.id.mode_tv:
                isProbe = false;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.thermo_mode));
                // These two hardware versions get the freshwater mode list; every other version,
                // including a missing one, gets the full list.
                if ("HXS-2D".equals(Mcu_hard_version) || "HXS-3D".equals(Mcu_hard_version)) {
                    setThermostatDialog.initFreshWaterModeThermostatData();
                } else {
                    setThermostatDialog.initModeThermostatData();
                }
                setThermostatDialog.selectData(mode_tv.getText().toString());
                setThermostatDialog.show();
                break;
            case R.id.probe_tv:
                isProbe = true;
                setThermostatDialog.setTitleText(CommonUtil.getString(R.string.thermo_probe));
                setThermostatDialog.initSelectThermostatData();
                setThermostatDialog.selectData(probe_tv.getText().toString());
                setThermostatDialog.show();
                break;
            case R.id.heater_btn:
                // Sends the opposite of the last reported heater state.
                sendCommand(mDevice, "Switch_heater", 73, !data_Switch_heater);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (thermostatSet_key.values()[msg.what]) {
            case UPDATE_UI:
                updateUI();
                break;
        }
    }

    private void updateUI() {
        if (isModel()) {
            // Shows half degrees as degrees with the unit text appended; the other product's views
            // are left untouched.
            target_temp_tv.setText(data_Bak24 / 2f + CommonUtil.getString(R.string.hint123));
            return;
        }
        // Values outside 1 to 4 show no mode name.
        mode_tv.setText(data_Mode_Thermosta >= 1 && data_Mode_Thermosta <= modes.size() ? modes.get(data_Mode_Thermosta - 1) : "");
        heater_btn.setImageResource(data_Switch_heater ? R.drawable.two_on_img : R.drawable.two_off_img);
        probe_tv.setText(data_Switch_led_Temperature ? R.string.hint220 : R.string.hint219);
        // Heater power fills the first format slot and thermostat power the second.
        power_tv.setText(getString(R.string.thermo_power, twoBytes(data_Current_heater), twoBytes(data_Current_Thermosta)));
    }

    private static int twoBytes(byte[] b) {
        // Reads a big-endian unsigned 16-bit value: bytes 0x01 and 0x2C give 256 + 44 = 300.
        return (b[0] & 0xff) << 8 | (b[1] & 0xff);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressDialog.show();
        // Asks for a status report; its arrival in didReceiveData cancels the progress dialog.
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            // Not yet controllable: 10 s on LAN and 20 s otherwise, then mRunnable decides.
            mHandler.postDelayed(mRunnable, mDevice.isLAN() ? 10000 : 20000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending check so it cannot show a toast or finish after the screen is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A controllable device just clears the progress dialog; a device still not
            // controllable shows an error toast and closes the screen.
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                Toast.makeText(ThermostatSetActivity.this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // The base class sees every report first; this screen then handles only successful reports
        // that carry data.
        super.didReceiveData(result, device, dataMap, sn);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            if (isModel()) {
                // The parse method follows the product: the PRODUCT_KEY layout or the other one.
                getDataFromReceiveDataMap(dataMap);
            } else {
                getNewDataFromReceiveDataMap(dataMap);
            }
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Every report redraws the screen, so a write shows once the device reports it.
            mHandler.sendEmptyMessage(thermostatSet_key.UPDATE_UI.ordinal());
        }
    }
}
