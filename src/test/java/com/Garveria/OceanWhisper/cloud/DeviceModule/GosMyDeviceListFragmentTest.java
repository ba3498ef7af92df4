/*
 * Tests the home screen, GosMainActivity, and its GosMyDeviceListFragment pager of device cards.
 * start() stores login values in the shared preferences and builds the screen. scan() feeds
 * GosMyDeviceListFragment.boundMessage between pause and resume. card() asks the pager's adapter
 * for the card at any position. These helpers are public static so other tests can reuse them. The
 * tests cover card order and content, reloading, the empty view, routing a tap by product, offline
 * devices, delete by long press, the version pass and its subscribe failures, and binding by
 * passcode, QR text or unknown did.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.ConfigModule.GosSelectProductTypeActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosNewUIDeviceHXSA1ControlActivity;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosWeiquDeviceHXSA1ControlActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.Entity.MyDeviceEntity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule.PrivacyPolicyActivity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GosMyDeviceListFragmentTest {

    private ActivityController<GosMainActivity> controller;

    /**
     * Runs before each test, so the three bound devices listed by start() and their states come
     * from what StandInReset.reset() leaves.
     */
    @Before
    public void setUp() {
        StandInReset.reset();
    }

    /** Logs in as the login screen does and opens the home screen. */
    public static ActivityController<GosMainActivity> start() {
        RuntimeEnvironment.getApplication().getSharedPreferences(GosBaseActivity.SPF_NAME, Context.MODE_PRIVATE).edit()
                .putString("Uid", "uid_13800000000").putString("Token", "token1").putString("UserName", "13800000000").commit();
        ActivityController<GosMainActivity> controller = Robolectric.buildActivity(GosMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Fills boundMessage while the list is paused, as the code scanner does, and returns to it. */
    public static void scan(ActivityController<GosMainActivity> controller, String... entries) {
        controller.pause();
        GosMyDeviceListFragment.boundMessage.addAll(Arrays.asList(entries));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(ActivityController<GosMainActivity> controller) {
        return ((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter().getCount();
    }

    /** The card the pager shows at a position. */
    public static View card(ActivityController<? extends GosMainActivity> controller, int position) {
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        return (View) pager.getAdapter().instantiateItem(new FrameLayout(controller.get()), position);
    }

    public static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsBoundDevicesSortedByMacAndPullReloadsIt() {
        controller = start();
        assertEquals(3, count(controller));
        assertEquals(controller.get().getString(R.string.hint2411), text(card(controller, 0), R.id.device_name_tv));
        assertEquals("Online", text(card(controller, 1), R.id.device_state_tv));
        View office = card(controller, 2);
        assertEquals("Office tank", text(office, R.id.device_name_tv));
        assertEquals("ACCF23A20102", text(office, R.id.device_mac_tv));
        assertEquals("Offline", text(office, R.id.device_state_tv));

        // Binding straight through the SDK leaves the card count at 3 until onRefresh runs and two
        // seconds of looper time pass.
        GizWifiSDK.sharedInstance().bindDevice("uid_13800000000", "token1", "did_a1_new_unit", "123456", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(controller));
        ((GosMyDeviceListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.deviceListFragment)).onRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(4, count(controller));
    }

    @Test
    public void noBoundDeviceShowsEmptyViewWhoseButtonAddsOne() {
        // All three are unbound before the home screen starts, so it opens on the empty view.
        for (String did : new String[]{"did_a1_reef_tank", "did_3d_living_room", "did_a2_office"}) {
            GizWifiSDK.sharedInstance().unbindDevice("uid_13800000000", "token1", did);
        }
        shadowOf(Looper.getMainLooper()).idle();
        GosMainActivity activity = start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoDevice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.svListGroup).getVisibility());
        activity.findViewById(R.id.btnNoDevice).performClick();
        assertEquals(GosSelectProductTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOpensControlScreenOfItsProductAndOfflineDeviceOpensNothing() {
        controller = start();
        // Card 1 is the reef tank and opens the A1 control screen; card 0, the HXS-3D, opens the
        // other product's screen.
        card(controller, 1).findViewById(R.id.item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GosNewUIDeviceHXSA1ControlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("HXS-A1", intent.getStringExtra("Mcu_hard_version"));
        assertEquals("did_a1_reef_tank", ((GizWifiDevice) intent.getParcelableExtra("GizWifiDevice")).getDid());

        card(controller, 0).findViewById(R.id.item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GosWeiquDeviceHXSA1ControlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("HXS-3D", intent.getStringExtra("Mcu_hard_version"));

        // The offline office tank starts nothing, even after 30 seconds of looper time.
        card(controller, 2).findViewById(R.id.item_btn).performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void pullAfterOfflineTapShowsNewDeviceAndOpensNothing() throws ReflectiveOperationException {
        controller = start();
        // Taps the offline card first, then sets the boolean online field of the object in that
        // device's st field through reflection.
        card(controller, 2).findViewById(R.id.item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (device.getDid().equals("did_a2_office")) {
                Field state = GizWifiDevice.class.getDeclaredField("st");
                state.setAccessible(true);
                Field online = state.getType().getDeclaredField("online");
                online.setAccessible(true);
                online.setBoolean(state.get(device), true);
            }
        }
        GizWifiSDK.sharedInstance().bindDevice("uid_13800000000", "token1", "did_a1_new_unit", "123456", null);
        shadowOf(Looper.getMainLooper()).idle();
        ((GosMyDeviceListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.deviceListFragment)).onRefresh();
        // After a refresh and 25 seconds the new unit makes 4 cards, and the earlier offline tap
        // still starts nothing even though the device now reads as online.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(4, count(controller));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void longPressShowsPanelWhoseDeleteUnbindsOnConfirm() {
        controller = start();
        View reef = card(controller, 1);
        // performLongClick returns true when the long press is handled; it reveals anim_layout
        // with the delete button.
        assertTrue(reef.findViewById(R.id.item_btn).performLongClick());
        assertEquals(View.VISIBLE, reef.findViewById(R.id.anim_layout).getVisibility());
        reef.findViewById(R.id.delete_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llAffirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.hint20), ShadowToast.getTextOfLatestToast());
        // After the confirmed delete, the reef tank's card is gone and the office tank moves up
        // from position 2 to 1.
        assertEquals(2, count(controller));
        assertEquals("Office tank", text(card(controller, 1), R.id.device_name_tv));
    }

    @Test
    public void versionPassStoresEachDevicesVersionsAndCardShowsThem() {
        controller = start();
        for (MyDeviceEntity entity : GosApplication.getGosApplication().getmGsonUtil()
                .parseJsonWithGsonMyDeviceEntity("MyNewDeviceEntity")) {
            // The version pass splits a device's version into a hard part ("HXS-") and a soft part
            // ("3D"); the card joins them again as "HXS-3D".
            if (entity.getMacAddress().equals("ACCF233D0201")) {
                assertEquals("HXS-", entity.getMcuHardVersion());
                assertEquals("3D", entity.getMcuSoftVersion());
            }
        }
        View living = card(controller, 0);
        assertEquals("HXS-3D", text(living, R.id.device_mac_tv));
        assertEquals(controller.get().getString(R.string.hint271), text(living, R.id.mode_product_tv));
        assertEquals("HXS-A1", text(card(controller, 1), R.id.device_mac_tv));
    }

    /** The home screen, with every subscribe of the reef tank answered by a failure. */
    public static class ReefSubscribeFails extends GosMainActivity {
        @Override
        public GizWifiDeviceListener getGWDeviceListener(GizWifiDevice device) {
            final GizWifiDeviceListener home = super.getGWDeviceListener(device);
            return !device.getDid().equals("did_a1_reef_tank") ? home : new GizWifiDeviceListener() {
                @Override
                public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice d, boolean subscribed) {
                    home.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, d, false);
                }
            };
        }
    }

    @Test
    public void versionPassSkipsADeviceWhoseSubscribeFailsAndEnds() {
        // UserName is not stored here, unlike in start().
        RuntimeEnvironment.getApplication().getSharedPreferences(GosBaseActivity.SPF_NAME, Context.MODE_PRIVATE).edit()
                .putString("Uid", "uid_13800000000").putString("Token", "token1").commit();
        // Built step by step without visible(), which setup() would add.
        ActivityController<ReefSubscribeFails> home = Robolectric.buildActivity(ReefSubscribeFails.class).create().start().postCreate(null).resume();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 200 queued tasks one by one; if the version pass kept posting work the
        // looper would not be idle and the assertion below would fail.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        // The living-room device still gets its version; the reef tank, whose subscribe failed,
        // keeps its MAC on the card.
        assertEquals("HXS-3D", text(card(home, 0), R.id.device_mac_tv));
        assertEquals("ACCF23A10101", text(card(home, 1), R.id.device_mac_tv));
    }

    @Test
    public void shortVersionTextsShowTheCardAndOpenTheControlScreen() {
        // versions stored earlier that are shorter than a model code, and a serial with one
        // character after its dash
        MyDeviceEntity stored = new MyDeviceEntity();
        stored.setMacAddress("ACCF23A10101");
        // Stored hard "A1-" plus soft "1" join to "A1-1" on the card; the serial "HXSA10101-1" is
        // written to the device as bytes.
        stored.setMcuHardVersion("A1-");
        stored.setMcuSoftVersion("1");
        stored.setUpdate(true);
        GosApplication.getGosApplication().getmGsonUtil().saveJsonGsonMyDeviceEntity("MyNewDeviceEntity", Arrays.asList(stored));
        for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (device.getDid().equals("did_a1_reef_tank")) {
                device.write(new ConcurrentHashMap<String, Object>(Collections.singletonMap("Serial_Number", "HXSA10101-1".getBytes())), 0);
            }
        }
        controller = start();
        assertEquals("A1-1", text(card(controller, 1), R.id.device_mac_tv));
        card(controller, 1).findViewById(R.id.item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GosNewUIDeviceHXSA1ControlActivity.class.getName(), intent.getComponent().getClassName());
        // The tap passes the whole serial text as Mcu_hard_version and still routes to the A1
        // control screen.
        assertEquals("HXSA10101-1", intent.getStringExtra("Mcu_hard_version"));
    }

    @Test
    public void bindByPasscodeAndByQrCodeAddsDeviceAndUnknownDidFails() {
        controller = start();
        // A did with a passcode binds a fourth device whose card, named hint240, lands at position
        // 2.
        scan(controller, "did_a1_new_unit", "123456");
        assertEquals(controller.get().getString(R.string.add_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(4, count(controller));
        assertEquals(controller.get().getString(R.string.hint240), text(card(controller, 2), R.id.device_name_tv));

        // A single QR text binds a fifth device; card 0's name is still hint2411 afterwards.
        scan(controller, "QR-HXS-3A-0202");
        assertEquals(controller.get().getString(R.string.add_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(controller.get().getString(R.string.hint2411), text(card(controller, 0), R.id.device_name_tv));

        // An unknown did shows the DEVICE_NOT_FOUND error text, and the count stays at the 5
        // reached after the QR bind.
        scan(controller, "did_unknown", "000000");
        assertEquals(GosBaseActivity.toastError(GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND),
                ShadowToast.getTextOfLatestToast());
        assertEquals(5, count(controller));
    }

    @Test
    public void menuOpensPrivacySettings() {
        controller = start();
        // The privacy menu item starts PrivacyPolicyActivity.
        shadowOf(controller.get()).clickMenuItem(R.id.action_privacy);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
