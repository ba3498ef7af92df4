/*
 * Exercises the pump cycle screen for both device kinds. The reef tank, opened without a version,
 * writes Bak8, Bak22, Bak23 and the Bak28 time bytes. The HXS-3D writes named points such as
 * Switch_Quiet_Mode, Level_Pump, Switch_Pump, Time_On_Mode and Time_Off_Mode. Values are read
 * through SettingsScreens.status, and pick moves each picker wheel by whole rows.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.view.View;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SetCycleActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    @Test
    public void bakProductWritesSilentLevelsAndTimes() {
        // as the mode tab opens it: the device alone
        SetCycleActivity a = open(SetCycleActivity.class, "did_a1_reef_tank", null);
        // Without a version, the restart row and the cycle time row are hidden. The pump level
        // puts its unit after the number.
        assertEquals(View.GONE, a.findViewById(R.id.restart_set_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cycle_set_time_layout).getVisibility());
        assertEquals("5L", text(a, R.id.pumpPower_tv));

        a.findViewById(R.id.silent_mode_btn).performClick();
        // Turning silent mode on shows the default start and end times.
        assertEquals("08:00-20:00", text(a, R.id.cycleStartTime_tv) + "-" + text(a, R.id.cycleEndTime_tv));
        pick(a, R.id.pumpPower_tv, 2, 0);         // 5 -> 7
        pick(a, R.id.separatorPower_tv, -1, 0);   // 4 -> 3
        pick(a, R.id.cycleEndTime_tv, 2, 0);      // 20:00 -> 22:00
        pick(a, R.id.cycleStartTime_tv, 14, 0);   // 08:00 -> 22:00, the end time: refused
        // Moving the start 14 rows lands on 22:00, the new end time, so hint81 is shown. Bak28
        // keeps the 08:00 start while its end becomes 22:00.
        assertEquals(a.getString(R.string.hint81), ShadowToast.getTextOfLatestToast());
        Map<String, Object> s = status(a);
        // Bak8 follows the silent switch, and Bak22 and Bak23 hold the pump and separator levels,
        // 7 and 3.
        assertEquals("true 7 3 [8, 0, 22, 0]", s.get("Bak8") + " " + s.get("Bak22") + " " + s.get("Bak23") + " "
                + Arrays.toString((byte[]) s.get("Bak28")));
    }

    @Test
    public void otherProductWritesNamedPointsAndPreselectsUnitFirstLevel() {
        // as the settings hub opens it for an HXS-3D (English: unit before the number)
        SetCycleActivity a = open(SetCycleActivity.class, "did_3d_living_room", "HXS-3D");
        // On the HXS-3D the label puts the unit first ("L3"), the separator row is hidden, and the
        // quiet mode label uses hint311.
        assertEquals("L3", text(a, R.id.pumpPower_tv));
        assertEquals(View.GONE, a.findViewById(R.id.separatorPower_ll).getVisibility());
        assertEquals(a.getString(R.string.hint311), text(a, R.id.quiet_mode_tv));

        a.findViewById(R.id.restart_mode_btn).performClick();
        a.findViewById(R.id.silent_mode_btn).performClick();
        // The picker opens with the shown level 3 already selected, so one row down gives 2.
        pick(a, R.id.pumpPower_tv, -1, 0);        // preselected 3 -> 2
        Map<String, Object> s = status(a);
        assertEquals("true true 2 true", s.get("Bak1") + " " + s.get("Switch_Quiet_Mode") + " " + s.get("Level_Pump") + " " + s.get("Switch_Pump"));

        // Picking level 0 turns Switch_Pump off.
        pick(a, R.id.pumpPower_tv, -2, 0);        // 2 -> 0 switches the pump off
        pick(a, R.id.cycleStartTime_tv, 0, 2);    // 09:00 -> 09:30
        s = status(a);
        // Only the start time moved, so Time_Off_Mode keeps 21:00.
        assertEquals("false [9, 30] [21, 0]", s.get("Switch_Pump") + " " + Arrays.toString((byte[]) s.get("Time_On_Mode"))
                + " " + Arrays.toString((byte[]) s.get("Time_Off_Mode")));
    }

    @Test
    public void switchesTappedBeforeTheFirstReportTurnOn() {
        // the device's subscription completes while the screen waits: the wait closes the
        // progress dialog, and no report has drawn the switches
        SetCycleActivity a = Robolectric.buildActivity(SetCycleActivity.class,
                SettingsListActivityTest.intent(SetCycleActivity.class, "did_3d_living_room", "HXS-3D")).setup().get();
        SettingsListActivityTest.device("did_3d_living_room").setSubscribe(true);
        // Subscribing after setup and then idling twenty seconds lets the screen's wait run out.
        // isFinishing false shows the screen kept the device.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.silent_mode_btn).performClick();
        a.findViewById(R.id.restart_mode_btn).performClick();
        Map<String, Object> s = status(a);
        // No report has set the switches, so each tap turns its switch on.
        assertEquals("true true", s.get("Switch_Quiet_Mode") + " " + s.get("Bak1"));
    }
}
