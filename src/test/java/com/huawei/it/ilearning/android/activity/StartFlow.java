package com.huawei.it.ilearning.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.it.ilearning.android.OldUiTests;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * The start flow's tests and the start: a bounded wait on the main looper, the screen an Activity
 * starts opened the way Android would open it, and the texts a screen shows.
 */
final class StartFlow {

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
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen named in " + intent, intent.getComponent());
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the TextViews (buttons and fields too) shown on the screen. */
    static List<String> shownTexts(Activity screen) {
        return OldUiTests.shownTexts(screen.getWindow().getDecorView());
    }
}
