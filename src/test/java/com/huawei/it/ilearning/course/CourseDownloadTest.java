/*
 * Drives the course's offline download picker against the shared LearningServer and checks which
 * sections of course 1001 end up as records in the download database. Each test signs in, fakes
 * the active network type and opens the picker through open(), which starts the download service
 * and waits for the five section rows. It then taps rows and start, and polls downloaded() until
 * the expected record count appears. On Wi-Fi, select-all plus start yields two records. On mobile
 * data, the picker records nothing until its confirmation dialog is accepted, then records the one
 * chosen row.
 */
package com.huawei.it.ilearning.course;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.startDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import stubs.server.LearningServer;

/** The offline download picker queues the course's video and zip sections. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server, or reuses it if it is already running, once for the whole
        // class; every test reads course 1001 from it.
        LearningServer.shared();
    }

    @Before
    public void device() throws Exception {
        // A card with room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10000 total, free and available blocks for the external storage path, so any
        // free-space check in the picker sees room on the mounted card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    @Test
    public void selectAllOnWifiDownloadsTheVideoAndTheZip() throws Exception {
        signIn("user04");
        network(ConnectivityManager.TYPE_WIFI);
        CourseDownLoadActivity picker = open();
        ((TopBarView) picker.findViewById(R.id.titleView)).getRightView().performClick();
        picker.findViewById(R.id.tvwDownloadBegin).performClick();
        // Downloads are queued asynchronously, so the test polls the database until both rows
        // exist instead of asserting at once.
        await(() -> downloaded().size() == 2);
        assertTrue(downloaded().toString().contains("video1001"));
    }

    @Test
    public void onMobileDataThePickerAsksFirst() throws Exception {
        signIn("test1");
        network(ConnectivityManager.TYPE_MOBILE);
        CourseDownLoadActivity picker = open();
        ((ListView) picker.findViewById(R.id.downlaod_daital_list)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.tvwDownloadBegin).performClick();
        // Runs everything queued on the main looper, so the dialog is shown and no pending work
        // can still add a record before the zero count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, downloaded().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(() -> downloaded().size() == 1);
    }

    private static CourseDownLoadActivity open() {
        // The download service the main screen starts after login.
        startDownloads();
        // The picker receives courseId as the int 1001, while downloaded() looks records up with
        // the string "1001".
        CourseDownLoadActivity picker = Robolectric.buildActivity(CourseDownLoadActivity.class,
                new Intent("com.huawei.it.ilearning.course.CourseDownLoadActivity").putExtra("courseId", 1001)).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.downlaod_daital_list);
        // The five sections of the course, folders left out.
        await(() -> rows.getAdapter().getCount() == 5);
        return picker;
    }

    private static void network(int type) {
        // The picker reads the active network from ConnectivityManager, so shadowing that manager
        // decides whether it asks before downloading.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static List<DownloadResourceRecord> downloaded() {
        // A new DownloadInfoBiz reads the database on each call, so await sees rows written after
        // the previous poll.
        return new DownloadInfoBiz(RuntimeEnvironment.getApplication()).getResourceRecordFromDB("1001");
    }
}
