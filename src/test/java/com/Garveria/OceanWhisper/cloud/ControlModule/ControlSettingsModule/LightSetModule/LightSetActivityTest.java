/*
 * Robolectric tests of the light settings screen. They cover the on/off schedule dialog, the three
 * mode cards in a RecyclerView carousel, and the night and cylinder-head switches. Each is checked
 * for what it shows from the device's state and what it writes back, read through status(). Card
 * selection is read from the adapter's items rather than from the views, and clicks are followed
 * by idle() so queued writes and callbacks run before status is read.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardPagerAdapter;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.WheelPicker;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.Wheels;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightTests.*;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightSetActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    private static String text(LightSetActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Which cards are selected, e.g. "001". */
    private static String selected(LightSetActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Only the first three adapter items are read, one digit each in adapter order.
            sb.append(adapter(a).getmData().get(i).isSelect() ? 1 : 0);
        }
        return sb.toString();
    }

    private static CardPagerAdapter adapter(LightSetActivity a) {
        return (CardPagerAdapter) ((RecyclerView) a.findViewById(R.id.carousel_recyclerView)).getAdapter();
    }

    private static void clickCard(LightSetActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.carousel_recyclerView);
        // The card must already be laid out, because findViewHolderForAdapterPosition returns null
        // for a position without a bound view.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    /**
     * Checks one device's start, end and period labels, then drives the end-hour wheel twice. The
     * first turn lands on a span that is refused; the second lands on the new off hour, after
     * which the labels and the two written times are compared.
     */
    private void schedule(String did, String mcu, String shown, String newOff, String newSpan) {
        GizWifiDevice device = device(did);
        LightSetActivity a = open(LightSetActivity.class, device, mcu);
        assertEquals(shown, text(a, R.id.start_time_tv) + " " + text(a, R.id.end_time_tv) + " " + text(a, R.id.time_lag_tv));

        a.findViewById(R.id.time_layout_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker endHour = dialog.findViewById(R.id.end_hour_pocker);
        // a span under four hours is refused and the dialog stays open
        Wheels.drag(endHour, 10 - Integer.parseInt(text(a, R.id.end_time_tv).substring(0, 2)));
        dialog.findViewById(R.id.setTime_tvBtnRight).performClick();
        assertEquals(a.getString(R.string.set_time_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // From 10, the wheel moves +12 rows to reach 22, or -9 to reach 01.
        Wheels.drag(endHour, Integer.parseInt(newOff.substring(0, 2)) - 10);
        dialog.findViewById(R.id.setTime_tvBtnRight).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(newOff + " " + newSpan, text(a, R.id.end_time_tv) + " " + text(a, R.id.time_lag_tv));
        Map<String, Object> s = status(device);
        String on = text(a, R.id.start_time_tv);
        // Each time is written as two bytes, hour then minute, parsed from the HH:MM labels.
        assertArrayEquals(new byte[]{Byte.parseByte(on.substring(0, 2)), Byte.parseByte(on.substring(3))}, (byte[]) s.get("Time_On_Lamp"));
        assertArrayEquals(new byte[]{Byte.parseByte(newOff.substring(0, 2)), Byte.parseByte(newOff.substring(3))}, (byte[]) s.get("Time_Off_Lamp"));
    }

    @Test
    public void scheduleShowsDeviceTimesAndWritesChosenTimes() {
        schedule("did_a1_reef_tank", "HXS-A1", "08:00 20:00 Light period: 12 h 0 min", "22:00", "Light period: 14 h 0 min");
        // For 3D the period wraps past midnight: 08:30 to 01:30 the next day is 17 h.
        schedule("did_3d_living_room", "HXS-3D", "08:30 21:30 Light period: 13 h 0 min", "01:30", "Light period: 17 h 0 min");
    }

    @Test
    public void modeCardsOfA1WriteLevelsAndCustomOpensColorTemperature() {
        GizWifiDevice device = device("did_a1_reef_tank");
        LightSetActivity a = open(LightSetActivity.class, device, "HXS-A1");
        // the device reports level 6: a custom level
        assertEquals("001", selected(a));
        assertEquals(a.getString(R.string.Light_set), a.getSupportActionBar().getTitle());

        // On A1 the custom card opens a level dialog whose bar starts at the reported level 6.
        clickCard(a, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.set_color_sb);
        assertEquals(6, bar.getProgress());
        slide(bar, 3);
        dialog.findViewById(R.id.llAffirm_btn).performClick();
        idle();
        // Confirming 3 writes Level_Lamp 3, and the custom card stays selected.
        assertEquals("001", selected(a));
        assertEquals(3, status(device).get("Level_Lamp"));
        // The device listener is cleared before the next click, so device reports no longer reach
        // the screen and the card selection that follows comes from the click alone.
        device.setListener(null);

        clickCard(a, 1);
        assertEquals("010", selected(a));
        // On A1, card 1 writes level 11 and starts no other screen.
        assertEquals(11, status(device).get("Level_Lamp"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void modeCardsOfOtherProductWriteItsLevelsAndCustomOpensCustomLight() {
        GizWifiDevice device = device("did_3d_living_room");
        LightSetActivity a = open(LightSetActivity.class, device, "HXS-3D");
        assertEquals("010", selected(a));
        // This product gets the freshwater title, and its first card is titled hint272.
        assertEquals(a.getString(R.string.Light_set_freshwater), a.getSupportActionBar().getTitle());
        RecyclerView rv = a.findViewById(R.id.carousel_recyclerView);
        assertEquals(a.getString(R.string.hint272), ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_title_tv)).getText());

        clickCard(a, 0);
        assertEquals("100", selected(a));
        // Card 0 writes level 1 here. The custom card then writes 0 and opens CustomLightActivity
        // instead of a level dialog.
        assertEquals(1, status(device).get("Level_Lamp"));
        device.setListener(null);

        clickCard(a, 2);
        assertEquals(0, status(device).get("Level_Lamp"));
        assertEquals(CustomLightActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesWriteAndShowReportedState() {
        GizWifiDevice a1 = device("did_a1_reef_tank");
        LightSetActivity a = open(LightSetActivity.class, a1, "HXS-A1");
        ImageView night = a.findViewById(R.id.light_set_rBtn);
        assertFalse(isOn(night));
        // A1 has no cylinder-head row. Its night switch starts off, and one click turns it on and
        // writes Switch_NIght_Lamp true.
        assertEquals(View.GONE, a.findViewById(R.id.cylinder_head_layout).getVisibility());
        night.performClick();
        assertTrue(isOn(night));
        assertEquals(true, status(a1).get("Switch_NIght_Lamp"));

        GizWifiDevice d3 = device("did_3d_living_room");
        a = open(LightSetActivity.class, d3, "HXS-3D");
        ImageView head = a.findViewById(R.id.cylinder_head_set_rBtn);
        // On 3D the head switch starts on. Clicking it writes Open_On_Lamp false, while the night
        // click writes its own data point separately.
        assertTrue(isOn(head));
        head.performClick();
        a.findViewById(R.id.light_set_rBtn).performClick();
        assertFalse(isOn(head));
        Map<String, Object> s = status(d3);
        assertEquals(false, s.get("Open_On_Lamp"));
        assertEquals(true, s.get("Switch_NIght_Lamp"));
    }
}
