package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.WheelPicker;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.Wheels;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: opens a settings screen as the control screen or the settings hub does (the
 * device subscribed, its extras), works the picker dialog and reads a device's datapoints.
 */
class SettingsScreens {

    static <T extends GosControlModuleBaseActivity> T open(Class<T> screen, String did, String version) {
        GizWifiDevice device = null;
        for (GizWifiDevice d : GizWifiSDK.sharedInstance().getDeviceList()) {
            device = d.getDid().equals(did) ? d : device;
        }
        device.setSubscribe(true);
        idle();
        Intent intent = new Intent().putExtra("GizWifiDevice", device);
        if (version != null) {
            intent.putExtra("Mcu_hard_version", version);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the screen, drags the picker's wheels by rows (0: left alone) and confirms. */
    static void pick(GosControlModuleBaseActivity activity, int clickId, int rows1, int rows2) {
        activity.findViewById(clickId).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] wheels = {R.id.wheelpicker1, R.id.wheelpicker2}, rows = {rows1, rows2};
        for (int i = 0; i < 2; i++) {
            if (rows[i] != 0) {
                Wheels.drag((WheelPicker) dialog.findViewById(wheels[i]), rows[i]);
            }
        }
        dialog.findViewById(R.id.llSure).performClick();
        idle();
    }

    /** The device's current datapoints; the screen keeps the device's listener slot. */
    static Map<String, Object> status(GosControlModuleBaseActivity activity) {
        GizWifiDevice device = activity.getIntent().getParcelableExtra("GizWifiDevice");
        Map<String, Object> data = SettingsListActivityTest.status(device);
        device.setListener(activity.gizWifiDeviceListener);
        return data;
    }
}
