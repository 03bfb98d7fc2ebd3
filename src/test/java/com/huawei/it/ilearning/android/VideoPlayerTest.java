package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.MyExamResultActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.activity.video.VideoFullscreenActivity;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.VideoPlayHistory;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import huawei.ilearning.apps.circle.ShareOrPublishActivity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.apps.mooc.service.entity.MoocStatusWaitToSend;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;


/**
 * The video players: the video detail's inline player plays a folder's first video from the
 * server, beside the courses related to it; the course detail's play opens the full-screen player
 * on the course's online address and its play time reaches the server; a downloaded video plays
 * full screen from its local file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
    }

    private static ShadowVideoView player(Activity screen) {
        return shadowOf((VideoView) screen.findViewById(R.id.surface_view));
    }

    /** Whether the main looper runs out of tasks due now within a thousand of them (layout passes included). */
    private static boolean settles() {
        for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void inlinePlayerPlaysTheFolderVideo() throws Exception {
        // The video page's tap: the folder (category 3) under "course".
        Course folder = new Course(3);
        folder.setId(801);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetail.class);
        open.putExtra("course", folder);
        ActivityController<VideoDetail> controller = Robolectric.buildActivity(VideoDetail.class, open).setup();
        final VideoDetail detail = controller.get();
        final ViewGroup thumbnails = (ViewGroup) detail.findViewById(R.id.ll_n_section);
        OldUiTests.waitUntil("videos", () -> thumbnails.getChildCount() == 3);
        assertEquals("Tour part 1", ((TextView) detail.findViewById(R.id.center_txt)).getText().toString());
        // Its video has no exercise (paper -1): no exercise bar.
        assertEquals(View.GONE, detail.findViewById(R.id.lly_top_exercise).getVisibility());
        // Its related tab (the pager's second page) lists the courses the server ties to the video.
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.detailViewPager);
        final ListView related = (ListView) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
        OldUiTests.waitUntil("related courses", () -> related.getAdapter().getCount() == 1);
        assertEquals("Onboarding", ((Course) related.getAdapter().getItem(0)).getTitle());
        // The user taps that tab (it turns the pager as it is touched); the course's row is seen whole.
        View tab = detail.findViewById(R.id.tvw_center);
        AreaScreens.assertShown(tab);
        AreaScreens.touch(tab);
        AreaScreens.frames(detail);
        AreaScreens.assertRowShown(related);

        AreaScreens.tap(detail, R.id.ibtn_video_play);
        AreaScreens.assertShown(detail.findViewById(R.id.ivw_waitBar));
        String address = player(detail).getVideoURIString();
        assertNotNull(address);
        // The address the server gave for the first video serves that video.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/attachments/v8011.dat").toPath()), fetch(address));
        // The phone's player prepares it: it plays, with the big play hidden.
        player(detail).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player(detail).getCurrentVideoState());
        assertEquals(View.GONE, detail.findViewById(R.id.ibtn_video_play).getVisibility());
        OldUiTests.waitUntil("play logged", () -> OldUiTests.visit("8011", "2") != null);
        assertEquals("4", OldUiTests.visit("8011", "2").get("targetType").getAsString());
        // A user in a study circle (the circle pages set the flag) shares the video there.
        CirclePublicConst.has_circle = 1;
        OldUiTests.tapOpens(detail, R.id.share_video_iv, ShareOrPublishActivity.class);

        // Full screen hides the tabs and the screen settles, the controller's buttons in one row; Full screen again
        // brings the tabs back; Back only leaves full screen.
        AreaScreens.tap(detail, R.id.mediacontroller_full_screen);
        assertTrue("settles in full screen", settles());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.rly_bottom).getVisibility());
        assertTrue("tabs shown in full screen", !tab.isShown());
        AreaScreens.assertOneRow(detail.findViewById(R.id.mediacontroller_pre), detail.findViewById(R.id.mediacontroller_play_pause),
                detail.findViewById(R.id.mediacontroller_next), detail.findViewById(R.id.mediacontroller_full_screen));
        // The seek bar has a line of its own, whole and at least half the screen wide, to pick a point on.
        View track = detail.findViewById(R.id.mediacontroller_seekbar);
        AreaScreens.assertShown(track);
        assertTrue("seek bar " + track.getWidth() + " px wide", track.getWidth() * 2 >= detail.getWindow().getDecorView().getWidth());
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        AreaScreens.tap(detail, R.id.mediacontroller_full_screen);
        assertTrue("settles out of full screen", settles());
        AreaScreens.assertShown(tab);
        AreaScreens.tap(detail, R.id.mediacontroller_full_screen);
        detail.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("settles out of full screen", settles());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rly_bottom).getVisibility());
        assertEquals(0, detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(!detail.isFinishing());

        // With the screen off, coming back waits for the unlock; the unlock plays on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals(ShadowVideoView.PAUSE, player(detail).getCurrentVideoState());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, player(detail).getCurrentVideoState());
        // Once loaded, the controller's play/pause pauses; the big play button it shows resumes.
        AreaScreens.tap(detail, R.id.mediacontroller_play_pause);
        assertEquals("after play/pause", ShadowVideoView.PAUSE, player(detail).getCurrentVideoState());
        AreaScreens.tap(detail, R.id.ibtn_video_play);
        assertEquals("after the big play", ShadowVideoView.START, player(detail).getCurrentVideoState());
        // 3.5 s on, the controller has faded and the video is still seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue("controller shown 3.5 s on", !detail.findViewById(R.id.mediacontroller).isShown());
        VideoView video = (VideoView) detail.findViewById(R.id.surface_view);
        AreaScreens.assertShown(video);
        // A finger tap on the video shows the controller again.
        int[] at = new int[2];
        video.getLocationInWindow(at);
        AreaScreens.touch(detail.getWindow().getDecorView(), at[0] + video.getWidth() / 2, at[1] + video.getHeight() / 2);
        SeekBar seek = (SeekBar) detail.findViewById(R.id.mediacontroller_seekbar);
        AreaScreens.assertShown(seek);
        // A finger drag from the track's start to its middle moves the video to about its middle.
        player(detail).setDuration(120000);
        long down = SystemClock.uptimeMillis();
        int y = seek.getHeight() / 2;
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seek.getPaddingLeft(), y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, seek.getWidth() / 2, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, seek.getWidth() / 2, y, 0));
        assertTrue("position after the drag " + video.getCurrentPosition() + "/120000",
                video.getCurrentPosition() >= 36000 && video.getCurrentPosition() <= 84000);
    }

    @Test
    public void videoPracticeResultShownOnTheVideo() throws Exception {
        // Folder 802's video has practice 4001: the detail's exercise bar opens it.
        Course folder = new Course(3);
        folder.setId(802);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetail.class);
        open.putExtra("course", folder);
        ActivityController<VideoDetail> controller = Robolectric.buildActivity(VideoDetail.class, open).setup();
        final TextView exercise = (TextView) controller.get().findViewById(R.id.tvw_exercise);
        OldUiTests.waitUntil("practice offered", () -> controller.get().findViewById(R.id.lly_top_exercise).getVisibility() == View.VISIBLE);
        exercise.performClick();
        Intent practise = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MyPractiseActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals(4001, practise.getIntExtra(MyPractiseActivity.INTENT_PRACTISEID, -1));
        controller.pause().stop();

        // The result screen as the practice opens it after the submit: 80 points, pass mark 60.
        showPracticeResult("80");
        // The video shows the best score and reports itself finished.
        OldUiTests.waitUntil("finish reported", () -> OldUiTests.visit("8021", "2") != null);
        assertEquals("3", OldUiTests.visit("8021", "2").get("finishState").getAsString());
        assertEquals(LanguageInfo.l_do_exercise(LanguageInfo.CURRENT_LANGUAGE_INDEX, 80), exercise.getText().toString());
        // Back on the video, the controller's play button loads it as the big one does.
        controller.restart().resume();
        AreaScreens.tap(controller.get(), R.id.mediacontroller_play_pause);
        assertNotNull(player(controller.get()).getVideoURIString());
    }

    @Test
    public void anotherAppsPracticeResultIsNotTaken() throws Exception {
        Course folder = new Course(3);
        folder.setId(802);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetail.class);
        open.putExtra("course", folder);
        ActivityController<VideoDetail> controller = Robolectric.buildActivity(VideoDetail.class, open).setup();
        final TextView exercise = (TextView) controller.get().findViewById(R.id.tvw_exercise);
        OldUiTests.waitUntil("practice offered", () -> controller.get().findViewById(R.id.lly_top_exercise).getVisibility() == View.VISIBLE);
        String offered = exercise.getText().toString();
        controller.pause().stop();

        // Another app installed on the phone sends the score action with a passed result.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        Intent passed = new Intent("action_refresh_scorse");
        passed.putExtra("highest_scorse", 100);
        passed.putExtra("practice_result", true);
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0).sendBroadcast(passed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offered, exercise.getText().toString());

        // The app's own result, 50 points with pass mark 60, is still shown and reported in progress.
        showPracticeResult("50");
        OldUiTests.waitUntil("result reported", () -> OldUiTests.visit("8021", "2") != null);
        assertEquals("2", OldUiTests.visit("8021", "2").get("finishState").getAsString());
        assertEquals(LanguageInfo.l_do_exercise(LanguageInfo.CURRENT_LANGUAGE_INDEX, 50), exercise.getText().toString());
    }

    /** The result screen as the practice opens it after the submit, with the pass mark 60. */
    private static void showPracticeResult(String points) {
        ExamResultRetVo score = new ExamResultRetVo();
        score.setCourse(points);
        score.setMaxMark(points);
        score.setPassScore("60");
        score.setFullMark("100");
        Intent result = new Intent(RuntimeEnvironment.getApplication(), MyExamResultActivity.class);
        result.putExtra("intent_examid", 4001);
        result.putExtra("showType", 1);
        result.putExtra("intent_examresultretvo", score);
        Robolectric.buildActivity(MyExamResultActivity.class, result).setup();
    }

    @Test
    public void resumePointKeptWhenTheVideoIsLeftUnplayed() throws Exception {
        // The folder was watched before: its second video up to 5 s in.
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication(), VideoPlayHistory.class);
        db.open(true);
        VideoPlayHistory watched = new VideoPlayHistory();
        watched.videoFolderId = 801;
        watched.mIndex = 1;
        watched.lastPlayTime = 5000;
        watched.mPath = "v8012";
        db.insert(watched);
        db.close();
        Course folder = new Course(3);
        folder.setId(801);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetail.class);
        open.putExtra("course", folder);
        ActivityController<VideoDetail> controller = Robolectric.buildActivity(VideoDetail.class, open).setup();
        final ViewGroup thumbnails = (ViewGroup) controller.get().findViewById(R.id.ll_n_section);
        OldUiTests.waitUntil("videos", () -> thumbnails.getChildCount() == 3);
        assertEquals("Tour part 2", ((TextView) controller.get().findViewById(R.id.center_txt)).getText().toString());
        // The user leaves without pressing play: the next visit still starts 5 s into the second video.
        controller.pause().stop().destroy();
        db = new DBUtil(RuntimeEnvironment.getApplication(), VideoPlayHistory.class);
        db.open(true);
        VideoPlayHistory kept = (VideoPlayHistory) db.queryByColumn("videoFolderId", "801").get(0);
        db.close();
        assertEquals(1, kept.mIndex);
        assertEquals(5000, kept.lastPlayTime);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fullscreenOnlinePlaysTheCourseAndReportsTheTime() throws Exception {
        Course course = new Course(1);
        course.setId(1001);
        course.setTitle("Security basics");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        final CourseDetail detail = Robolectric.buildActivity(CourseDetail.class, intent).setup().get();
        OldUiTests.waitUntil("detail", () -> detailLoaded(detail));
        detail.findViewById(R.id.ivw_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), play.getComponent().getClassName());

        ActivityController<VideoFullscreenActivity> controller = Robolectric.buildActivity(VideoFullscreenActivity.class, play).setup();
        ShadowVideoView player = player(controller.get());
        assertEquals(CSApplication.HEAD_URL + "/servlet/CourseDownloadToServlert?dlType=importMobileDown&type=2&imageId=c1001", player.getVideoPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/attachments/c1001.dat").toPath()), fetch(player.getVideoPath()));
        // While it loads, its wait circle is seen; the player prepares and plays, and its "0%" and wait circle go; leaving the screen sends the time played.
        AreaScreens.assertShown(controller.get().findViewById(R.id.ivw_waitBar));
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("0% over the playing video", View.GONE, controller.get().findViewById(R.id.txt_load_rate).getVisibility());
        assertEquals("wait circle over the playing video", View.GONE, controller.get().findViewById(R.id.ivw_waitBar).getVisibility());
        // Online, with no list of videos, previous keeps playing the course.
        AreaScreens.tap(controller.get(), R.id.mediacontroller_pre);
        assertTrue(!controller.get().isFinishing());
        // The controller's play/pause, shown with its image, pauses; the big play button it shows resumes.
        assertNotNull(((ImageButton) controller.get().findViewById(R.id.mediacontroller_play_pause)).getDrawable());
        AreaScreens.tap(controller.get(), R.id.mediacontroller_play_pause);
        AreaScreens.tap(controller.get(), R.id.ibtn_video_play);
        assertEquals(View.GONE, controller.get().findViewById(R.id.ibtn_video_play).getVisibility());
        controller.pause().stop();
        OldUiTests.waitUntil("play time sent", () -> OldUiTests.visit("1001", "2") != null);
        assertEquals("2", OldUiTests.visit("1001", "2").get("finishState").getAsString());
        controller.destroy();
    }

    private static boolean detailLoaded(CourseDetail detail) {
        TextView synopsis = (TextView) detail.findViewById(R.id.tvw_synopsis_value);
        return synopsis != null && synopsis.getText().length() > 0;
    }

    /** A downloaded video course (category 1, type 1) as the downloads page plays it. */
    private static VideoFullscreenActivity playDownloaded(String path) throws Exception {
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        Course course = new Course(1);
        course.setType(1);
        course.setTitle("Security basics");
        new CourseBizImpl(downloads).playCourse4Downloaded(course, path, null, 0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), play.getComponent().getClassName());
        return Robolectric.buildActivity(VideoFullscreenActivity.class, play).setup().get();
    }

    @Test
    public void fullscreenOfflinePlaysTheLocalFile() throws Exception {
        File download = new File(RuntimeEnvironment.getApplication().getFilesDir(), "security.mp4");
        Files.write(download.toPath(), "the downloaded video".getBytes("UTF-8"));
        final VideoFullscreenActivity screen = playDownloaded(download.getPath());
        OldUiTests.waitUntil("playing", () -> player(screen).getVideoPath() != null);
        // The player reads a copy of the local file, made readable from the secure store.
        assertArrayEquals(Files.readAllBytes(download.toPath()), Files.readAllBytes(new File(player(screen).getVideoPath()).toPath()));
        assertTrue(!screen.isFinishing());
        // The last (only) downloaded video: next ends the playing.
        AreaScreens.tapCloses(screen, R.id.mediacontroller_next);
    }

    @Test
    public void offlineVideoWhoseFileIsGoneCloses() throws Exception {
        VideoFullscreenActivity screen = playDownloaded(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4").getPath());
        assertTrue(screen.isFinishing());
        assertNull(player(screen).getVideoPath());
    }

    @Test
    public void offlineVideoPlaysWhileAMoocDownloadWaitsToReport() throws Exception {
        // A MOOC download queued earlier leaves its study state waiting to be sent.
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication(), MoocStatusWaitToSend.class);
        db.open(true);
        MoocStatusWaitToSend waiting = new MoocStatusWaitToSend();
        waiting.courseId = "5001";
        db.insert(waiting);
        db.close();
        File download = new File(RuntimeEnvironment.getApplication().getFilesDir(), "office.mp4");
        Files.write(download.toPath(), "another downloaded video".getBytes("UTF-8"));
        final VideoFullscreenActivity screen = playDownloaded(download.getPath());
        OldUiTests.waitUntil("playing", () -> player(screen).getVideoPath() != null);
    }
}
