/*
 * Exercises screens under settings with user01 logged in against the test server. FeedbackActivity
 * sends its text and finishes with a success toast. AboutActicity opens SemacodeActivity and
 * starts the new main screen by action. SettingActivity's sixth row asks for confirmation in a
 * dialog; once confirmed, it ends the session and starts CustomerLoginActivity2. Two tests fix the
 * screen at 360x640 dp so widths and shown checks are measured at a phone size.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.CustomerLoginActivity2;
import com.huawei.it.ilearning.android.activity.more.AboutActicity;
import com.huawei.it.ilearning.android.activity.more.FeedbackActivity;
import com.huawei.it.ilearning.android.activity.more.SemacodeActivity;
import com.huawei.it.ilearning.android.activity.more.SettingActivity;
import com.huawei.it.ilearning.libray.app.Session;

import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings as the right menu opens them: feedback goes to the server, the about page opens
 * the QR page and the new version, logout ends the session and returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedbackSent() throws Exception {
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        ((EditTextWithCodeNum) feedback.findViewById(R.id.feedback_et_content)).setText("More short videos, please");
        // ett_value is the real input inside the EditTextWithCodeNum widget.
        View box = feedback.findViewById(R.id.feedback_et_content).findViewById(R.id.ett_value);
        AreaScreens.assertShown(box);
        // The inner box must span the widget's full width at this screen size.
        assertEquals("feedback box width", feedback.findViewById(R.id.feedback_et_content).getWidth(), box.getWidth());
        feedback.findViewById(R.id.feedback_btn_send).performClick();
        // The screen finishes only after the server accepts the feedback, so finishing marks it as
        // sent.
        OldUiTests.waitUntil("sent", () -> feedback.isFinishing());
        // The toast is compared as literal text, so this depends on the app running in English.
        assertEquals("Submit Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aboutOpensTheQrPageAndTheNewVersion() throws Exception {
        AboutActicity about = Robolectric.buildActivity(AboutActicity.class).setup().get();
        AreaScreens.assertShown(about.findViewById(R.id.about_tv_title));
        // tapOpens returns the intent that the tap started, and the QR page is built from it.
        SemacodeActivity qr = Robolectric.buildActivity(SemacodeActivity.class,
                OldUiTests.tapOpens(about, R.id.about_ll_Semacode, SemacodeActivity.class)).setup().get();
        AreaScreens.assertShown(qr.findViewById(R.id.setting_tv_title));
        AreaScreens.tapCloses(qr, R.id.about_sepmacode_back_linearlayout);
        // New Version leaves the old screens for the new main screen.
        assertEquals("com.huawei.it.ilearning.home.V2MainActivity", AreaScreens.tap(about, R.id.new_version).getAction());
        // Leaving for the new main screen also finishes the about screen.
        assertTrue(about.isFinishing());
        // Fresh instances are built because the earlier about screen is already finishing. Each
        // one checks that its back row closes it.
        AreaScreens.tapCloses(Robolectric.buildActivity(AboutActicity.class).setup().get(), R.id.about_back_linearlayout);
        AreaScreens.tapCloses(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), R.id.feedback_back_linearlayout);
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        ListView rows = (ListView) settings.findViewById(R.id.lvw_setting);
        // Position 5 is the sixth row. getChildAt(5) needs at least six rows laid out, or it
        // passes null.
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        // The confirmation appears as a support fragment, so the test waits until one is
        // registered.
        OldUiTests.waitUntil("asked", () -> settings.getSupportFragmentManager().getFragments().size() > 0);
        // Assumes the first registered fragment is the dialog.
        DialogFragment ask = (DialogFragment) settings.getSupportFragmentManager().getFragments().get(0);
        ask.getDialog().findViewById(R.id.btn_positive).performClick();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(CustomerLoginActivity2.class.getName(), login.getComponent().getClassName());
        // The login screen is told the user is changing, through the isChangeUser extra.
        assertTrue(login.getBooleanExtra("isChangeUser", false));
        // Confirming logout must leave no session.
        assertFalse(Session.exist());
    }
}
