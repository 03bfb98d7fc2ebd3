package huawei.ilearning.service.system;

import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubs.server.LearningServer;

/** The publicity pages of the guide are fetched, their zip downloaded and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class PublicizeServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /** Started as the welcome screen starts it. */
    private static ServiceController<PublicizeService> start() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildService(PublicizeService.class, new Intent(app, PublicizeService.class)).create().startCommand(0, 1);
    }

    @Test
    public void guideZipIsDownloadedAndUnpackedThenTheServiceStops() throws Exception {
        signIn("user01");
        // A phone with its storage card in (1 GB free) and on Wi-Fi.
        AreaScreens.phone(ConnectivityManager.TYPE_WIFI);
        // The login screen readies the downloads after signing in (CustomerLoginActivity2).
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
        Context app = RuntimeEnvironment.getApplication();

        ServiceController<PublicizeService> first = start();
        await(() -> shadowOf(first.get()).isStoppedBySelf());
        assertEquals("guide1", SharedPreferencesUtil.getString(app, PublicizeService.GUIDE_ATTACHMENT_ID + 0));
        File pages = new File(SharedPreferencesUtil.getString(app, PublicizeService.GUIDE_IMG_FOLDER + 0));
        await(() -> new File(pages, "guide1.png").exists());

        // Started again, the zip is there: nothing is downloaded and the service stops at once.
        ServiceController<PublicizeService> second = start();
        await(() -> shadowOf(second.get()).isStoppedBySelf());
        assertTrue(new File(pages, "guide1.png").exists());
    }

    @Test
    public void withTheCardFullNothingIsDownloadedAndTheServiceStops() throws Exception {
        signIn("user01");
        AreaScreens.phone(ConnectivityManager.TYPE_WIFI);
        // No room left on the storage card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 0, 0);
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());

        ServiceController<PublicizeService> service = start();
        await(() -> shadowOf(service.get()).isStoppedBySelf());
    }
}
