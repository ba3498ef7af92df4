/*
 * Drives device sharing from a scanned code: the home screen scans, the sharing screen built from
 * the resulting intent shows sharer, device and expiry, and accepting adds the device to the home
 * list. Home-screen setup, scanning and reading cards come from helpers in
 * GosMyDeviceListFragmentTest. The tests also cover an unknown code and a failed accept.
 */
package com.Garveria.OceanWhisper.cloud.sharingdevice;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest.card;
import static com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest.count;
import static com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest.scan;
import static com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest.start;
import static com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class gosZxingDeviceSharingActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    @Test
    public void sharingCodeShowsItsDetailsAndAcceptingBindsDeviceIntoList() {
        ActivityController<GosMainActivity> home = start();
        // The code goes in the last scan argument; scanning it records an intent to the sharing
        // screen on the home activity.
        scan(home, "", "", "SHARE-7Q4K2M");
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped before the sharing screen is built, as when one activity
        // covers another.
        home.pause().stop();
        ActivityController<gosZxingDeviceSharingActivity> sharingCtl = Robolectric.buildActivity(gosZxingDeviceSharingActivity.class, intent).setup();
        gosZxingDeviceSharingActivity sharing = sharingCtl.get();
        View screen = sharing.findViewById(android.R.id.content);
        assertEquals("lena is sharing a device with you", text(screen, R.id.tvSharer));
        assertEquals("Device: Lena's tank (HXS-A1)", text(screen, R.id.tvSharedDevice));
        assertEquals("Valid until 2099-12-31 23:59:59", text(screen, R.id.tvExpiredAt));

        // Accepting runs the SDK call on the looper; after idle the screen finishes.
        sharing.findViewById(R.id.btnAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharing.isFinishing());
        sharingCtl.pause();
        // Sharing pauses before home restarts and resumes, and only then is sharing stopped and
        // destroyed, which is the order on returning to an activity.
        home.restart().resume();
        sharingCtl.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The list now has four cards, and the card at index 3 is the accepted device with product
        // HXS-A3.
        assertEquals(4, count(home));
        assertEquals("HXS-A3", text(card(home, 3), R.id.device_mac_tv));
    }

    @Test
    public void unknownSharingCodeFailsAndOpensNothing() {
        ActivityController<GosMainActivity> home = start();
        scan(home, "", "", "SHARE-NOPE");
        // No intent recorded: an unknown code opens nothing and only toasts the not-found error
        // from toastError.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertEquals(GosBaseActivity.toastError(GizWifiErrorCode.GIZ_OPENAPI_SHARING_NOT_FOUND), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAcceptStaysOpenAndDeclineCloses() {
        // Builds the intent by hand with the extras that the sharing screen reads, so no scan is
        // needed to reach it.
        Intent intent = new Intent().putExtra("code", "SHARE-USED").putExtra("userName", "lena")
                .putExtra("productName", "HXS-A1").putExtra("deviceAlias", "Lena's tank").putExtra("expiredAt", "2099-12-31");
        start();
        gosZxingDeviceSharingActivity sharing = Robolectric.buildActivity(gosZxingDeviceSharingActivity.class, intent).setup().get();
        sharing.findViewById(R.id.btnAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed accept leaves the screen open with the not-found toast, while decline finishes
        // it without calling anything.
        assertFalse(sharing.isFinishing());
        assertEquals(GosBaseActivity.toastError(GizWifiErrorCode.GIZ_OPENAPI_SHARING_NOT_FOUND), ShadowToast.getTextOfLatestToast());
        sharing.findViewById(R.id.btnDecline).performClick();
        assertTrue(sharing.isFinishing());
    }
}
