/*
 * Opens the hub's other screens (device info, prompt tone, both alarm push screens and
 * consumables) on a device subscribed beforehand. It checks both what they show from the device's
 * reports and what their switches and resets write. Values are read with
 * SettingsListActivityTest.status, which leaves its own listener on the device instead of the
 * screen's. The last test opens a screen without subscribing and checks that it gives up.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.device;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.idle;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.intent;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.row;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.shown;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hub's screens, opened with the extras the hub gives, on a device the control screen has subscribed. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    /**
     * Subscribes and idles so the subscription result is delivered before any screen opens, the
     * state the control screen leaves.
     */
    private static GizWifiDevice subscribed(String did) {
        GizWifiDevice d = device(did);
        d.setSubscribe(true);
        idle();
        return d;
    }

    /**
     * Unlike SettingsScreens.open, the intent always carries the version key, null or not.
     */
    private static <T extends Activity> T open(Class<T> screen, String did, String version) {
        T a = Robolectric.buildActivity(screen, intent(screen, did, version)).setup().get();
        idle();
        return a;
    }

    private static void confirm() {
        // Confirms the latest dialog through its llAffirm_btn, then lets the resulting write run.
        ShadowDialog.getLatestDialog().findViewById(R.id.llAffirm_btn).performClick();
        idle();
    }

    @Test
    public void deviceInfoShowsFirmwareAndSerialAndEachProductsSwitchWrites() {
        GizWifiDevice d = subscribed("did_3d_living_room");
        // the control screen has parsed the device's reports (Version_Firmware) before the hub opens
        open(PromptToneSwitchSetActivity.class, "did_3d_living_room", "HXS-3D");
        DeviceInfoActivity info = open(DeviceInfoActivity.class, "did_3d_living_room", "HXS-3D");
        String text = ((TextView) info.findViewById(R.id.device_info_tv)).getText().toString();
        // The info text must contain firmware "2.1" and serial "HXS-3D-0201". The whole text is
        // the failure message.
        assertTrue(text, text.contains("2.1") && text.contains("HXS-3D-0201"));
        info.findViewById(R.id.up_Btn).performClick();
        confirm();
        // On HXS-3D the upgrade switch writes Upgrade_License. On HXS-A3, below, the same switch
        // writes Bak6.
        assertEquals(true, status(d).get("Upgrade_License"));

        info = open(DeviceInfoActivity.class, "did_a1_reef_tank", "HXS-A3");
        info.findViewById(R.id.up_Btn).performClick();
        confirm();
        assertEquals(true, status(device("did_a1_reef_tank")).get("Bak6"));
    }

    @Test
    public void deviceInfoSwitchTurnsBackOnASecondConfirm() {
        GizWifiDevice d = subscribed("did_3d_living_room");
        DeviceInfoActivity info = open(DeviceInfoActivity.class, "did_3d_living_room", "HXS-3D");
        for (int i = 0; i < 2; i++) {
            info.findViewById(R.id.up_Btn).performClick();
            confirm();
        }
        // Two confirms turn the switch on and then off again.
        assertEquals(false, status(d).get("Upgrade_License"));
    }

    @Test
    public void promptToneShowsReportedStateAndWritesIt() {
        GizWifiDevice d = subscribed("did_a1_reef_tank");
        ImageView tone = open(PromptToneSwitchSetActivity.class, "did_a1_reef_tank", "HXS-A1").findViewById(R.id.hint_sound_rBtn);
        // The device reports the tone as on, so the switch opens showing two_on_img. A tap flips
        // it with no dialog and writes Switch_Buzzer_Button false.
        assertEquals(R.drawable.two_on_img, shown(tone));
        tone.performClick();
        assertEquals(R.drawable.two_off_img, shown(tone));
        assertEquals(false, status(d).get("Switch_Buzzer_Button"));
    }

    @Test
    public void alarmPushRowsOnA1ShowAndWriteTheSameDatapoints() {
        GizWifiDevice d = subscribed("did_a1_reef_tank");
        AlarmPushSetActivity a = open(AlarmPushSetActivity.class, "did_a1_reef_tank", "HXS-A1");
        Map<String, Object> before = status(d);
        // List positions 0 to 6 on HXS-A1 map to these datapoints in this order.
        String[] points = {"Switch_Buzzer_Temperature", "Switch_Buzzer_Bucket", "Switch_Buzzer_Skimmer",
                "Switch_Buzzer_Nutrient", "Switch_Buzzer_Feed", "Bak1", "Bak2"};
        for (int i = 0; i < points.length; i++) {
            ImageView sw = row(a, R.id.prompt_tone_switch_recyclerView, i).findViewById(R.id.prompt_tone_switch_btn);
            // Before each tap, the row's switch must match the reported value. The failure message
            // names the datapoint.
            assertEquals(points[i], (Boolean) before.get(points[i]) ? R.drawable.two_on_img : R.drawable.two_off_img, shown(sw));
            sw.performClick();
        }
        Map<String, Object> after = status(d);
        for (String p : points) {
            // Every datapoint is negated exactly once, which shows each row writes its own point.
            assertEquals(p, !(Boolean) before.get(p), after.get(p));
        }
        // The prompt tone point is not among the rows and must be left as it was.
        assertEquals(before.get("Switch_Buzzer_Button"), after.get("Switch_Buzzer_Button"));

        a.findViewById(R.id.hint_sound_rBtn).performClick();
        // The screen's own notification switch writes no datapoint. It stores isJpush true in the
        // app's shared preferences.
        assertTrue(a.getSharedPreferences(GosBaseActivity.SPF_NAME, 0).getBoolean("isJpush", false));
    }

    @Test
    public void newAlarmPushShowsReportedStateAndWritesIt() {
        GizWifiDevice d = subscribed("did_3d_living_room");
        NewAlarmPushSetActivity a = open(NewAlarmPushSetActivity.class, "did_3d_living_room", "HXS-3D");
        // On HXS-3D the title uses hint269.
        assertEquals(a.getString(R.string.hint269), ((TextView) a.findViewById(R.id.alarm_push_set_tv)).getText().toString());
        ImageView buzzer = a.findViewById(R.id.buzzer_btn);
        assertEquals(R.drawable.two_on_img, shown(buzzer));
        buzzer.performClick();
        idle();
        assertEquals(R.drawable.two_off_img, shown(buzzer));
        // This screen's buzzer switch writes Switch_Buzzer_Temperature.
        assertEquals(false, status(d).get("Switch_Buzzer_Temperature"));
    }

    @Test
    public void consumablesShowLevelsAndResetWritesFullCounters() {
        GizWifiDevice d = subscribed("did_a1_reef_tank");
        ConcurrentHashMap<String, Object> used = new ConcurrentHashMap<>();
        // Writing counters before opening sets known levels: 7 of a full 28 for feed and 16 of 64
        // for nutrient both show 25%.
        used.put("Level_Feed", 7);
        used.put("Nutrient", 16);
        d.write(used, 1);
        idle();
        ConsumablesActivity a = open(ConsumablesActivity.class, "did_a1_reef_tank", null);
        String[] levels = {"25%", "25%", "67%"};
        for (int i = 0; i < 3; i++) {
            View r = row(a, R.id.consumables_recyclerView, i);
            assertEquals(levels[i], ((TextView) r.findViewById(R.id.pos_text)).getText().toString());
            r.findViewById(R.id.reset_btn).performClick();
            confirm();
            // The row is looked up again after the reset before its text is read.
            assertEquals("100%", ((TextView) row(a, R.id.consumables_recyclerView, i).findViewById(R.id.pos_text)).getText().toString());
        }
        Map<String, Object> s = status(d);
        // A reset writes the full counter: 28, 64 and 30 for Level_Feed, Nutrient and Bak26.
        assertEquals(28, s.get("Level_Feed"));
        assertEquals(64, s.get("Nutrient"));
        assertEquals(30, s.get("Bak26"));
    }

    @Test
    public void screenClosesWhenTheDeviceStaysUncontrollable() {
        Activity a = open(ConsumablesActivity.class, "did_a1_reef_tank", null);   // not subscribed, on the LAN
        // Without a subscription the device never becomes controllable. The screen is still open
        // at nine seconds and finishing by ten, with unit_exception shown.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.unit_exception), ShadowToast.getTextOfLatestToast());
    }
}
