/*
 * Robolectric tests of the device-onboarding wizard. Each test walks the screens by clicking a
 * button, checking which Intent the activity started, and building the next activity from that
 * Intent. It then advances the main looper so SDK callbacks and countdown timers run. Device
 * totals are recorded before a flow and compared afterwards, so the tests do not depend on how
 * many devices exist at the start. Bluetooth starts enabled with the BLE scan and connect
 * permissions granted; single tests switch Bluetooth or the network off to check the refusal
 * paths.
 */
package com.Garveria.OceanWhisper.cloud.ConfigModule;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMyDeviceListFragmentTest;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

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

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GosAirlinkWizardTest {

    @Before
    public void setUp() {
        StandInReset.reset();
        // The hint screens refuse to continue while Bluetooth is off, as the refusal test shows,
        // so each test begins with it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    }

    /**
     * Fails unless the last started activity is the expected screen. It then launches that screen
     * with the same Intent, so extras passed along the wizard reach it. getNextStartedActivity
     * removes the Intent from Robolectric's queue, so each Intent can be checked only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the activity it clicked, so a click can be nested directly inside next(...).
     */
    private static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    private static GosAirlinkChooseDeviceWorkWiFiActivity enterWifi(GosAirlinkChooseDeviceWorkWiFiActivity wifi, String ssid, String psw) {
        ((EditText) wifi.findViewById(R.id.etSSID)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.etPsw)).setText(psw);
        // Fills both fields and presses Next; the caller checks whether a screen followed.
        return click(wifi, R.id.btnNext);
    }

    /** The device the last onboarding added: the stand-in lists it last. */
    private static GizWifiDevice added(int sizeBefore) {
        // Exactly one device must have been added, and it must be bound; it sits at the first
        // index after the devices that existed before.
        List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
        assertEquals(sizeBefore + 1, devices.size());
        GizWifiDevice device = devices.get(sizeBefore);
        assertTrue(device.isBind());
        return device;
    }

    @Test
    public void productAGoesFromAddCardToHomeWithNewDeviceBound() {
        int before = GizWifiSDK.sharedInstance().getDeviceList().size();
        // shown is the number of rows on the home device list before onboarding, so the end of the
        // test can expect one more.
        int shown = GosMyDeviceListFragmentTest.count(GosMyDeviceListFragmentTest.start());
        GosBaseActivity.Bluetooth_Start = "HXS-OLD"; // left from an earlier set-up
        GosSelectProductTypeActivity choice = Robolectric.buildActivity(GosSelectProductTypeActivity.class).setup().get();
        // For product A, Next on the shared hint screen goes straight to Wi-Fi entry, with no BLE
        // device list in between.
        GosAirlinkWiFiBleHintActivity hint = next(click(choice, R.id.productBtn), GosAirlinkWiFiBleHintActivity.class);
        assertEquals(hint.getString(R.string.hint295), ((TextView) hint.findViewById(R.id.text1)).getText().toString());
        GosAirlinkChooseDeviceWorkWiFiActivity wifi = next(click(hint, R.id.stepBtnNext3), GosAirlinkChooseDeviceWorkWiFiActivity.class);
        GosAirlinkWiFiHintActivity1 hint1 = next(enterWifi(wifi, "ReefNet", "reefpass1"), GosAirlinkWiFiHintActivity1.class);
        GosAirlinkWiFiHintActivity2 hint2 = next(click(hint1, R.id.stepBtnNext1), GosAirlinkWiFiHintActivity2.class);
        GosAirlinkConfigCountdownActivity countdown = next(click(hint2, R.id.stepBtnNext2), GosAirlinkConfigCountdownActivity.class);
        // The countdown starts at one minute, shown as minutes and seconds.
        assertEquals("01m00s", ((TextView) countdown.findViewById(R.id.tvTime)).getText().toString());

        // One second of looper time is enough for onboarding to finish and the new device to be
        // bound.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(GosApplication.PRODUCT_KEY, added(before).getProductKey());
        assertEquals(countdown.getString(R.string.add_successful), ShadowToast.getTextOfLatestToast());
        // On success the countdown opens the home screen and finishes itself.
        assertEquals(GosMainActivity.class.getName(), shadowOf(countdown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(countdown.isFinishing());
        assertEquals(shown + 1, GosMyDeviceListFragmentTest.count(GosMyDeviceListFragmentTest.start()));
    }

    @Test
    public void productBOnboardsThePickedBleDeviceThenNoneIsLeft() {
        int before = GizWifiSDK.sharedInstance().getDeviceList().size();
        GosSelectProductTypeActivity choice = Robolectric.buildActivity(GosSelectProductTypeActivity.class).setup().get();
        // For product B, the same hint button opens the BLE device list instead of Wi-Fi entry.
        GosAirlinkWiFiBleHintActivity hint = next(click(choice, R.id.newProductBtn), GosAirlinkWiFiBleHintActivity.class);
        GosBoundBleDevicesActivity bleList = next(click(hint, R.id.stepBtnNext3), GosBoundBleDevicesActivity.class);
        // The device dialog appears only after three seconds of looper time have passed;
        // bleListLeftWithinThreeSecondsOpensNoDialog relies on that delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ble_devices_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clicking the first row picks that device, and its name ends up in the static
        // Bluetooth_Start.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("HXS-3D-BLE-7C21", GosBaseActivity.Bluetooth_Start);
        // The Intent from Wi-Fi entry is not followed, because the countdown is built directly
        // next.
        enterWifi(next(bleList, GosAirlinkChooseDeviceWorkWiFiActivity.class), "ReefNet", "reefpass1");
        // The countdown is built without an Intent, so it works from state the earlier steps left
        // behind rather than from extras.
        Robolectric.buildActivity(GosAirlinkConfigCountdownActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GizWifiDevice device = added(before);
        // The new device carries product B's key and a MAC address, not product A's key.
        assertEquals(GosApplication.NEW_PRODUCT_KEY, device.getProductKey());
        assertEquals("7CDFA13D7C21", device.getMacAddress());

        // the device is no longer OnBording: the dialog shows its empty text, retry and settings
        GosBoundBleDevicesActivity again = Robolectric.buildActivity(GosBoundBleDevicesActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.hint304), ((TextView) dialog.findViewById(R.id.title_text_tv)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button_layout).getVisibility());
        // stepBtn1 returns to the Wi-Fi/BLE hint, and stepBtn2 opens the system Bluetooth settings
        // through an action Intent rather than a class.
        dialog.findViewById(R.id.stepBtn1).performClick();
        assertEquals(GosAirlinkWiFiBleHintActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.stepBtn2).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void bleListLeftWithinThreeSecondsOpensNoDialog() {
        GosSelectProductTypeActivity choice = Robolectric.buildActivity(GosSelectProductTypeActivity.class).setup().get();
        // Controllers are used so the test can drive each activity's lifecycle one step at a time,
        // the way a real screen change would.
        ActivityController<GosAirlinkWiFiBleHintActivity> hint = Robolectric.buildActivity(GosAirlinkWiFiBleHintActivity.class,
                shadowOf(click(choice, R.id.newProductBtn)).getNextStartedActivity()).setup();
        hint.get().findViewById(R.id.stepBtnNext3).performClick();
        hint.pause().stop();
        ActivityController<GosBoundBleDevicesActivity> bleList = Robolectric.buildActivity(GosBoundBleDevicesActivity.class,
                shadowOf(hint.get()).getNextStartedActivity()).setup();
        // Forgets any dialog seen so far, so the final check sees only dialogs opened after this
        // point.
        ShadowDialog.reset();
        // The list is paused and destroyed while the hint returns, all before three seconds have
        // passed. Idling the full three seconds afterwards shows that nothing fires late.
        bleList.pause();
        hint.restart().resume();
        bleList.stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void hintsRefuseWithoutBluetoothOrNetworkAndWifiEntryRefusesEmptyName() {
        // With Bluetooth off, both the BLE hint and the first Wi-Fi hint stay where they are and
        // show the hint60 toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        GosAirlinkWiFiBleHintActivity hint = click(Robolectric.buildActivity(GosAirlinkWiFiBleHintActivity.class).setup().get(), R.id.stepBtnNext3);
        assertNull(shadowOf(hint).getNextStartedActivity());
        assertEquals(hint.getString(R.string.hint60), ShadowToast.getTextOfLatestToast());
        GosAirlinkWiFiHintActivity1 hint1 = click(Robolectric.buildActivity(GosAirlinkWiFiHintActivity1.class).setup().get(), R.id.stepBtnNext1);
        assertNull(shadowOf(hint1).getNextStartedActivity());
        assertEquals(hint.getString(R.string.hint60), ShadowToast.getTextOfLatestToast());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Toasts are cleared between steps, so a missing toast shows up as null instead of the
        // previous step's text passing the check.
        ShadowToast.reset();
        click(hint1, R.id.stepBtnNext1);
        assertNull(shadowOf(hint1).getNextStartedActivity());
        assertEquals(hint.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        GosAirlinkWiFiHintActivity2 hint2 = click(Robolectric.buildActivity(GosAirlinkWiFiHintActivity2.class).setup().get(), R.id.stepBtnNext2);
        assertNull(shadowOf(hint2).getNextStartedActivity());
        assertEquals(hint.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // A name consisting of a single space is refused as empty.
        GosAirlinkChooseDeviceWorkWiFiActivity wifi = enterWifi(Robolectric.buildActivity(GosAirlinkChooseDeviceWorkWiFiActivity.class).setup().get(), " ", "reefpass1");
        assertNull(shadowOf(wifi).getNextStartedActivity());
        assertEquals(hint.getString(R.string.wifi_name_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownSaysSoWhenOnboardingTimesOut() {
        int before = GizWifiSDK.sharedInstance().getDeviceList().size();
        // Unlike the successful runs, the password here is "short", and no device is added before
        // the countdown ends.
        next(enterWifi(Robolectric.buildActivity(GosAirlinkChooseDeviceWorkWiFiActivity.class).setup().get(), "ReefNet", "short"), GosAirlinkWiFiHintActivity1.class);
        GosAirlinkConfigCountdownActivity countdown = Robolectric.buildActivity(GosAirlinkConfigCountdownActivity.class).setup().get();
        // Each second of looper time takes one second off the display, so 01m00s becomes 00m59s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00m59s", ((TextView) countdown.findViewById(R.id.tvTime)).getText().toString());
        // Running 60 more seconds passes zero: the countdown toasts config_timeout, closes without
        // opening another screen, and leaves the device list unchanged.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(countdown.getString(R.string.config_timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(countdown.isFinishing());
        assertNull(shadowOf(countdown).getNextStartedActivity());
        assertEquals(before, GizWifiSDK.sharedInstance().getDeviceList().size());
    }
}
