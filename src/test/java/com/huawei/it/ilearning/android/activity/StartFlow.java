package com.huawei.it.ilearning.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.it.ilearning.android.OldUiTests;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start flow's tests and the start: a bounded wait on the main looper, the screen an Activity
 * starts opened the way Android would open it, and the texts a screen shows.
 */
public final class StartFlow {

    private StartFlow() {
    }

    /**
     * Runs the main looper (its clock too, so delayed messages run) until the condition holds, for
     * at most fifteen seconds.
     */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("not within fifteen seconds: " + what, condition.call());
    }

    /** Waits until the Activity starts another screen, and returns that Intent. */
    static Intent nextStarted(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(from.getClass().getSimpleName() + " opens a screen", () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Opens the screen of an explicit Intent, as Android does (create, start, resume, visible). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen named in " + intent, intent.getComponent());
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of CustomerLoginActivity2 after the account's login, with its sign-in and session. */
    static Intent fromLogin(String account) {
        Application app = RuntimeEnvironment.getApplication();
        new MPIntranetLoginManager(app, null).loginOnSubThread(account, "pw", null);
        Session.getSession().setUserInfo(account, "pw", "pw");
        Intent intent = new Intent(app, WelcomeWithoutW3Activity.class);
        intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", (String) null);
        intent.putExtra("userName", account);
        intent.putExtra("isChangeUser", false);
        return intent;
    }

    /** The main screen that the welcome screen opens after the account's login, on a later start (no guide page). */
    public static Activity mainScreen(String account) throws Exception {
        SharedPreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
        return open(nextStarted(open(fromLogin(account))));
    }

    /** The texts of the TextViews (buttons and fields too) shown on the screen. */
    static List<String> shownTexts(Activity screen) {
        return OldUiTests.shownTexts(screen.getWindow().getDecorView());
    }
}
