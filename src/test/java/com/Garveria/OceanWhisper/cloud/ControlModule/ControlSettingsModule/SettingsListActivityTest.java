/*
 * Tests the settings hub, and also holds helpers the other settings tests import: device lookup by
 * did, the extras intent, RecyclerView row layout, the drawable an ImageView was made from, and
 * datapoint reads. assertRows opens the hub for one product and version, checks the row count, and
 * follows each row's click to the screen it starts, checking the device and version passed on. The
 * rename and unbind tests click rows by position, so they rely on the HXS-A1 row order checked in
 * the first test.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightSetActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsListActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    static void idle() {
        // Runs the main looper's tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static GizWifiDevice device(String did) {
        // Linear search over the SDK's device list. An unknown did fails the test, with the did as
        // the message, instead of returning null.
        for (GizWifiDevice d : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (d.getDid().equals(did)) return d;
        }
        throw new AssertionError(did);
    }

    /** The extras the control screen's menu and the hub's rows give. */
    static Intent intent(Class<?> screen, String did, String version) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("GizWifiDevice", device(did));
        // The key is set even when version is null. A screen then reads a null "Mcu_hard_version",
        // as it would if the key were left out.
        bundle.putString("Mcu_hard_version", version);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    public static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // A fixed 1000 by 20000 layout makes the list bind the rows these tests click.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the next
        // line would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int shown(ImageView v) {
        // Compares by resource id, so a test can tell two_on_img from two_off_img.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The device's datapoints as the stand-in reports them now (takes the device's listener). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> status(GizWifiDevice d) {
        final Map<String, Object> out = new HashMap<>();
        // This replaces the device's listener and does not restore it. A screen still using the
        // device needs its listener set again, as SettingsScreens.status does.
        d.setListener(new GizWifiDeviceListener() {
            @Override
            public void didReceiveData(GizWifiErrorCode r, GizWifiDevice x, ConcurrentHashMap<String, Object> m, int sn) {
                if (m.get("data") != null) out.putAll((Map<String, Object>) m.get("data"));
            }
        });
        // The report is handled during idle, so the map is complete when returned. If no data
        // arrives, it stays empty.
        d.getDeviceStatus();
        idle();
        return out;
    }

    private void assertRows(String did, String version, Class<?>... screens) {
        SettingsListActivity hub = Robolectric.buildActivity(SettingsListActivity.class, intent(SettingsListActivity.class, did, version)).setup().get();
        // The count must match exactly, so a row added or dropped for a product fails here before
        // any click.
        assertEquals(screens.length, ((RecyclerView) hub.findViewById(R.id.setting_recyclerView)).getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;   // rename and unbind open dialogs
            row(hub, R.id.setting_recyclerView, i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click's intent is
            // read once.
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertEquals("row " + i, screens[i].getName(), started.getComponent().getClassName());
            assertEquals(did, ((GizWifiDevice) started.getParcelableExtra("GizWifiDevice")).getDid());
            String v = started.getStringExtra("Mcu_hard_version");
            // A row may drop the version extra or pass it on, but not change it.
            assertTrue(v == null || v.equals(version));
        }
        hub.finish();
    }

    @Test
    public void rowsFollowProductAndVersionAndOpenTheirScreens() {
        // HXS-A1 gets seven rows. Positions 4 and 5 are the rename and unbind rows that the later
        // tests click.
        assertRows("did_a1_reef_tank", "HXS-A1", LightSetActivity.class, NewFeedingSetActivity.class,
                PromptToneSwitchSetActivity.class, AlarmPushSetActivity.class, null, null, DeviceInfoActivity.class);
        // The same device under "HXS-A3" gets ten rows, adding cycle, thermostat and consumables.
        assertRows("did_a1_reef_tank", "HXS-A3", LightSetActivity.class, NewFeedingSetActivity.class, SetCycleActivity.class,
                ThermostatSetActivity.class, PromptToneSwitchSetActivity.class, AlarmPushSetActivity.class,
                ConsumablesActivity.class, null, null, DeviceInfoActivity.class);
        // The HXS-3D has no feeding or consumables rows. It adds TempRectifyActivity and uses
        // NewAlarmPushSetActivity for alarms.
        assertRows("did_3d_living_room", "HXS-3D", LightSetActivity.class, SetCycleActivity.class, ThermostatSetActivity.class,
                PromptToneSwitchSetActivity.class, NewAlarmPushSetActivity.class, TempRectifyActivity.class,
                null, null, DeviceInfoActivity.class);
    }

    @Test
    public void hubWithoutAVersionOpensTheRowsItLists() {
        // With no version, the reef tank gets the same ten rows as under "HXS-A3".
        assertRows("did_a1_reef_tank", null, LightSetActivity.class, NewFeedingSetActivity.class, SetCycleActivity.class,
                ThermostatSetActivity.class, PromptToneSwitchSetActivity.class, AlarmPushSetActivity.class,
                ConsumablesActivity.class, null, null, DeviceInfoActivity.class);
    }

    @Test
    public void renameAfterVisitingARowRefusesEmptyAndSetsAlias() {
        ActivityController<SettingsListActivity> hubCtl = Robolectric.buildActivity(SettingsListActivity.class,
                intent(SettingsListActivity.class, "did_a1_reef_tank", "HXS-A1")).setup();
        SettingsListActivity hub = hubCtl.get();
        // Row 6 opens device info. The hub is paused and stopped, the info screen starts and
        // pauses, then the hub restarts and resumes, which is the lifecycle of visiting a row and
        // coming back before renaming.
        row(hub, R.id.setting_recyclerView, 6).performClick();
        hubCtl.pause().stop();
        ActivityController<DeviceInfoActivity> info = Robolectric.buildActivity(DeviceInfoActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().pause();
        hubCtl.restart().resume();
        info.stop().destroy();

        row(hub, R.id.setting_recyclerView, 4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText alias = dialog.findViewById(R.id.etAlias);
        // The alias dialog opens filled with the device's current alias.
        assertEquals("Reef tank", alias.getText().toString());
        alias.setText("");
        dialog.findViewById(R.id.Sure_btn).performClick();
        idle();
        // An empty alias is refused with hint17, and the dialog stays open for another try.
        assertEquals(hub.getString(R.string.hint17), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        alias.setText("Coral & fish");
        dialog.findViewById(R.id.Sure_btn).performClick();
        idle();
        // The new alias reaches the SDK's device object. The hub then starts GosMainActivity and
        // finishes.
        assertEquals("Coral & fish", device("did_a1_reef_tank").getAlias());
        assertEquals(hub.getString(R.string.successfully_set), ShadowToast.getTextOfLatestToast());
        assertEquals(GosMainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    /** Opens the hub of the reef tank and confirms its Unbind Device row. */
    private static ActivityController<SettingsListActivity> unbindFromHub() {
        ActivityController<SettingsListActivity> hub = Robolectric.buildActivity(SettingsListActivity.class,
                intent(SettingsListActivity.class, "did_a1_reef_tank", "HXS-A1")).setup();
        // Row 5 is the unbind row for HXS-A1, and llAffirm_btn confirms the dialog it opens.
        row(hub.get(), R.id.setting_recyclerView, 5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAffirm_btn).performClick();
        idle();
        return hub;
    }

    @Test
    public void unbindNeedsLoginThenUnbindsAndGoesHome() {
        SettingsListActivity hub = unbindFromHub().get();
        // Before the home screen has run, unbinding fails: the device stays bound, the hub stays
        // open, and the toast names GIZ_SDK_USER_NOT_LOGIN.
        assertTrue(device("did_a1_reef_tank").isBind());
        assertFalse(hub.isFinishing());
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(GizWifiErrorCode.GIZ_SDK_USER_NOT_LOGIN.name()));

        // With the home screen started and then stopped, the second unbind goes through.
        ActivityController<GosMainActivity> home = GosMyDeviceListFragmentTest.start().pause().stop();
        ActivityController<SettingsListActivity> hubCtl = unbindFromHub();
        assertFalse(device("did_a1_reef_tank").isBind());
        assertTrue(hubCtl.get().isFinishing());
        assertEquals(GosMainActivity.class.getName(), shadowOf(hubCtl.get()).getNextStartedActivity().getComponent().getClassName());
        // The hub pauses before home resumes and is destroyed after, the order of a return to the
        // home screen.
        hubCtl.pause();
        home.restart().resume();
        hubCtl.stop().destroy();
        idle();

        // Card 1 of the home list shows its delete button after a long press.
        View office = GosMyDeviceListFragmentTest.card(home, 1);
        office.findViewById(R.id.item_btn).performLongClick();
        office.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAffirm_btn).performClick();
        idle();
        // Deleting it shows hint20, and one card is left in the list.
        assertEquals(hub.getString(R.string.hint20), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GosMyDeviceListFragmentTest.count(home));
    }
}
