package huawei.ilearning.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the book, case and circle tests share: fresh records of the server stand-in and a user
 * signed in the way the app does it, the session's account and MJet's sign-on (its cookie names
 * the user to the old services).
 */
public final class AppsScreens {

    private AppsScreens() {
    }

    public static void signIn(String account) throws Exception {
        AreaScreens.signIn(account);
        new MPIntranetLoginManager(RuntimeEnvironment.getApplication(), null).loginOnSubThread(account, "secret", null);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (answers come on the
     * app's worker threads, retries and pop-ups are posted with a delay), at most 10 s.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen got no answer in time", done.getAsBoolean());
    }
}
