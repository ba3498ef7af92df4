/*
 * Opens ThermostatSetActivity through the SettingsScreens helpers for two products and checks what
 * its labels show and what each pick stores in the device status map. Opened with the device alone
 * (a null hard version), it offers a target temperature and hides new_layout. Opened for an
 * HXS-3D, it shows mode, probe and heater power, and hides the target row.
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

import java.util.Map;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThermostatSetActivityTest {

    /**
     * Runs before each test, so every test starts from the state StandInReset.reset() leaves; the
     * fixed starting labels asserted below depend on it.
     */
    @Before
    public void setUp() {
        StandInReset.reset();
    }

    @Test
    public void bakProductWritesTargetInHalfDegrees() {
        // as the state tab opens it: the device alone
        ThermostatSetActivity a = open(ThermostatSetActivity.class, "did_a1_reef_tank", null);
        assertEquals("26.0℃", text(a, R.id.target_temp_tv));
        assertEquals(View.GONE, a.findViewById(R.id.new_layout).getVisibility());
        pick(a, R.id.target_temp_tv, 3, 0);
        // The stored target is in half degrees: 27.5℃ × 2 = 55, and the label then reads back
        // 27.5℃.
        assertEquals(55, status(a).get("Bak24"));
        assertEquals("27.5℃", text(a, R.id.target_temp_tv));
    }

    @Test
    public void otherProductShowsStateAndWritesModeAfterWarningHeaterAndProbe() {
        // as the settings hub opens it for an HXS-3D (freshwater: Tropical, Cold water, Custom)
        ThermostatSetActivity a = open(ThermostatSetActivity.class, "did_3d_living_room", "HXS-3D");
        assertEquals("Tropical Probe A Heater: 120 W · Thermostat: 0 W",
                text(a, R.id.mode_tv) + " " + text(a, R.id.probe_tv) + " " + text(a, R.id.power_tv));
        assertEquals(View.GONE, a.findViewById(R.id.target_layout).getVisibility());

        // Index 2 is Custom, the third of the freshwater modes listed above; picking it raises a
        // confirmation dialog instead of applying at once.
        pick(a, R.id.mode_tv, 2, 0);
        assertEquals("Switch to Custom?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.llAffirm_btn).performClick();
        // One heater click plus Probe B (index 1) give the heater and probe values checked in the
        // status map below.
        a.findViewById(R.id.heater_btn).performClick();
        pick(a, R.id.probe_tv, 1, 0);
        idle();
        assertEquals("Custom Probe B", text(a, R.id.mode_tv) + " " + text(a, R.id.probe_tv));
        Map<String, Object> s = status(a);
        // With Custom confirmed, the heater clicked once and Probe B picked, the status holds
        // Mode_Thermosta 4, Switch_heater false and Switch_led_Temperature true.
        assertEquals("4 false true", s.get("Mode_Thermosta") + " " + s.get("Switch_heater") + " " + s.get("Switch_led_Temperature"));
    }
}
