/*
 * Checks the auto-feeding dialog's confirm callback after the feeding-times spinner changes: it
 * sets initial positions, shows the dialog, changes spinners as a user would and confirms.
 * onConfirm must report split 1 and the time chosen in the first slot.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Spinner;

import com.Garveria.OceanWhisper.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetAutoFeedingDialogTest {

    @Test
    public void withOneSplitTimeOneTakesTheSlotTimeTwoHeld() {
        // The dialog needs an activity context that is fully set up to be shown.
        SetAutoFeedingDialog dialog = new SetAutoFeedingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        final String[] got = new String[1];
        dialog.setmListener(new SetAutoFeedingDialog.OnSetAutoFeedingListener() {
            @Override
            public void onConfirm(int count, int split, String time1, String time2) {
                got[0] = split + " " + time1;
            }
        });
        // times first: Robolectric reports each setSelection at once, even to the same position
        dialog.setFeeding_time1_pos(8, 0);
        dialog.setFeeding_time2_pos(18, 0);
        dialog.setFeeding_sp_pos(2);
        dialog.setFeeding_times_sp_pos(2);
        dialog.show();
        // Runs the work posted when the dialog is shown, so the initial positions are applied
        // before any spinner changes.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        ((Spinner) shown.findViewById(R.id.feeding_times_sp)).setSelection(1);
        // Delivers the selection change before the time slot is set, so the slot change isn't
        // overridden by the split change's handling.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) shown.findViewById(R.id.feeding_time1)).setSelection(36);   // 18:00
        shadowOf(Looper.getMainLooper()).idle();
        shown.findViewById(R.id.llAffirm_btn).performClick();
        // got holds split and time1 joined by a space; position 36 in the first slot turned into
        // 18:00.
        assertEquals("1 18:00", got[0]);
    }
}
