/*
 * Drives the privacy screen opened from the home menu: its agreement and policy links, the SMS
 * code check in VerifyUserActivity, account deletion against a MockWebServer that answers the open
 * API, and consent withdrawal, which unbinds devices, clears stored data and kills the process.
 * Every test starts from a logged-in account seeded in shared preferences and from a reset SDK
 * singleton. confirmAfterVerify walks a flow through verification and its confirm dialog.
 * awaitReply waits out the HTTP answer, and ProcessExit turns the process kill into an exception
 * that assertExits expects.
 */
package com.Garveria.OceanWhisper.cloud.DeviceModule.LogoutServeModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.CommonModule.GosDeploy;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosDeviceListFragment;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.PushModule.GosPushManager;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.Garveria.OceanWhisper.cloud.UserModule.GosUserLoginActivity;
import com.Garveria.OceanWhisper.cloud.WebPrivacyModule.PrivacyAgreementActivity;
import com.Garveria.OceanWhisper.cloud.utils.GsonUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyPolicyActivityTest.ProcessExit.class)
public class PrivacyPolicyActivityTest {

    /** Stops the withdraw-consent path at the code's own process kill, before its System.exit. */
    @Implements(android.os.Process.class)
    public static class ProcessExit extends ShadowProcess {
        /**
         * Throwing unwinds the main looper out of idle() at the kill, so the test thread keeps
         * control and no code after the kill runs.
         */
        @Implementation
        protected static void killProcess(int pid) {
            throw new IllegalStateException("killProcess");
        }
    }

    private static final String PHONE = "13812345678";
    private final MockWebServer server = new MockWebServer();
    private SharedPreferences spf;

    @Before
    public void setUp() throws Exception {
        // Nulls the SDK singleton and the sharing listener by reflection, so device bindings
        // changed by an earlier test start over.
        StandInReset.reset();
        server.start();
        // Set after start(), which picks the port; the account-delete request asserted in
        // deleteAccountClearsLoginAndPush arrives at this host.
        System.setProperty("openapi.host", "http://" + server.getHostName() + ":" + server.getPort());
        spf = GosApplication.getmGosApplicationContext().getSharedPreferences(GosBaseActivity.SPF_NAME, Context.MODE_PRIVATE);
        // Seeds a logged-in account: UserName ends up in the verification title, and Token is the
        // user-token header the delete request carries.
        spf.edit().putString("UserName", PHONE).putString("PassWord", "secret")
                .putString("Uid", "uid_" + PHONE).putString("Token", "tok").commit();
        // The delete tests check that this drops to 0 on success and stays 1 on failure, and the
        // withdraw tests check that isFirstHint turns false.
        GosDeviceListFragment.loginStatus = 1;
        GosApplication.getGosApplication().getmGsonUtil().saveBoolean("isFirstHint", true);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("openapi.host");
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper up to the code's process kill; the ended process runs nothing it left queued. */
    private static void assertExits() {
        // assertThrows fails if idle() ends without an exception or with another type, and
        // assertEquals fails on any other message.
        assertEquals("killProcess", assertThrows(IllegalStateException.class, PrivacyPolicyActivityTest::idle).getMessage());
        // Drops the tasks queued behind the kill, so later idle() calls don't run code that a dead
        // process could not reach.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    /** The privacy screen as the home screen's menu opens it. */
    private static PrivacyPolicyActivity menu() {
        GosMainActivity home = Robolectric.buildActivity(GosMainActivity.class).setup().get();
        // Clicking the menu item only records the started intent, so the privacy screen is built
        // by hand from that intent.
        shadowOf(home).clickMenuItem(R.id.action_privacy);
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String issuedCode() {
        // get fails with IndexOutOfBoundsException if the tag has no entries, so a code must have
        // been requested first.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GizWifiSDK");
        String msg = logs.get(logs.size() - 1).msg;
        // Takes the last six characters of the newest entry, e.g. a message ending "...123456"
        // yields "123456".
        return msg.substring(msg.length() - 6);
    }

    /** Opens the menu entry, passes VerifyUserActivity with the issued code and confirms the dialog. */
    private Activity confirmAfterVerify(int menuButton, Class<? extends Activity> cls, int nextButton) {
        PrivacyPolicyActivity menu = menu();
        menu.findViewById(menuButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        screen.get().findViewById(nextButton).performClick();
        Intent request = shadowOf(screen.get()).getNextStartedActivity();
        // The screen is paused and stopped before VerifyUserActivity is built, which is the order
        // Android uses when one activity covers another.
        screen.pause().stop();
        ActivityController<VerifyUserActivity> verify = Robolectric.buildActivity(VerifyUserActivity.class, request).setup();
        verify.get().findViewById(R.id.tvGetCode).performClick();
        // Lets the code request finish so that the code reaches the log that issuedCode reads.
        idle();
        ((EditText) verify.get().findViewById(R.id.etCode)).setText(issuedCode());
        verify.get().findViewById(R.id.closeAccount_btn).performClick();
        idle();
        // Robolectric doesn't carry results between activities built by hand, so the result code
        // and intent are handed to the screen, matched to its request.
        shadowOf(screen.get()).receiveResult(request, shadowOf(verify.get()).getResultCode(), shadowOf(verify.get()).getResultIntent());
        // Return order as on a device: the covering activity pauses, the screen restarts and
        // resumes, and only then is the covering activity stopped and destroyed.
        verify.pause();
        screen.restart().resume();
        verify.stop().destroy();
        // The delete or withdraw request starts from this confirm click, on the dialog that the
        // screen showed after getting the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.llAffirm_btn).performClick();
        return screen.get();
    }

    /** Waits for the open API's answer (it comes on OkHttp's thread) to close the progress dialog. */
    private RecordedRequest awaitReply() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls up to 250 times at 20 ms, about five seconds, idling the looper each time so the
        // posted reply runs; stops early once the dialog is gone.
        for (int i = 0; i < 250 && progress.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        return request;
    }

    @Test
    public void agreementAndPolicyOpenTheirPages() {
        PrivacyPolicyActivity menu = menu();
        int[] buttons = {R.id.agreementBtn, R.id.privacyBtn};
        // type runs 1 then 2, and buttons[type - 1] pairs 1 with the agreement button and 2 with
        // the policy button.
        for (int type = 1; type <= 2; type++) {
            menu.findViewById(buttons[type - 1]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(PrivacyAgreementActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void verificationAcceptsOnlyTheSentCode() throws InterruptedException {
        ActivityController<VerifyUserActivity> controller = Robolectric.buildActivity(VerifyUserActivity.class).setup();
        VerifyUserActivity verify = controller.get();
        TextView getCode = verify.findViewById(R.id.tvGetCode);
        getCode.performClick();
        idle();
        // The button stays disabled during the countdown; after 1.1 s of real time one tick has
        // passed, so the label reads 59 plus the timer text.
        assertFalse(getCode.isEnabled());
        Thread.sleep(1100);
        idle();
        assertEquals("59" + verify.getString(R.string.timer_message), getCode.getText().toString());

        verify.findViewById(R.id.closeAccount_btn).performClick();
        assertEquals(verify.getString(R.string.code_hint), ShadowToast.getTextOfLatestToast());
        EditText etCode = verify.findViewById(R.id.etCode);
        String code = issuedCode();
        // The issued code with an extra digit fails: the toast names the SMS-verify error and the
        // screen stays open.
        etCode.setText(code + "0");
        verify.findViewById(R.id.closeAccount_btn).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(GizWifiErrorCode.GIZ_SDK_SMS_VERIFY_CODE_FAILED.name()));
        assertFalse(verify.isFinishing());
        etCode.setText(code);
        verify.findViewById(R.id.closeAccount_btn).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(verify.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void verificationOpensForAShortUserName() {
        spf.edit().putString("UserName", "lena").commit();
        VerifyUserActivity verify = Robolectric.buildActivity(VerifyUserActivity.class).setup().get();
        // A four-character user name still opens the screen, and the title shows hint187 followed
        // by the whole name.
        assertEquals(verify.getString(R.string.hint187) + "lena", ((TextView) verify.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void deleteAccountClearsLoginAndPush() throws InterruptedException {
        server.enqueue(new MockResponse().setBody("{}"));
        GosPushManager.channelID = "channel";
        // Binds a push channel first, so the deletion has a binding to remove and can report the
        // unbind.
        GizWifiSDK.sharedInstance().channelIDBind("tok", "channel", PHONE, 0);
        idle();
        Activity screen = confirmAfterVerify(R.id.logoutServe_btn, LogoutServeActivity.class, R.id.closeAccount_btn);
        final GizWifiErrorCode[] pushUnbound = new GizWifiErrorCode[1];
        // Set after the confirm click but before awaitReply runs the looper, so the unbind
        // reported while the reply is handled is caught.
        GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
            @Override
            public void didChannelIDUnBind(GizWifiErrorCode result) {
                pushUnbound[0] = result;
            }
        });
        RecordedRequest request = awaitReply();
        assertEquals("DELETE", request.getMethod());
        assertEquals("/app/users", request.getPath());
        assertEquals(GosDeploy.appConfig_GizwitsInfoAppID(), request.getHeader("X-Gizwits-Application-Id"));
        assertEquals("tok", request.getHeader("X-Gizwits-User-token"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(GosUserLoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking checks that both flags are set while it allows others, so login opens in a fresh
        // task with the old screens cleared.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, login.getFlags() & newTask);
        // Logout writes empty strings instead of removing the keys, so the null default is not
        // what comes back.
        assertEquals("", spf.getString("Token", null));
        assertEquals("", spf.getString("UserName", null));
        assertEquals(0, GosDeviceListFragment.loginStatus);
        assertEquals(GizWifiErrorCode.GIZ_SDK_SUCCESS, pushUnbound[0]);
    }

    @Test
    public void deleteAccountFailureKeepsLogin() throws InterruptedException {
        // A 500 status counts as failure: a request-timeout toast, no screen opened, and token and
        // login status kept as seeded.
        server.enqueue(new MockResponse().setResponseCode(500));
        Activity screen = confirmAfterVerify(R.id.logoutServe_btn, LogoutServeActivity.class, R.id.closeAccount_btn);
        awaitReply();
        assertEquals(screen.getString(R.string.requsettimeout), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("tok", spf.getString("Token", null));
        assertEquals(1, GosDeviceListFragment.loginStatus);
    }

    @Test
    public void withdrawConsentUnbindsAllAndClearsData() {
        Activity screen = confirmAfterVerify(R.id.backPrivacy_btn, BackPrivacyActivity.class, R.id.next_btn);
        File prefs = new File(screen.getApplicationInfo().dataDir, "shared_prefs/" + GosBaseActivity.SPF_NAME + ".xml");
        assertTrue(prefs.exists());
        // Everything asserted below was done by the app before it killed its process.
        assertExits();

        for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
            assertFalse(device.getDid(), device.isBind());
        }
        assertFalse(prefs.exists());
        assertFalse(GsonUtil.getInstance().getBoolean("isFirstHint"));
        // The reset makes getLatestDialog return only a dialog from the new login screen, which
        // shows the consent dialog again once the data is cleared.
        ShadowDialog.reset();
        Robolectric.buildActivity(GosUserLoginActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawConsentStopsWithTheErrorWhenTheSdkFails() {
        // the session ends once the list has come: every unbind fails
        BackPrivacyActivity screen = (BackPrivacyActivity) confirmAfterVerify(R.id.backPrivacy_btn, BackPrivacyActivity.class, R.id.next_btn);
        screen.token = "";
        Dialog progress = ShadowDialog.getLatestDialog();
        // Runs tasks one at a time until the looper is idle, with 100 as a bound; a kill would
        // surface as ProcessExit's exception and fail the test.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(progress.isShowing());
        String notLoggedIn = GosBaseActivity.toastError(GizWifiErrorCode.GIZ_SDK_USER_NOT_LOGIN);
        assertEquals(notLoggedIn, ShadowToast.getTextOfLatestToast());
        // the list itself fails to come: nothing is unbound and no data is cleared
        ShadowToast.reset();
        spf.edit().putString("Token", "").commit();
        confirmAfterVerify(R.id.backPrivacy_btn, BackPrivacyActivity.class, R.id.next_btn);
        idle();
        assertEquals(notLoggedIn, ShadowToast.getTextOfLatestToast());
        // The flag is still true and the first device is still bound, so the failure stopped the
        // flow before any unbind or clearing.
        assertTrue(GsonUtil.getInstance().getBoolean("isFirstHint"));
        assertTrue(GizWifiSDK.sharedInstance().getDeviceList().get(0).isBind());
    }

    @Test
    public void withdrawConsentWithNoBoundDeviceClearsDataAtOnce() {
        for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
            // Unbinds each device through the SDK with the seeded uid and token; idle delivers
            // those results before the flow starts.
            GizWifiSDK.sharedInstance().unbindDevice("uid_" + PHONE, "tok", device.getDid());
        }
        idle();
        confirmAfterVerify(R.id.backPrivacy_btn, BackPrivacyActivity.class, R.id.next_btn);
        assertExits();
        assertFalse(GsonUtil.getInstance().getBoolean("isFirstHint"));
    }
}
