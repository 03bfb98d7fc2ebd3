/*
 * Tests the login screen, opened directly as the guide opens it, against the shared learning
 * server. The server is started once for the class and reset before each test. Each test types
 * into the account and password fields, clicks the screen's own buttons, and checks the welcome
 * screen started next, the session, the stored settings or the toast shown. Auto-login is covered
 * both ways: a saved choice signing in on the next open, and a preset choice turned off by hand.
 */
package com.huawei.it.ilearning.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/**
 * The login screen on the MJet login stand-in: an account of the server stand-in's records
 * signs in, its first login is reported and the welcome screen opens for it; auto-login from the saved setting; an empty
 * password reaches the screen's own error toast.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Calling shared() starts the server once for all tests in the class.
        LearningServer.shared();
    }

    @Before
    public void reset() throws Exception {
        // Puts the server's records back before each test, so one test's logins do not show up in
        // the next.
        LearningServer.shared().reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loginOpensTheWelcomeScreenForTheAccount() throws Exception {
        CustomerLoginActivity2 login = fromGuide();
        // Mistyped account and password, cleared by their delete buttons.
        type(login, "User0l", "typo");
        // Each delete button must be shown before it is clicked, since it clears its own field.
        for (int delete : new int[] {R.id.iv_username_delete, R.id.iv_pwd_delete}) {
            AreaScreens.assertShown(login.findViewById(delete));
            login.findViewById(delete).performClick();
        }
        // Both fields are joined into one string, so it is empty only when both are.
        assertEquals("", ((EditText) login.findViewById(R.id.username)).getText() + "" + ((EditText) login.findViewById(R.id.password)).getText());
        type(login, "User01", "TEST_PASSWORD_3");
        // The show/hide toggle shows the password.
        AreaScreens.tap(login.findViewById(R.id.ivw_pwd_state));
        // TYPE_CLASS_TEXT with no password variation means the password is shown in plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) login.findViewById(R.id.password)).getInputType());
        login.findViewById(R.id.login_submit).performClick();

        Intent welcome = StartFlow.nextStarted(login);
        assertEquals(WelcomeWithoutW3Activity.class.getName(), welcome.getComponent().getClassName());
        // "User01" was typed, yet the welcome extra and the session both hold "user01", so the
        // account is lowercased by the time it is signed in.
        assertEquals("user01", welcome.getStringExtra("userName"));
        assertEquals("user01", Session.getSession().getUserInfo().getW3HuaweiAccount());
        // The stored login cookie names the account as well.
        assertTrue(SharedPreferencesUtil.getString(app, "LOGIN_COOKIE").contains("user01"));
        assertTrue(login.isFinishing());
        // The first-login report reaches the server later, so the test polls the firstLogins
        // records until the quoted account name appears.
        StartFlow.waitUntil("the first login reported", () -> LearningServer.shared().records("firstLogins").toString().contains("\"user01\""));
    }

    @Test
    public void autoLoginSignsInWithTheSavedAccount() throws Exception {
        CustomerLoginActivity2 first = fromGuide();
        type(first, "test1", "TEST_PASSWORD_1");
        first.findViewById(R.id.login_auto).performClick();
        first.findViewById(R.id.login_submit).performClick();
        // Takes the welcome intent off the queue so that the next check sees only the second
        // screen's start.
        StartFlow.nextStarted(first);

        CustomerLoginActivity2 next = fromGuide();
        // The second screen starts the welcome screen with nothing typed, using the saved account.
        Intent welcome = StartFlow.nextStarted(next);
        assertEquals("test1", welcome.getStringExtra("userName"));
    }

    @Test
    public void autoLoginTurnedOffAtLoginStaysOff() throws Exception {
        // commit writes the setting at once, so auto-login is already on when the screen opens.
        app.getSharedPreferences(CustomerLoginActivity2.LOGIN_SET, 0).edit().putBoolean(CustomerLoginActivity2.AUTO_LOGIN, true).commit();
        // No saved account: the auto-login finds empty fields, and the user logs in by hand with auto-login unchecked.
        CustomerLoginActivity2 login = fromGuide();
        type(login, "test1", "TEST_PASSWORD_1");
        // With the setting preset on, this click unchecks auto-login before submitting.
        login.findViewById(R.id.login_auto).performClick();
        login.findViewById(R.id.login_submit).performClick();
        StartFlow.nextStarted(login);
        // The default of true makes a missing setting fail as well as one still set.
        assertFalse("auto-login still stored", app.getSharedPreferences(CustomerLoginActivity2.LOGIN_SET, 0).getBoolean(CustomerLoginActivity2.AUTO_LOGIN, true));
    }

    @Test
    public void emptyPasswordReachesTheErrorToast() throws Exception {
        CustomerLoginActivity2 login = fromGuide();
        type(login, "user01", "");
        // Submit stays disabled while the password is empty, so the button cannot reach the check
        // below.
        assertFalse(login.findViewById(R.id.login_submit).isEnabled());

        // As auto-login calls it with what the fields hold.
        login.login();
        // Runs what login posted to the main thread so that the toast has been shown before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.extra_login_toast_text), ShadowToast.getTextOfLatestToast());
        // No screen was started after the failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The login screen as GuideActivity opens it. */
    private CustomerLoginActivity2 fromGuide() throws Exception {
        return StartFlow.open(new Intent(app, CustomerLoginActivity2.class));
    }

    private static void type(CustomerLoginActivity2 login, String account, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }
}
