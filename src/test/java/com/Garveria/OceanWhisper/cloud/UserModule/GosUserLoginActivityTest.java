/*
 * Covers the login screen: the first-run consent dialog, its link to the privacy page, a login
 * that stores the account and opens home, refusal of an empty password, and a saved language
 * applied to the screen's resources. Each test resets the SDK singleton first and builds the
 * screen through start().
 */
package com.Garveria.OceanWhisper.cloud.UserModule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosDeviceListFragment;
import com.Garveria.OceanWhisper.cloud.DeviceModule.GosMainActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.StandInReset;
import com.Garveria.OceanWhisper.cloud.WebPrivacyModule.PrivacyAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GosUserLoginActivityTest {

    @Before
    public void setUp() {
        StandInReset.reset();
    }

    private GosUserLoginActivity start() {
        // setup() takes the screen through create, start and resume, so a dialog shown on first
        // run is already up when this returns.
        return Robolectric.buildActivity(GosUserLoginActivity.class).setup().get();
    }

    @Test
    public void firstRunShowsConsentUntilConfirmed() {
        GosUserLoginActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // confirming without ticking the box keeps the dialog open
        dialog.findViewById(R.id.llAffirm_btn).performClick();
        // shakeView acts as the consent tick: after it is clicked, affirming dismisses the dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.shakeView).performClick();
        dialog.findViewById(R.id.llAffirm_btn).performClick();
        assertFalse(dialog.isShowing());
        activity.finish();

        // The reset clears the dialog list, so a null from getLatestDialog proves that the second
        // start showed no consent dialog; the consent given above carries over.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentLinkOpensAgreementPageWithItsType() {
        GosUserLoginActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlreadyRead3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The consent link opens the agreement page with type 2, and that page then titles itself
        // with the privacy_policy string.
        assertEquals(2, intent.getIntExtra("type", 0));

        PrivacyAgreementActivity page = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.privacy_policy), page.getSupportActionBar().getTitle());
    }

    @Test
    public void loginStoresAccountAndOpensHome() {
        GosUserLoginActivity activity = start();
        ((EditText) activity.findViewById(R.id.etName)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.etPsw)).setText("secret");
        activity.findViewById(R.id.btnLogin).performClick();
        // Runs the queued login work so the result is in place before the started intent and the
        // stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GosMainActivity.class.getName(), intent.getComponent().getClassName());
        SharedPreferences spf = activity.getSharedPreferences(GosBaseActivity.SPF_NAME, Context.MODE_PRIVATE);
        assertEquals("13800000000", spf.getString("UserName", ""));
        assertEquals("secret", spf.getString("PassWord", ""));
        // Uid and Token come back from the login, so only their presence is checked, not their
        // values.
        assertFalse(spf.getString("Uid", "").isEmpty());
        assertFalse(spf.getString("Token", "").isEmpty());
        assertEquals(1, GosDeviceListFragment.loginStatus);
    }

    @Test
    public void emptyPasswordIsRefused() {
        GosUserLoginActivity activity = start();
        ((EditText) activity.findViewById(R.id.etName)).setText("13800000000");
        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing started and a toast asking for phone and password: the login is refused before
        // it reaches home.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.enter_phone_and_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedLanguageAppliesToScreens() {
        // The language and country are stored before the screen is built, so the screen applies
        // them from creation and its configuration locale is zh_CN.
        RuntimeEnvironment.getApplication().getSharedPreferences("language_setting", Context.MODE_PRIVATE).edit()
                .putString("locale_language", "zh").putString("locale_country", "CN").commit();
        ActivityController<GosUserLoginActivity> controller = Robolectric.buildActivity(GosUserLoginActivity.class).setup();
        assertEquals(new Locale("zh", "CN"), controller.get().getResources().getConfiguration().locale);
    }
}
