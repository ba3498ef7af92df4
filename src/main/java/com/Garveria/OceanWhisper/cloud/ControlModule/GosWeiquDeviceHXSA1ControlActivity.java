/*
 * Shows the live state of one device passed in the intent as GizWifiDevice, with its hardware
 * version, from Mcu_hard_version, as the toolbar subtitle. Once the device is controllable, it
 * requests a status report and writes the phone's clock to the device; this happens right in
 * onResume, after a net status change, or after the delayed check. Each successful report is
 * parsed into the inherited data fields and formatted into two temperature lines and one state
 * line. The settings menu passes the same device and version on to SettingsListActivity.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.ToolUtils;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Control screen for every product other than 45ddf9f4629a47cda6cc487132a01e99. It shows the state
 * read by getNewDataFromReceiveDataMap; everything that can be set is behind the settings menu.
 */
public class GosWeiquDeviceHXSA1ControlActivity extends GosControlModuleBaseActivity {
    private GizWifiDevice mDevice;
    private String Mcu_hard_version;
    private TextView temperature1_tv, temperature2_tv, state_tv;
    /**
     * Main-thread handler used only for the single delayed controllability check.
     */
    private Handler mHandler = new Handler();

    /** Runs once after the wait in onResume; a device still not controllable closes the screen. */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                getStatusAndSyncTime();
            } else {
                Toast.makeText(GosWeiquDeviceHXSA1ControlActivity.this, R.string.unit_exception, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_weiqu_device_hxsa1_control);
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        Mcu_hard_version = getIntent().getStringExtra("Mcu_hard_version");
        // An empty alias falls back to the product name.
        setToolBar(true, TextUtils.isEmpty(mDevice.getAlias()) ? mDevice.getProductName() : mDevice.getAlias(), Mcu_hard_version);
        temperature1_tv = findViewById(R.id.temperature1_tv);
        temperature2_tv = findViewById(R.id.temperature2_tv);
        state_tv = findViewById(R.id.state_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than once, so this screen is the device's listener whenever
        // it is in front.
        mDevice.setListener(gizWifiDeviceListener);
        progressDialog.show();
        if (mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
            getStatusAndSyncTime();
        } else {
            // Waits 10 s on LAN and 20 s otherwise; didUpdateNetStatus cancels this wait if the
            // device becomes controllable first.
            mHandler.postDelayed(mRunnable, mDevice.isLAN() ? 10 * 1000 : 20 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        // Unsubscribes and clears the listener, so the closed screen is no longer the device's
        // listener.
        mDevice.setSubscribe(false);
        mDevice.setListener(null);
    }

    private void getStatusAndSyncTime() {
        mDevice.getDeviceStatus();
        // Seven bytes: a leading 0, year modulo 100, month from 1, day, hour, minute and second.
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 turns the third month into 3; the year is
        // reduced to its last two digits.
        sendCommand(mDevice, KEY_TIME, GosApplication.KEY_TIME_INT, new byte[]{0, (byte) (cal.get(Calendar.YEAR) % 100), (byte) (cal.get(Calendar.MONTH) + 1),
                (byte) cal.get(Calendar.DAY_OF_MONTH), (byte) cal.get(Calendar.HOUR_OF_DAY), (byte) cal.get(Calendar.MINUTE), (byte) cal.get(Calendar.SECOND)});
    }

    @Override
    protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        // Any status other than controllable shows a toast and closes the screen.
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            getStatusAndSyncTime();
        } else {
            Toast.makeText(this, "连接已断开", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // Only status reports carry "data"; the answers to writes are left alone.
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS || dataMap.get("data") == null) {
            return;
        }
        // Cancelled on every report; after the first report this has no visible effect.
        progressDialog.cancel();
        getNewDataFromReceiveDataMap(dataMap);
        temperature1_tv.setText(getString(R.string.control_temperature1, data_Temperature1));
        temperature2_tv.setText(getString(R.string.control_temperature2, data_Temperature2));
        // Nine format arguments, in order: pump switch and level, skimmer switch and level,
        // heater, lamp (on when State_Lamp is non-zero), lamp level, night lamp and child lock.
        state_tv.setText(getString(R.string.control_weiqu_state, onOff(data_Switch_Pump), data_Level_Pump,
                onOff(data_Switch_Skimmer), data_Level_Skimmer, onOff(data_Switch_heater), onOff(data_State_Lamp != 0),
                data_Level_Lamp, onOff(data_Switch_NIght_Lamp), onOff(data_Switch_Child_Lock)));
    }

    private String onOff(boolean on) {
        // Maps a boolean to one of the two night-light strings, which are reused here for every
        // switch.
        return getString(on ? R.string.night_light_open : R.string.night_light_forbidden);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_device_more, menu);
        menu.findItem(R.id.action_setDeviceFunction).setIcon(ToolUtils.editIcon(getResources(), R.drawable.setting_img));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setDeviceFunction) {
            Intent intent = new Intent(this, SettingsListActivity.class);
            intent.putExtra("GizWifiDevice", mDevice);
            intent.putExtra("Mcu_hard_version", Mcu_hard_version);
            startActivity(intent);
        }
        // Falls through to the base handler, so the home arrow still finishes this screen.
        return super.onOptionsItemSelected(item);
    }
}
