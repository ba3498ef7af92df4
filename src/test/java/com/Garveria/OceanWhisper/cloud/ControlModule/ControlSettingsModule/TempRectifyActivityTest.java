/*
 * Checks the temperature correction screen on both device kinds. The reef tank, opened without a
 * version, stores its offset inside the Password byte array. The living room device writes a probe
 * calibration such as Calibration1. Each picker row is 0.5 degrees.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import android.view.View;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TempRectifyActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    @Test
    public void bakProductWritesOffsetInPasswordWithinFiveDegrees() {
        TempRectifyActivity a = open(TempRectifyActivity.class, "did_a1_reef_tank", null);
        // The reef tank shows 25.5 and hides the probe A row.
        assertEquals("25.5℃", text(a, R.id.temp_rectify_tv));
        assertEquals(View.GONE, a.findViewById(R.id.wq_temp_a).getVisibility());
        pick(a, R.id.temp_rectify_tv, 1, 0);      // actual 26.0: +0.5
        // The fourth byte carries the offset in tenths around 50: +0.5 gives 55, the stored -0.3
        // below is 47, and +0.2 is 52.
        assertEquals("[0, 0, 1, 55, 0]", Arrays.toString((byte[]) status(a).get("Password")));

        pick(a, R.id.temp_rectify_tv, 12, 0);     // 32.0 is 7 degrees above the sensor: refused
        // The refusal shows hint212 in a warning dialog and leaves Password unchanged.
        assertEquals(a.getString(R.string.hint212), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warning_text)).getText());
        assertEquals("[0, 0, 1, 55, 0]", Arrays.toString((byte[]) status(a).get("Password")));
    }

    @Test
    public void offsetOnAStoredTenthCorrectionIsRounded() {
        // the device keeps a -0.3 correction: 25.5 shown is 25.8 measured
        ConcurrentHashMap<String, Object> stored = new ConcurrentHashMap<>();
        stored.put("Password", new byte[]{0, 0, 1, 47, 0});
        SettingsListActivityTest.device("did_a1_reef_tank").write(stored, 1);
        TempRectifyActivity a = open(TempRectifyActivity.class, "did_a1_reef_tank", null);
        // The correction is measured against 25.8, not the shown 25.5: 26.0 - 25.8 = +0.2, written
        // as 52.
        pick(a, R.id.temp_rectify_tv, 1, 0);      // actual 26.0: +0.2
        assertEquals("[0, 0, 1, 52, 0]", Arrays.toString((byte[]) status(a).get("Password")));
    }

    @Test
    public void otherProductWritesProbeCalibration() {
        // as the settings hub opens it: the device alone
        TempRectifyActivity a = open(TempRectifyActivity.class, "did_3d_living_room", null);
        // On this device the fz_temp row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.fz_temp).getVisibility());
        assertEquals("0.0℃", text(a, R.id.temp_rectify_tv_a));
        // Switch_Temperature is on: probe A shows Temperature2
        assertEquals(a.getString(R.string.hint259) + "24.5℃", text(a, R.id.temp_rectify_a));
        pick(a, R.id.temp_rectify_tv_a, -1, 0);   // 0.0 -> -0.5
        assertEquals(a.getString(R.string.hint259) + "24.0℃", text(a, R.id.temp_rectify_a));
        // Calibration1 holds the offset as a double, and probe A's reading moves by it, from 24.5
        // to 24.0.
        assertEquals(-0.5, status(a).get("Calibration1"));
    }
}
