/*
 * Robolectric tests of the custom light screen for two products. Each test opens the screen
 * through the light screen's third card and checks the channel values and fade text taken from the
 * device's state. It then moves a slider, clicks the switch and turns the fade wheel. Finally it
 * leaves the screen and reads back the data points written to the device through status(). The
 * helpers open, device, slide and idle come from the LightTests static import.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.WheelPicker;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.Wheels;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.LightSetModule.LightTests.*;
import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsListActivityTest.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomLightActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    /** Opens custom light as the light screen does: through its custom card. */
    private static CustomLightActivity openFromCustomCard(GizWifiDevice device, String mcu) {
        // The Intent started by the light screen is reused, so the extras it carries reach the
        // custom screen; the MCU version is checked on the way.
        LightSetActivity light = open(LightSetActivity.class, device, mcu);
        ((RecyclerView) light.findViewById(R.id.carousel_recyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Lets the click's queued work finish before the started Intent is read.
        idle();
        Intent intent = shadowOf(light).getNextStartedActivity();
        assertEquals(mcu, intent.getStringExtra("Mcu_hard_version"));
        return open(CustomLightActivity.class, intent);
    }

    /**
     * Joins the texts of the given TextViews with single spaces, in id order, so one assertion can
     * cover several labels.
     */
    private static String texts(CustomLightActivity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) a.findViewById(id)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Opens the fade dialog from its label, turns the first wheel by rows, confirms, and waits for
     * the result to settle.
     */
    private static void fadeTime(CustomLightActivity a, int rows) {
        a.findViewById(R.id.tiem_tv_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Wheels.drag((WheelPicker) dialog.findViewById(R.id.wheelpicker1), rows);
        dialog.findViewById(R.id.llSure).performClick();
        idle();
    }

    @Test
    public void otherProductChannelsFadeAndLeavingWriteAutoLamp() {
        GizWifiDevice device = device("did_3d_living_room");
        CustomLightActivity a = openFromCustomCard(device, "HXS-3D");
        // For HXS-3D the total adds the three shown channels: 80 + 60 + 40 = 180.
        assertEquals("Green 80% Blue 60% Red 40% Total output: 180% Fade: 5 min",
                texts(a, R.id.color_tv1, R.id.pos_text1, R.id.color_tv2, R.id.pos_text2, R.id.color_tv4, R.id.pos_text4, R.id.value_tv, R.id.tiem_tv_btn));
        assertEquals(View.GONE, a.findViewById(R.id.layout3).getVisibility());

        // Moving green to 50 drops the total to 50 + 60 + 40 = 150.
        slide((SeekBar) a.findViewById(R.id.aisleDebug_SeekBar1), 50);
        assertEquals("50% Total output: 150%", texts(a, R.id.pos_text1, R.id.value_tv));
        a.findViewById(R.id.sun_set_rBtn).performClick();
        // The label becomes invisible after the switch click, but performClick still fires on it,
        // so fadeTime can still open the dialog.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tiem_tv_btn).getVisibility());
        fadeTime(a, 1);
        // One row on the wheel moves the fade from 5 to 10 min.
        assertEquals("Fade: 10 min", texts(a, R.id.tiem_tv_btn));
        a.onBackPressed();
        idle();

        Map<String, Object> s = status(device);
        // Auto_Lamp holds a leading 0, then green, blue and red in on-screen order. Switch_Fade
        // follows the switch click, and Time_Fade 3 is what the screen writes for the 10 min
        // choice.
        assertArrayEquals(new byte[]{0, 50, 60, 40}, (byte[]) s.get("Auto_Lamp"));
        assertEquals(false, s.get("Switch_Fade"));
        assertEquals(3, s.get("Time_Fade"));
    }

    @Test
    public void a1ProductChannelsFadeAndLeavingWriteAutoFeed() {
        // Binds a device that is not in the list at the start, and idles so the bind finishes
        // before device() looks it up.
        GizWifiSDK.sharedInstance().bindDevice("uid", "token", "did_a3_shared", "630104", null);
        idle();
        GizWifiDevice device = device("did_a3_shared");
        CustomLightActivity a = openFromCustomCard(device, "HXS-A3");
        // HXS-A3 shows four channels, totalling 2 + 8 + 0 + 18 = 28, and shows its fade as
        // sunrise/sunset hours.
        assertEquals("2% 8% 0% 18% Total output: 28% Sunrise/sunset: 0.5 h",
                texts(a, R.id.pos_text1, R.id.pos_text2, R.id.pos_text3, R.id.pos_text4, R.id.value_tv, R.id.tiem_tv_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout3).getVisibility());

        slide((SeekBar) a.findViewById(R.id.aisleDebug_SeekBar3), 20);
        a.findViewById(R.id.sun_set_rBtn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tiem_tv_btn).getVisibility());
        // Three rows on the wheel move sunrise/sunset from 0.5 h to 2 h.
        fadeTime(a, 3);
        assertEquals("Sunrise/sunset: 2 h", texts(a, R.id.tiem_tv_btn));
        // Leaving through the toolbar's home item writes the values just as back does in the first
        // test.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
        idle();

        Map<String, Object> s = status(device);
        // For this product the channels go to Auto_Feed rather than Auto_Lamp, with the slid third
        // channel's 20 in its slot and 0 at both ends.
        assertArrayEquals(new byte[]{0, 2, 8, 20, 18, 0}, (byte[]) s.get("Auto_Feed"));
        assertEquals(true, s.get("Bak4"));
        assertEquals(4, s.get("Bak25"));
        assertEquals(9, s.get("Level_Lamp"));
    }
}
