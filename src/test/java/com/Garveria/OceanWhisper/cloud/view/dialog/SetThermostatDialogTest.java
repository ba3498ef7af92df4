/*
 * Robolectric test that drives SetThermostatDialog through its real layout. It shows the dialog,
 * drags its wheels with Wheels.drag and presses llSure to confirm. Both listener callbacks append
 * to one list, so the single assertion checks their order and their format: the value first, then
 * hour and minute joined by a colon.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.app.Activity;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.WheelPicker;
import com.Garveria.OceanWhisper.cloud.view.wheelpicker.Wheels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SetThermostatDialogTest {

    @Test
    public void wheelsPickValueAndTime() {
        SetThermostatDialog dialog = new SetThermostatDialog(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> got = new ArrayList<>();
        dialog.setmListener(new SetThermostatDialog.OnChangeDataListener() {
            @Override public void OnConfirmTimeChangeData(String hour, String minute) { got.add(hour + ":" + minute); }

            @Override public void OnConfirmChangeData(String selectData) { got.add(selectData); }
        });
        dialog.initThermostatData();
        dialog.selectData("25.5");
        dialog.show();
        WheelPicker wheel1 = ShadowDialog.getLatestDialog().findViewById(R.id.wheelpicker1);
        // The assertion expects two rows on from the preselected 25.5 to confirm as 26.5.
        Wheels.drag(wheel1, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        // a drag past the end stops at the last entry
        dialog.initSetFeedTimeData();
        dialog.selectTime("08", "00");
        dialog.show();
        // wheel1 was looked up before the second show(), so reusing it relies on the dialog
        // keeping the same WheelPicker view. Three rows back from 08 should give the 05 the
        // assertion expects.
        Wheels.drag(wheel1, -3);
        Wheels.drag((WheelPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wheelpicker2), 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        assertEquals("[26.5, 05:30]", got.toString());
    }
}
