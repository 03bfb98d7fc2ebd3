/*
 * Checks the settings screen under Robolectric with a logged-in user. One test walks the screen in
 * order. It reads the shown labels, turns on the message toggle and reads the started service from
 * the application shadow. Next it taps About, then confirms logout in the dialog. Finally it
 * checks the login intent, the auto_login preference, the session and that the screen finishes.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.it.ilearning.home.mine.V2AboutActicity;
import com.huawei.it.ilearning.home.mine.service.V2PushMesService;
import com.huawei.it.ilearning.libray.app.Session;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings (V2SettingActivity) as the mine tab opens them: push on starts the push
 * service, about opens the about screen, logout after the confirmation goes to the login screen
 * as a change of user and forgets the session and the auto-login.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    @Test
    public void pushAboutAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V2SettingActivity settings = Robolectric.buildActivity(V2SettingActivity.class,
                new Intent(app, V2SettingActivity.class)).setup().get();
        // containsAll allows other labels too. It only requires these seven to appear somewhere in
        // the window's view tree.
        assertTrue(HomeTests.shownTexts(settings.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Language", "Messages", "Check for updates", "QR code", "Feedback", "About", "Log out")));

        settings.findViewById(R.id.mine_messge_toggle).performClick();
        // Service starts are read from the application's shadow, not the activity's.
        assertEquals(V2PushMesService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.mine_about).performClick();
        assertEquals(V2AboutActicity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // auto_login is first stored as true. The later read uses true as its default, so only a
        // stored false passes: a removed key would also read as true and fail.
        app.getSharedPreferences("login_set", Context.MODE_PRIVATE).edit().putBoolean("auto_login", true).commit();
        settings.findViewById(R.id.mine_cancel).performClick();
        // The confirmation dialog may appear after a delay, so the test polls for it before
        // tapping the positive button.
        HomeTests.waitUntil("logout question", () -> ShadowDialog.getLatestDialog() != null);
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_positive).performClick();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.android.activity.CustomerLoginActivity2", login.getAction());
        assertTrue(login.getBooleanExtra("isChangeUser", false));
        // The flags must equal exactly NEW_TASK and CLEAR_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(app.getSharedPreferences("login_set", Context.MODE_PRIVATE).getBoolean("auto_login", true));
        assertFalse(Session.exist());
        assertTrue(settings.isFinishing());
    }
}
