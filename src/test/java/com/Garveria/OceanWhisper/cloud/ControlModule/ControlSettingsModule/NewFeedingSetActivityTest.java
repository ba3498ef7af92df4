/*
 * Drives the feeding plan screen through its switch confirmations and picker dialogs, and checks
 * what reaches the reef tank's Bak27 and Bak7 datapoints. Values are read back through
 * SettingsScreens.status, which hands the device's listener back to the screen afterwards. Each
 * test starts from the devices StandInReset sets up and opens the screen through
 * SettingsScreens.open, with or without a version string.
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.SettingsScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewFeedingSetActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    /**
     * Bak27 is a byte array, and Arrays.toString makes it comparable. As the tests show, it holds
     * the number of feed times, three hour and minute pairs, then the fish and coral counts. For
     * example, "[2, 8, 0, 18, 0, 0, 0, 2, 1]" is two times, 08:00 and 18:00, 2 fish and 1 coral.
     */
    private static String bak27(NewFeedingSetActivity a) {
        return Arrays.toString((byte[]) status(a).get("Bak27"));
    }

    @Test
    public void showsPlanAndSwitchAsksThenWritesByteZero() {
        // as the settings hub opens it for an HXS-A1
        NewFeedingSetActivity a = open(NewFeedingSetActivity.class, "did_a1_reef_tank", "HXS-A1");
        assertEquals("2 1 08:00 18:00", text(a, R.id.sea_fish_btn) + " " + text(a, R.id.coralal_btn) + " "
                + text(a, R.id.time_btn1) + " " + text(a, R.id.time_btn2));
        // With "HXS-A1" the third time slot and the LCD row stay hidden. The last test shows that
        // a null version brings the LCD row back.
        assertEquals(View.GONE, a.findViewById(R.id.tiem_layout3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.liquid_layout).getVisibility());

        a.findViewById(R.id.feeding_switch_rBtn).performClick();
        assertEquals(a.getString(R.string.hint49), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt)).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        idle();
        // Turning the plan off sets only the first byte to 0, and the times and counts stay.
        // Turning it on again writes 2 back.
        assertEquals("[0, 8, 0, 18, 0, 0, 0, 2, 1]", bak27(a));
        assertEquals(View.GONE, a.findViewById(R.id.feed_scrollView).getVisibility());

        a.findViewById(R.id.feeding_switch_rBtn).performClick();
        assertEquals(a.getString(R.string.hint48), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt)).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        idle();
        assertEquals("[2, 8, 0, 18, 0, 0, 0, 2, 1]", bak27(a));
    }

    @Test
    public void countsAndTimesWriteBak27AndDuplicateTimeIsRefused() {
        // as the mode tab opens it
        NewFeedingSetActivity a = open(NewFeedingSetActivity.class, "did_a1_reef_tank", "HXS-A1");
        pick(a, R.id.sea_fish_btn, 3, 0);   // 2 -> 5 fish: three times at their defaults
        pick(a, R.id.coralal_btn, 3, 0);    // 1 -> 4 corals
        // Going to five fish fills three slots with 10:00, 16:00 and 20:00, which replace 08:00
        // and 18:00, and the first byte becomes 3.
        assertEquals("[3, 10, 0, 16, 0, 20, 0, 5, 4]", bak27(a));
        pick(a, R.id.time_btn3, -13, 1);    // 20:00 -> 07:30, sorted first
        assertEquals("07:30 10:00 16:00", text(a, R.id.time_btn1) + " " + text(a, R.id.time_btn2) + " " + text(a, R.id.time_btn3));
        // The pairs in Bak27 follow the sorted order on screen, so 07:30 comes first.
        assertEquals("[3, 7, 30, 10, 0, 16, 0, 5, 4]", bak27(a));

        pick(a, R.id.time_btn2, 6, 0);      // 10:00 -> 16:00, which slot 3 holds
        // A time equal to another slot is refused with hint33. Both the label and Bak27 keep their
        // earlier values.
        assertEquals(a.getString(R.string.hint33), ShadowToast.getTextOfLatestToast());
        assertEquals("10:00", text(a, R.id.time_btn2));
        assertEquals("[3, 7, 30, 10, 0, 16, 0, 5, 4]", bak27(a));
    }

    @Test
    public void lcdSwitchWritesBak7() {
        // the older control screens pass no version: the LCD row is shown
        NewFeedingSetActivity a = open(NewFeedingSetActivity.class, "did_a1_reef_tank", null);
        a.findViewById(R.id.liquid_switch_rBtn).performClick();
        idle();
        // The LCD switch writes Bak7 on one tap, with no dialog to confirm.
        assertEquals(true, status(a).get("Bak7"));
    }
}
