/*
 * Exercises the old download flow end to end under Robolectric against the server OldUiTests
 * starts once per class. Detail pages start downloads, DownloadManager moves finished files from
 * CACHE into DIRECTORY, and the My downloads screens list, play and delete them. Each test logs in
 * as user01 with Wi-Fi active, mounted external storage and registered free space, then creates
 * the download service that logout tears down again. Helpers chain the pages: downloadFolder goes
 * from a video folder's page through its download picker to My downloads, and download waits for
 * the detail text before tapping and for the stored file after. Two tests write a 2048-byte file
 * straight into CACHE to drive the finishing path.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.DownloadDetialActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyDownload;
import com.huawei.it.ilearning.android.activity.mylearning.MyDownloadSecond;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.activity.video.VideoFullscreenActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.db.DownloadInfoBiz;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;
import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.OnDownloadListener;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The old downloads: a course downloaded from its detail page (on Wi-Fi, with room on the SD
 * card) is listed in My downloads, a tap plays the local file (a video course opened from the course
 * list in the video player), and a delete removes it; a video folder downloaded from its detail page
 * is listed as a folder row with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /** DownloadTask's file name of course 1001 with attachment c1001 and no paper. */
    private static final String FILE = com.huawei.base.utils.PublicUtil.md5("1001_c1001_-1");
    /** The same of course 1006 (Phishing drill) with attachment c1006 and paper 4001. */
    private static final String DRILL = com.huawei.base.utils.PublicUtil.md5("1006_c1006_4001");

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test here runs on Wi-Fi; none of them switches network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks for external storage, with 90000 free and 90000 available, so a
        // check for room on the SD card finds space for the 2048-byte files.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        // What the old main screen does once it is up.
        CSApplication.getInstance().createDownloadService();
    }

    @After
    public void logout() {
        // Undoes createDownloadService, so queued tasks and slot counts do not reach the next
        // test.
        CSApplication.getInstance().LogoutDownloadService();
    }

    /** Video folder 801 downloaded from its video page, then My Downloads listing it. */
    private static MyDownload downloadFolder() throws Exception {
        Course folder = new Course(3);
        folder.setId(801);
        folder.setTitle("Product tour");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetail.class).putExtra("course", folder);
        final VideoDetail detail = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
        final ViewGroup thumbnails = (ViewGroup) detail.findViewById(R.id.ll_n_section);
        // Waiting for three section thumbnails ensures the folder's parts are loaded before the
        // download icon is tapped.
        OldUiTests.waitUntil("videos", () -> thumbnails.getChildCount() == 3);
        // tapOpens taps the download icon and returns the intent that starts
        // DownloadDetialActivity; building that activity gives the picker whose download button is
        // clicked next.
        DownloadDetialActivity pick = Robolectric.buildActivity(DownloadDetialActivity.class,
                OldUiTests.tapOpens(detail, R.id.ivw_download, DownloadDetialActivity.class)).setup().get();
        pick.findViewById(R.id.download_detial_btn_download).performClick();
        MyDownload mine = Robolectric.buildActivity(MyDownload.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownload.class)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.download_listview);
        // My downloads is opened right after the click, so this wait covers the time the folder's
        // row takes to appear.
        OldUiTests.waitUntil("listed", () -> list.getChildCount() == 1);
        return mine;
    }

    /** Course 1001 downloaded from its detail page, opened by itself. */
    private void downloadFromDetail() throws Exception {
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        // FILE is the name this course's task gets, so download checks the stored file under that
        // name.
        download(Robolectric.buildActivity(CourseDetail.class, intent).setup().get(), FILE);
    }

    /** The course detail's download button, then the file moved into the user's download folder. */
    private static void download(final CourseDetail detail, String file) throws Exception {
        // The detail loads from the server; the word phishing in its synopsis shows the course
        // data has arrived before the download icon is tapped.
        OldUiTests.waitUntil("detail", () -> detail.findViewById(R.id.tvw_synopsis_value) != null
                && ((TextView) detail.findViewById(R.id.tvw_synopsis_value)).getText().toString().contains("phishing"));
        AreaScreens.tap(detail, R.id.ivw_download);
        // checkDownloadedInsd turning true marks the end: the file is in the download folder, not
        // only in the cache.
        OldUiTests.waitUntil("file downloaded", () -> DownloadManager.checkDownloadedInsd(file));
    }

    @Test
    public void downloadedCourseListedAndPlayedFromTheLocalFile() throws Exception {
        ActivityController<MainActivity> main = OldUiTests.openMain("user01");
        OldUiTests.coursePage(main.get(), "Phishing drill");
        // Unlike downloadFromDetail, this detail page is reached by a tap in the main screen's
        // course list, and the stored file is DRILL.
        download(CommentsTest.fromList(main.get(), "Phishing drill"), DRILL);
        main.destroy();

        MyDownload mine = Robolectric.buildActivity(MyDownload.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownload.class)).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.download_listview);
        // A row can show before its task has finished, so the wait needs both a single item and
        // that item's DONE state.
        OldUiTests.waitUntil("listed as done", () -> list.getAdapter().getCount() == 1
                && ((DownloadTask) list.getAdapter().getItem(0)).getState() == DownloadTask.State.DONE);
        assertTrue(OldUiTests.shownTexts(list).contains("Phishing drill"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the started intent instead of launching it, so the intent is read
        // from the shadow and checked: full-screen player, DIRECTORY + DRILL as playUrl, and the
        // course title.
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(DownloadManager.DIRECTORY + DRILL, play.getStringExtra("playUrl"));
        assertEquals("Phishing drill", play.getStringExtra("title"));
        // The player opens the local file and plays it.
        VideoFullscreenActivity player = Robolectric.buildActivity(VideoFullscreenActivity.class, play).setup().get();
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surface_view));
        OldUiTests.waitUntil("local file set", () -> video.getVideoPath() != null);
        // The shadow never prepares media by itself, so the test fires onPrepared; after it the
        // view reports playing and the player stays open.
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(((VideoView) player.findViewById(R.id.surface_view)).isPlaying() && !player.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoFolderListedWithItsTitle() throws Exception {
        MyDownload mine = downloadFolder();
        final ListView list = (ListView) mine.findViewById(R.id.download_listview);
        // The folder row shows its title and a session count; 3 Sessions matches the three
        // thumbnails awaited in downloadFolder.
        assertTrue(OldUiTests.shownTexts(list).containsAll(Arrays.asList("Product tour", "3 Sessions")));
        // The folder's own page: its three parts, once downloaded, listed last first. The second
        // plays; Next and Previous go through the folder, and Next past the last closes the player.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyDownloadSecond parts = Robolectric.buildActivity(MyDownloadSecond.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        final ListView partList = (ListView) parts.findViewById(R.id.download_listview);
        // The page can show its rows before all parts finish downloading, so both the three rows
        // and the DONE state of every part are awaited.
        OldUiTests.waitUntil("parts downloaded", () -> partList.getChildCount() == 3 && IntStream.range(0, 3)
                .allMatch(i -> ((DownloadTask) partList.getAdapter().getItem(i)).getState() == DownloadTask.State.DONE));
        // Rows run last part first: index 0 is part 3 and index 1 is part 2, as the text checks
        // below confirm.
        DownloadTask third = (DownloadTask) partList.getAdapter().getItem(0);
        DownloadTask second = (DownloadTask) partList.getAdapter().getItem(1);
        assertTrue(OldUiTests.shownTexts(partList.getChildAt(0)).contains("Tour part 3")
                && OldUiTests.shownTexts(partList.getChildAt(1)).contains("Tour part 2"));
        // Row 1 must be on screen before it is clicked.
        assertShown(partList.getChildAt(1));
        partList.performItemClick(partList.getChildAt(1), 1, 1);
        VideoFullscreenActivity player = Robolectric.buildActivity(VideoFullscreenActivity.class, shadowOf(parts).getNextStartedActivity()).setup().get();
        // From part 2, Next plays part 3, Previous returns to part 2, Next plays part 3 again, and
        // a further Next has no part after 3 and closes the player.
        AreaScreens.tap(player, R.id.mediacontroller_next);
        plays(player, third);
        AreaScreens.tap(player, R.id.mediacontroller_pre);
        plays(player, second);
        AreaScreens.tap(player, R.id.mediacontroller_next);
        plays(player, third);
        // tapCloses requires the player to finish on this tap.
        AreaScreens.tapCloses(player, R.id.mediacontroller_next);
        // Back from the folder's page.
        AreaScreens.tapCloses(parts, R.id.download_detial_back_linearlayout);
    }

    /**
     * A part deleted on the folder's page is left out of the parts the player goes through: with
     * part 3 deleted, part 2 plays with parts 1 and 2, and Next from it closes the player.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void partDeletedInFolderLeftOutOfThePlayersParts() throws Exception {
        MyDownload mine = downloadFolder();
        final ListView list = (ListView) mine.findViewById(R.id.download_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyDownloadSecond parts = Robolectric.buildActivity(MyDownloadSecond.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        final ListView partList = (ListView) parts.findViewById(R.id.download_listview);
        OldUiTests.waitUntil("parts downloaded", () -> partList.getChildCount() == 3 && IntStream.range(0, 3)
                .allMatch(i -> ((DownloadTask) partList.getAdapter().getItem(i)).getState() == DownloadTask.State.DONE));
        DownloadTask second = (DownloadTask) partList.getAdapter().getItem(1);
        // Before the delete, index 0 is part 3, index 1 part 2 and index 2 part 1.
        DownloadTask first = (DownloadTask) partList.getAdapter().getItem(2);

        // Part 3, listed first, deleted through its long-press popup.
        partList.getOnItemLongClickListener().onItemLongClick(partList, partList.getChildAt(0), 0, 0);
        // Idling the main looper for 150 ms runs the pending main-thread work, so the long-press
        // popup exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lly_delete_item).performClick();
        // Both the adapter count and the child count must reach 2, so the list has redrawn and
        // index 0 is now part 2.
        OldUiTests.waitUntil("part 3 gone", () -> partList.getAdapter().getCount() == 2 && partList.getChildCount() == 2);

        partList.performItemClick(partList.getChildAt(0), 0, 0);
        Intent play = shadowOf(parts).getNextStartedActivity();
        // siblingPaths holds the remaining parts' file names, part 1 then part 2, without the
        // deleted part 3, so part 2 is the last and Next from it closes the player.
        assertEquals(Arrays.asList(first.getFileName(), second.getFileName()), play.getStringArrayListExtra("siblingPaths"));
        VideoFullscreenActivity player = Robolectric.buildActivity(VideoFullscreenActivity.class, play).setup().get();
        AreaScreens.tapCloses(player, R.id.mediacontroller_next);
    }

    /** Waits until the player plays its copy of this downloaded part. */
    private static void plays(VideoFullscreenActivity player, DownloadTask part) throws Exception {
        // The player plays a copy in the videos cache directory named by the md5 of the part's
        // file name, not the downloaded file, so the wait compares against that path.
        final String copy = Common.getVideosCacheDir(player) + PublicUtil.md5(part.getFileName());
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surface_view));
        // The player must still be open, since a closed player could keep its last path.
        OldUiTests.waitUntil(part.getCourse().getTitle() + " played", () -> !player.isFinishing() && copy.equals(video.getVideoPath()));
    }

    @Test
    public void aDownloadWhoseCacheFileIsWholeFinishesWithoutAFailure() throws Exception {
        // The whole file already sits in the cache, as when the app stopped before moving it.
        Files.write(new File(DownloadManager.CACHE, FILE).toPath(), new byte[2048]);
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        course.setDownloadUrl("c1001");
        // This course yields FILE as its name, and its size of 2048 equals the cached file's
        // length, so the cached file counts as whole.
        course.setByteSize("2048");
        final DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), course);
        task.setFile(true);
        // Collects the listener's callbacks in order; exactly one complete and no break is
        // expected.
        final List<String> heard = new ArrayList<String>();
        task.setOnDownloadListener(new OnDownloadListener.OnDownLoadAdapter() {
            @Override
            public void onComplete(File f) {
                heard.add("complete");
            }

            @Override
            public void onBreak(String message) {
                heard.add("break " + message);
            }
        });
        DownloadManager.getInstance().addTask(task, false);
        // DONE alone is not enough: the slot count must also be back at 0, so the task has
        // released its download slot.
        OldUiTests.waitUntil("done and its slot freed", () -> task.getState() == DownloadTask.State.DONE
                && DownloadManager.getInstance().DOWNLOAD_COUNT.get() == 0);
        // Runs any callbacks still queued on the main thread before heard is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("complete"), heard);
    }

    @Test
    public void aDownloadThatCannotBeStoredIsReportedAsBrokenAndKeptInTheCache() throws Exception {
        // The records' first opening empties the download folder, as on a first start.
        new DownloadInfoBiz(RuntimeEnvironment.getApplication()).getMainListInfo();
        Files.write(new File(DownloadManager.CACHE, FILE).toPath(), new byte[2048]);
        Course course = new Course(1);
        course.setId(1001);
        course.setDownloadUrl("c1001");
        course.setByteSize("2048");
        final DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), course);
        task.setFile(true);
        // A folder under the file's name in the download folder keeps the file from being stored.
        new File(DownloadManager.DIRECTORY + FILE, "kept").mkdirs();
        final List<String> heard = new ArrayList<String>();
        task.setOnDownloadListener(new OnDownloadListener.OnDownLoadAdapter() {
            @Override
            public void onComplete(File f) {
                heard.add("complete");
            }

            @Override
            public void onBreak(String message) {
                // Only the word break is recorded, so the assertion does not depend on the message
                // text.
                heard.add("break");
            }
        });
        DownloadManager.getInstance().addTask(task, false);
        OldUiTests.waitUntil("heard and its slot freed", () -> !heard.isEmpty()
                && DownloadManager.getInstance().DOWNLOAD_COUNT.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A break is heard instead of complete, and the cached file is still there after the
        // failed move.
        assertEquals(Arrays.asList("break"), heard);
        assertTrue(new File(DownloadManager.CACHE, FILE).exists());
    }

    @Test
    public void deleteRemovesTheTaskAndTheFile() throws Exception {
        downloadFromDetail();

        MyDownload mine = Robolectric.buildActivity(MyDownload.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownload.class)).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.download_listview);
        // Waiting for one adapter item and one child view ensures the row exists before it is
        // long-pressed.
        OldUiTests.waitUntil("listed", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // As in the folder test, the popup appears only after the main looper runs for 150 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertShown(pop.getContentView().findViewById(R.id.lly_delete_item));
        pop.getContentView().findViewById(R.id.lly_delete_item).performClick();

        OldUiTests.waitUntil("row gone", () -> list.getAdapter().getCount() == 0);
        // The file is looked up through MDMHelper at DIRECTORY + FILE, and checkDownloadedInsd
        // confirms the manager also no longer finds it.
        OldUiTests.waitUntil("file gone", () -> !MDMHelper.getInstance().exist(DownloadManager.DIRECTORY + FILE));
        assertFalse(DownloadManager.checkDownloadedInsd(FILE));
    }
}
