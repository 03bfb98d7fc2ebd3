package huawei.ilearning.apps;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;

import org.robolectric.RuntimeEnvironment;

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
}
