package huawei.ilearning.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * What the MOOC and light-app screen tests share: fresh records of the server stand-in and a user
 * signed in the way the app's login does it (the session, and MJet's sign-on cookie that the old
 * services' requests carry); the screen at rest as the user sees it a moment later.
 */
public final class MoocScreens {

    private MoocScreens() {
    }

    public static void signIn(String account) throws IOException {
        AreaScreens.signIn(account);
        new MPIntranetLoginManager(RuntimeEnvironment.getApplication(), null).loginOnSubThread(account, "secret", null);
    }

    /**
     * The screen a second later, its frames drawn as a phone draws them: what moves only as it is
     * drawn (a pager sliding to the tapped tab's page, a pull-to-refresh header scrolling away
     * after the answer) comes to rest.
     */
    public static void settle(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int ms = 0; ms < 1000; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(frame);
        }
    }
}
