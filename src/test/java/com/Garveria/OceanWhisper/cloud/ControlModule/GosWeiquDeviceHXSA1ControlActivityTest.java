/*
 * Opens GosWeiquDeviceHXSA1ControlActivity for the HXS-3D in the living room, reusing device() and
 * write() from GosNewUIDeviceHXSA1ControlActivityTest. The tests check the title, the temperature
 * and state texts and how they follow a later write. They also check that the screen closes when
 * control is lost or never arrives. The menu must reach SettingsListActivity, and every screen
 * that hub starts must stay open.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.Garveria.OceanWhisper.cloud.ControlModule.GosNewUIDeviceHXSA1ControlActivityTest.device;
import static com.Garveria.OceanWhisper.cloud.ControlModule.GosNewUIDeviceHXSA1ControlActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GosWeiquDeviceHXSA1ControlActivityTest {
    /**
     * Runs before each test; the reported temperatures and states asserted below are those that
     * StandInReset.reset() leaves.
     */
    @Before
    public void setUp() {
        StandInReset.reset();
    }

    /** Opens the screen as the device list does for the other product. */
    private GosWeiquDeviceHXSA1ControlActivity open(boolean subscribed) {
        GizWifiDevice d = device("did_3d_living_room");
        d.setSubscribe(null, subscribed);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GosWeiquDeviceHXSA1ControlActivity.class)
                .putExtra("Mcu_hard_version", "HXS-3D").putExtra("GizWifiDevice", d);
        // setup() runs the whole start-up through resume and visible; the following idle delivers
        // the first reports before any assertion.
        GosWeiquDeviceHXSA1ControlActivity activity = Robolectric.buildActivity(GosWeiquDeviceHXSA1ControlActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(GosWeiquDeviceHXSA1ControlActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReportedStateFollowsReportsAndClosesWhenControlIsLost() {
        GosWeiquDeviceHXSA1ControlActivity activity = open(true);
        assertEquals("Living room", activity.getSupportActionBar().getTitle());
        // Two probes, each with its own label: 25.5℃ and 24.5℃.
        assertEquals("Temperature 1: 25.5℃", text(activity, R.id.temperature1_tv));
        assertEquals("Temperature 2: 24.5℃", text(activity, R.id.temperature2_tv));
        assertEquals("Pump: On, level 3\nSkimmer: On, level 2\nHeater: On\nLight: On, level 6\nNight light: Off\nChild lock: Off",
                text(activity, R.id.state_tv));
        // Byte 1 of the shared data_Time holds the two-digit year, as for the A1 screen.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100, GosControlModuleBaseActivity.data_Time[1]);

        // The write goes through a second instance with the same did, and only the pump line is
        // checked afterwards.
        write(device("did_3d_living_room"), "Level_Pump", 5);
        assertTrue(text(activity, R.id.state_tv).startsWith("Pump: On, level 5\n"));

        // Uses the one-argument setSubscribe, unlike the two-argument form in open().
        device("did_3d_living_room").setSubscribe(false);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceNeverControllableClosesAfterTheWait() {
        GosWeiquDeviceHXSA1ControlActivity activity = open(false);
        // Not yet finished right after opening; only after 20 seconds of looper time does it give
        // up with unit_exception.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.unit_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensTheSettingsHubWithTheDevice() {
        GosWeiquDeviceHXSA1ControlActivity activity = open(true);
        shadowOf(activity).clickMenuItem(R.id.action_setDeviceFunction);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("did_3d_living_room", ((GizWifiDevice) intent.getParcelableExtra("GizWifiDevice")).getDid());
        assertEquals("HXS-3D", intent.getStringExtra("Mcu_hard_version"));

        // the hub lists the other product's rows; each screen opened runs against the stand-in
        SettingsListActivity hub = Robolectric.buildActivity(SettingsListActivity.class, intent).setup().get();
        int rows = ((RecyclerView) hub.findViewById(R.id.setting_recyclerView)).getAdapter().getItemCount();
        for (int i = 0; i < rows; i++) {
            SettingsListActivityTest.row(hub, R.id.setting_recyclerView, i).performClick();
            // A row that starts nothing yields null and is skipped; each screen that is started
            // gets a second of looper time and must not be finishing.
            Intent screen = shadowOf(hub).getNextStartedActivity();
            if (screen != null) {
                Activity opened = Robolectric.buildActivity(screenClass(screen), screen).setup().get();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // The short class name is the failure message, so a failure names the screen that
                // closed.
                assertFalse(screen.getComponent().getShortClassName(), opened.isFinishing());
            }
        }
    }

    /**
     * Looks up the started screen by name; a class that is not found becomes an AssertionError so
     * the test fails instead of throwing a checked exception.
     */
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
