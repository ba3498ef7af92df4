/*
 * Robolectric tests for GosNewUIDeviceHXSA1ControlActivity, driven through GizWifiDevice objects
 * rebuilt from a parcel that holds only a did. open() subscribes the device, launches the screen
 * with the same extras the device list passes, then puts a wrapping listener on the device. That
 * wrapper records each write acknowledgement by sn and forwards every callback to the activity's
 * own listener. Tests tap bottom items, mode rows, prompts and the menu, then assert dialog texts,
 * the recorded acknowledgements and the intents started. acks and ackSns are instance fields and
 * are never cleared, so they keep everything from every open() within a test.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ConfigModule.GosAirlinkChooseDeviceWorkWiFiActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.NewFeedingSetActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SetCycleActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.MyDeviceEntity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GosNewUIDeviceHXSA1ControlActivityTest {
    private ActivityController<GosNewUIDeviceHXSA1ControlActivity> controller;
    private GosNewUIDeviceHXSA1ControlActivity activity;
    private GizWifiDevice device;
    /** The device's acknowledgements of writes (sn -> stored values), in the order they came. */
    private final Map<Integer, Map<String, Object>> acks = new HashMap<>();
    /**
     * Keeps arrival order and repeats, which the map loses because a later acknowledgement with
     * the same sn overwrites the earlier one; bottomItemsWriteOnceAndFollowTheReport compares the
     * whole list.
     */
    private final List<Integer> ackSns = new ArrayList<>();

    /**
     * Runs before each test, so fixtures such as the reef tank's name, temperature and feeding
     * plan start from what StandInReset.reset() leaves.
     */
    @Before
    public void setUp() {
        StandInReset.reset();
    }

    /**
     * Also called at the start of open(), so opening a second screen in one test destroys the
     * first before the new one is built.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The parcel holds just the did string, rewound to position 0 so the creator reads it. Tests
     * rely on a write through one instance being seen by a screen opened later on another instance
     * with the same did.
     */
    static GizWifiDevice device(String did) {
        Parcel p = Parcel.obtain();
        p.writeString(did);
        p.setDataPosition(0);
        return GizWifiDevice.CREATOR.createFromParcel(p);
    }

    /**
     * Writes one key with sn 0, then drains the main looper so the device's resulting report
     * reaches listeners before the caller asserts.
     */
    static void write(GizWifiDevice d, String key, Object value) {
        ConcurrentHashMap<String, Object> m = new ConcurrentHashMap<>();
        m.put(key, value);
        d.write(m, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen as the device list does: subscribed device, its extras, result request. */
    private void open(String did, String hardVersion) {
        // Clears any screen left by an earlier open() in the same test.
        tearDown();
        device = device(did);
        // The device is subscribed and the looper drained before launch, so the screen starts with
        // a device that is already subscribed.
        device.setSubscribe(null, true);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GosNewUIDeviceHXSA1ControlActivity.class)
                .putExtra("Mcu_hard_version", hardVersion).putExtra("GizWifiDevice", device);
        // setup() runs create, start, postCreate, resume and visible, so the lists are laid out
        // before the test taps them.
        controller = Robolectric.buildActivity(GosNewUIDeviceHXSA1ControlActivity.class, intent).setup();
        activity = controller.get();
        // Set after setup, so from here on this wrapper is the device's listener; without the
        // forwarding below the screen would stop seeing reports and network changes.
        device.setListener(new GizWifiDeviceListener() {
            @Override
            public void didReceiveData(GizWifiErrorCode r, GizWifiDevice d, ConcurrentHashMap<String, Object> m, int sn) {
                // Maps without a data entry are counted as write acknowledgements; every map,
                // acknowledgement or not, still goes on to the activity.
                if (m.get("data") == null) {
                    acks.put(sn, m);
                    ackSns.add(sn);
                }
                activity.gizWifiDeviceListener.didReceiveData(r, d, m, sn);
            }

            @Override
            public void didUpdateNetStatus(GizWifiDevice d, GizWifiDeviceNetStatus s) {
                activity.gizWifiDeviceListener.didUpdateNetStatus(d, s);
            }
        });
        // Delivers whatever the listener swap and the first reports posted, so each test starts
        // from a settled screen.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and then this
     * throws a NullPointerException instead of clicking.
     */
    private View item(int listId, int position) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapBottom(int position) {
        item(R.id.bottom_recyclerView, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the message of the most recently shown dialog; earlier dialogs are ignored.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warning_text)).getText().toString();
    }

    private void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.llAffirm_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check consecutive
     * launches in order; the did and Mcu_hard_version extras must match those the screen was
     * opened with.
     */
    private void assertStarted(Class<?> screen, String hardVersion) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(device.getDid(), ((GizWifiDevice) intent.getParcelableExtra("GizWifiDevice")).getDid());
        assertEquals(hardVersion, intent.getStringExtra("Mcu_hard_version"));
    }

    @Test
    public void opensWithTitleClockStateAndModes() {
        // A stored entity for the reef tank's MAC supplies the version texts: hard "HXS-A1-" plus
        // soft "0101" gives the subtitle "HXS-A1-0101".
        MyDeviceEntity stored = new MyDeviceEntity();
        stored.setMacAddress("ACCF23A10101");
        stored.setMcuHardVersion("HXS-A1-");
        stored.setMcuSoftVersion("0101");
        GosApplication.getGosApplication().getmGsonUtil().saveJsonGsonMyDeviceEntity("MyNewDeviceEntity", Arrays.asList(stored));
        open("did_a1_reef_tank", "HXS-A1");

        assertEquals("Reef tank", activity.getSupportActionBar().getTitle());
        assertEquals("HXS-A1-0101", activity.getSupportActionBar().getSubtitle());
        Calendar now = Calendar.getInstance();
        // Bytes 1 and 2 of the shared data_Time hold the two-digit year and the month; Calendar
        // months start at 0, so a March run expects 3.
        assertArrayEquals(new byte[]{(byte) (now.get(Calendar.YEAR) % 100), (byte) (now.get(Calendar.MONTH) + 1)},
                Arrays.copyOfRange(GosControlModuleBaseActivity.data_Time, 1, 3));
        assertEquals("25.5", ((TextView) activity.findViewById(R.id.temperature_tv)).getText().toString());
        assertEquals(6, list(R.id.device_state_recyclerView).getAdapter().getItemCount());
        // A1: a light and a feeding row, no circulation row
        assertEquals(2, list(R.id.set_mode_recyclerView).getAdapter().getItemCount());
        View light = item(R.id.set_mode_recyclerView, 0);
        assertEquals("Mode: Custom", text(light, R.id.name_tv2));
        assertEquals("Light period: 08:00—20:00", text(light, R.id.name_tv3));
        assertEquals("Feeding: 2 times a day", text(item(R.id.set_mode_recyclerView, 1), R.id.name_tv3));
        // The reef tank already has a feeding plan (two feedings a day above), so the first-bind
        // prompt stays hidden.
        assertFalse(activity.findViewById(R.id.first_binding_layout).isShown());
    }

    @Test
    public void bottomItemsWriteOnceAndFollowTheReport() {
        open("did_a1_reef_tank", "HXS-A1");
        assertEquals(4, list(R.id.bottom_recyclerView).getAdapter().getItemCount());
        // Feeding asks first (hint161) and writes only on confirm; the lamp item (sn 33) writes at
        // once with no dialog.
        tapBottom(0);
        assertEquals(activity.getString(R.string.hint161), dialogText());
        confirmDialog();
        assertEquals(0, acks.get(11).get("Apply_Feed"));
        tapBottom(1);
        assertEquals(0, acks.get(33).get("Apply_Temp_Lamp"));
        // the feeding highlight goes after 2 s, though another item was tapped since
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(activity.getResources().getColor(R.color.transparency_text_color),
                ((TextView) item(R.id.bottom_recyclerView, 0)).getCurrentTextColor());
        tapBottom(2);
        assertEquals(true, acks.get(13).get("Switch_Child_Lock"));
        assertEquals(activity.getResources().getColor(R.color.theme_text_color),
                ((TextView) item(R.id.bottom_recyclerView, 2)).getCurrentTextColor());
        // Item 3 starts only the Wi-Fi chooser; the null that follows shows nothing else was
        // started.
        tapBottom(3);
        assertEquals(GosAirlinkChooseDeviceWorkWiFiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Exactly three acknowledgements arrived, one per writing item and in tap order, so no tap
        // wrote twice.
        assertEquals(Arrays.asList(11, 33, 13), ackSns);
    }

    @Test
    public void feedingIsRefusedOverTheDailyLimitOrWithoutPlan() {
        // Already_Feed 3 is stored before the screen opens, which is enough for the feeding item
        // to give the over-limit message instead of writing.
        write(device("did_a1_reef_tank"), "Already_Feed", 3);
        open("did_a1_reef_tank", "HXS-A1");
        tapBottom(0);
        assertEquals(activity.getString(R.string.Exceeding_the_total_feeding_limit), dialogText());
        confirmDialog();
        // did_a1_new_unit has no feeding plan, so the same item gives hint43 instead.
        open("did_a1_new_unit", "HXS-A1");
        tapBottom(0);
        assertEquals(activity.getString(R.string.hint43), dialogText());
        confirmDialog();
        // acks survives the second open(), so this proves neither refusal produced the sn 11
        // feeding write.
        assertFalse(acks.containsKey(11));
    }

    @Test
    public void manualModeOnA3BlocksItemsAndModeRows() {
        // An A3 has five bottom items; item 4 asks with hint162 and on confirm stores Bak21 = 1
        // (sn 47).
        open("did_a3_shared", "HXS-A3");
        assertEquals(5, list(R.id.bottom_recyclerView).getAdapter().getItemCount());
        tapBottom(4);
        assertEquals(activity.getString(R.string.hint162), dialogText());
        confirmDialog();
        assertEquals(1, acks.get(47).get("Bak21"));
        // Once Bak21 is 1, the child-lock item gives hint148 instead of writing, and a mode row
        // shows a dialog instead of opening its screen.
        tapBottom(2);
        assertEquals(activity.getString(R.string.hint148), dialogText());
        confirmDialog();
        item(R.id.set_mode_recyclerView, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(acks.containsKey(13));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstBindPromptClosesOrOpensFeedingSettings() {
        // A unit with no feeding plan shows the first-bind prompt when the screen opens.
        open("did_a1_new_unit", "HXS-A1");
        assertTrue(activity.findViewById(R.id.first_binding_layout).isShown());
        activity.findViewById(R.id.close_feed_Btn).performClick();
        ShadowLooper.idleMainLooper();
        // Closing writes Bak27 as a byte array whose first byte is 0 (sn 35) and hides the prompt.
        assertEquals(0, ((byte[]) acks.get(35).get("Bak27"))[0]);
        assertFalse(activity.findViewById(R.id.first_binding_layout).isShown());

        // A fresh screen is needed because the close above hid the prompt for the first one.
        open("did_a1_new_unit", "HXS-A1");
        activity.findViewById(R.id.set_feed_Btn).performClick();
        assertStarted(NewFeedingSetActivity.class, "HXS-A1");
        assertFalse(activity.findViewById(R.id.first_binding_layout).isShown());
    }

    @Test
    public void consumablesPromptStartsTheFourCounters() {
        // With Switch_Push_Bucket false, the consumables prompt shows; starting the counters
        // writes Switch_Push_Bucket, Nutrient, Level_Feed and Bak26 in one acknowledgement (sn 51)
        // and hides the prompt.
        write(device("did_a3_shared"), "Switch_Push_Bucket", false);
        open("did_a3_shared", "HXS-A3");
        assertTrue(activity.findViewById(R.id.set_consumables_layout).isShown());
        activity.findViewById(R.id.start_counting_Btn).performClick();
        ShadowLooper.idleMainLooper();
        Map<String, Object> ack = acks.get(51);
        assertEquals(Arrays.asList(true, 64, 28, 30),
                Arrays.asList(ack.get("Switch_Push_Bucket"), ack.get("Nutrient"), ack.get("Level_Feed"), ack.get("Bak26")));
        assertFalse(activity.findViewById(R.id.set_consumables_layout).isShown());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void modeRowsAndMenuOpenTheirScreensAndLosingControlCloses() {
        // On an A3 the mode rows are light, feeding and circulation; the circulation screen is
        // started without a hard version, so that extra reads back null.
        open("did_a3_shared", "HXS-A3");
        item(R.id.set_mode_recyclerView, 0).performClick();
        assertStarted(LightSetActivity.class, "HXS-A3");
        item(R.id.set_mode_recyclerView, 1).performClick();
        assertStarted(NewFeedingSetActivity.class, "HXS-A3");
        item(R.id.set_mode_recyclerView, 2).performClick();
        assertStarted(SetCycleActivity.class, null);
        shadowOf(activity).clickMenuItem(R.id.action_setDeviceFunction);
        assertStarted(SettingsListActivity.class, "HXS-A3");

        // Dropping the subscription makes the screen finish and show the asserted toast.
        device.setSubscribe(false);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("连接已断开", ShadowToast.getTextOfLatestToast());
    }
}
