package huawei.ilearning.apps;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/**
 * What the MOOC and light-app screen tests share: fresh records of the server stand-in and a user
 * signed in the way the app's login does it (the session, and MJet's sign-on cookie that the old
 * services' requests carry).
 */
public final class MoocScreens {

    private MoocScreens() {
    }

    public static void signIn(String account) throws IOException {
        AreaScreens.signIn(account);
        new MPIntranetLoginManager(RuntimeEnvironment.getApplication(), null).loginOnSubThread(account, "secret", null);
    }
}
