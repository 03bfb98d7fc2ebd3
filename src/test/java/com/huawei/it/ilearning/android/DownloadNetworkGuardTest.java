/*
 * Checks under Robolectric that the main screen's download guard reacts to connectivity changes. A
 * course task is queued behind full download slots, a switch to mobile data empties the wait queue
 * and shows a toast, and a switch back to Wi-Fi with free slots lets the same task reach DONE. The
 * network helper is the only place the test changes connectivity: it sets the shadow's active
 * network and then broadcasts the change so registered receivers run. Login, mounted storage and
 * Wi-Fi are set before the activity is built, because building it starts the download service and
 * registers the guard.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The download network guard of the old main screen: leaving Wi-Fi stops the queued course
 * download with a notice, coming back to Wi-Fi restarts it and it completes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNetworkGuardTest {

    /**
     * The main screen, built in login and destroyed in close.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
        // Mounted storage and Wi-Fi are in place before the activity is built, so the service and
        // the guard see them from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("com.huawei.intent.action.task", new ArrayList<Object>());
        // The main screen starts the download service and registers the guard.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @After
    public void close() {
        controller.destroy();
        // DownloadManager is reached through getInstance, so its tasks and counts are shared;
        // logging the service out after destroying the screen keeps them from reaching the next
        // test.
        CSApplication.getInstance().LogoutDownloadService();
    }

    /**
     * Sets a connected network of the given type (TYPE_WIFI or TYPE_MOBILE here) as active, then
     * broadcasts CONNECTIVITY_CHANGE, because changing the shadow alone sends no event to any
     * receiver.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Test
    public void offWifiStopsTheDownloadOnWifiRestartsIt() throws Exception {
        // Waits until the service has made its main task list and stored it in saveDownlists, so
        // the task added below has a list to join.
        OldUiTests.waitUntil("download service", () -> DownloadManager.getInstance().getMainTaskList() != null
                && DownloadManager.getInstance().saveDownlists.contains(DownloadManager.getInstance().getMainTaskList()));
        // Three downloads already take every slot, so the course waits in the queue.
        final DownloadManager downloads = DownloadManager.getInstance();
        // With the in-use count at MAX_DOWNLOAD_COUNT, addTask can only queue the task, and the
        // wait below expects exactly one waiting task.
        downloads.DOWNLOAD_COUNT.set(DownloadManager.MAX_DOWNLOAD_COUNT);
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        course.setDownloadUrl("c1001");
        // The size 2048 is the byte size recorded for the course.
        course.setByteSize("2048");
        final DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), course);
        task.setFile(true);
        downloads.addTask(task);
        OldUiTests.waitUntil("queued", () -> downloads.getMainTaskList().getWaitTaskCount() == 1);

        network(ConnectivityManager.TYPE_MOBILE);
        // After the switch to mobile the wait count drops from 1 to 0, and the toast asserted next
        // is the notice shown for it.
        OldUiTests.waitUntil("stopped", () -> downloads.getMainTaskList().getWaitTaskCount() == 0);
        assertEquals("Network error, download paused", ShadowToast.getTextOfLatestToast());

        // The other downloads end; back on Wi-Fi the course is queued again and downloads.
        downloads.DOWNLOAD_COUNT.set(0);
        // Slots are freed before the Wi-Fi broadcast, so the requeued task can start instead of
        // waiting again.
        network(ConnectivityManager.TYPE_WIFI);
        OldUiTests.waitUntil("downloaded", () -> task.getState() == DownloadTask.State.DONE);
        // A finish count of 1 shows the task was counted as finished in the main list exactly
        // once.
        assertEquals(1, downloads.getMainTaskList().getFinishCount());
    }
}
