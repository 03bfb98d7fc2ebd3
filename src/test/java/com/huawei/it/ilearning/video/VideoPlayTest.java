/*
 * Robolectric tests for VideoPlayActivityV2 that check the address the player hands to its
 * VideoView, the loading overlay, the controller's play, pause and fade, Next and Previous between
 * a course's videos, swipe seeking, release of the tilt sensor, and resuming a saved position per
 * section and per user. The shared server is started once per class, and before each test user01
 * signs in and the streaming url is rebuilt from that session's base. No real media player runs,
 * so each test calls the shadow's prepared or completion listener by hand before it checks
 * playback state or the intent that was started. Tests that seek, finish and open again assert
 * that the position outlives the activity.
 */
package com.huawei.it.ilearning.video;

import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.course.CurriculumDetailsActivity;
import com.huawei.it.ilearning.course.R;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import stubs.server.LearningServer;

/** The video player plays a section's address and resumes where the user left it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * Streaming address of section video1001 for the signed-in user, rebuilt before every test;
     * open() plays it, and the Previous test derives other sections' addresses from it by swapping
     * the image id.
     */
    private String url;

    /**
     * The result of LearningServer.shared() is not kept; calling it once before any test means
     * every test in the class runs against the same server instance.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // base() is the signed-in session's server root; appending the download servlet path with
        // type=2 and imageId=video1001 gives the exact string the player is expected to pass to
        // the VideoView.
        url = signIn("user01").base() + "ilearningmobile/servlet/CourseDownloadToServlert?type=2&imageId=video1001";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void playsTheSectionAndResumesWhereItWasLeft() {
        VideoPlayActivityV2 player = open();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        // Comparing against the shadow's URI string fails if the player alters the intent's url in
        // any way before playing it.
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(0, video.getCurrentPosition());
        // The phone's player prepares it; the controller's play/pause pauses; the big play button it
        // shows then resumes.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        AreaScreens.tap(player, R.id.mediacontroller_play_pause);
        assertTrue(!video.isPlaying());
        AreaScreens.tap(player, R.id.ibtn_video_play);
        assertTrue(video.isPlaying());
        // 3.5 s on, the controller has faded; a finger tap on the video's middle brings it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue("controller faded 3.5 s on", !player.findViewById(R.id.mediacontroller).isShown());
        AreaScreens.touch(player.getWindow().getDecorView(), 180, 320);
        assertTrue("controller shown after a tap on the video", player.findViewById(R.id.mediacontroller).isShown());

        // The reopened player below gets the same url, section 11 and course 1001 from open(), so
        // it has to read back exactly this 42000 ms.
        video.seekTo(42000);
        player.finish();

        VideoView again = (VideoView) open().findViewById(R.id.surface_view);
        assertEquals(42000, again.getCurrentPosition());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLoadingGoesAsTheVideoPlaysAndNextOpensTheNextVideo() {
        // Course 1005's contents: a text, then two videos; the first video opens.
        CurriculumDetailsActivity course = Robolectric.buildActivity(CurriculumDetailsActivity.class,
                new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity").putExtra("courseId", 1005)).setup().get();
        // The contents list sits inside the curriculum_viewpage view, and its rows come from the
        // server later, so the await holds until all three rows (text, video, video) are laid out.
        RecyclerView contents = (RecyclerView) course.findViewById(R.id.curriculum_viewpage).findViewById(R.id.listview);
        AreaScreens.await(() -> contents.getChildCount() == 3);
        // Row 1 is the first video; the tap starts the player intent, which is then built into a
        // new VideoPlayActivityV2.
        AreaScreens.tap(contents.getChildAt(1).findViewById(R.id.lly_listener));
        VideoPlayActivityV2 player = Robolectric.buildActivity(VideoPlayActivityV2.class, shadowOf(course).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        // Until the player reports it is prepared, the loading overlay stays visible.
        assertEquals(View.VISIBLE, player.findViewById(R.id.rltLoadingView).getVisibility());
        // The phone's player prepares the stream: it plays, and the loading overlay goes.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Wall-clock time of the prepare; the two-second wait for Next is measured from here with
        // System.currentTimeMillis, so it waits for real elapsed time.
        long shown = System.currentTimeMillis();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.rltLoadingView).getVisibility());
        // Two seconds on (Next waits that long after the loading), Next opens the second video.
        AreaScreens.await(() -> System.currentTimeMillis() - shown >= 2000);
        // tap returns the intent the tap started; section 10053 with image v8011 is the second
        // video of course 1005.
        Intent next = AreaScreens.tap(player, R.id.mediacontroller_next);
        assertEquals("10053", next.getStringExtra("sectionId"));
        assertTrue(next.getStringExtra("url").endsWith("imageId=v8011"));
    }

    @Test
    public void previousFromAVideoOpenedWithoutItsSectionIdOpensTheVideoBefore() {
        // Two video sections without section ids; the second plays, and Previous is tapped 2 s on.
        ArrayList<V2CourseChaptersEntity> sections = new ArrayList<V2CourseChaptersEntity>();
        // The order sets the indexes: v8011 at 0 and video1001 at 1, so selfPosition 1 matches the
        // url being played and the video before it is v8011.
        for (String id : new String[] {"v8011", "video1001"}) {
            V2CourseChaptersEntity section = new V2CourseChaptersEntity();
            section.resourceType = "video";
            // Only resourceType and videoValue are filled in, so neither section carries a section
            // id.
            section.videoValue = url.replace("video1001", id);
            sections.add(section);
        }
        VideoPlayActivityV2 player = Robolectric.buildActivity(VideoPlayActivityV2.class,
                new Intent("com.huawei.it.ilearning.video.VideoPlayActivityV2").putExtra("url", url)
                        .putExtra("list", sections).putExtra("selfPosition", 1).putExtra("courseId", 1005)).setup().get();
        shadowOf((VideoView) player.findViewById(R.id.surface_view)).getOnPreparedListener().onPrepared(null);
        long shown = System.currentTimeMillis();
        AreaScreens.await(() -> System.currentTimeMillis() - shown >= 2000);
        assertTrue(AreaScreens.tap(player, R.id.mediacontroller_pre).getStringExtra("url").endsWith("imageId=v8011"));
    }

    @Test
    public void previousWithOnlyATextBeforeLeavesTheVideoToGoOnToTheNext() {
        // Course 1005's contents: a text, then two videos; the first video opens, and Previous (2 s
        // on) finds no video before it: nothing opens, and at its end the next video opens.
        CurriculumDetailsActivity course = Robolectric.buildActivity(CurriculumDetailsActivity.class,
                new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity").putExtra("courseId", 1005)).setup().get();
        RecyclerView contents = (RecyclerView) course.findViewById(R.id.curriculum_viewpage).findViewById(R.id.listview);
        AreaScreens.await(() -> contents.getChildCount() == 3);
        AreaScreens.tap(contents.getChildAt(1).findViewById(R.id.lly_listener));
        VideoPlayActivityV2 player = Robolectric.buildActivity(VideoPlayActivityV2.class, shadowOf(course).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        long shown = System.currentTimeMillis();
        AreaScreens.await(() -> System.currentTimeMillis() - shown >= 2000);
        // tap returns null when the tap started nothing, so this asserts that Previous opened no
        // screen.
        assertNull(AreaScreens.tap(player, R.id.mediacontroller_pre));
        // Finishing the first video then starts the next one, section 10053.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("10053", shadowOf(player).getNextStartedActivity().getStringExtra("sectionId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFlungSwipeSeeksByItsDistanceOnce() {
        // A 360 s video 100 s in: a quick 90 px swipe to the right across the 360 px screen
        // seeks 90 s on.
        VideoPlayActivityV2 player = open();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // The duration is set after the prepare call, so the seek below is worked out against
        // 360000 ms.
        shadowOf(video).setDuration(360000);
        video.seekTo(100000);
        long down = SystemClock.uptimeMillis();
        // Four events 30 ms apart, at x = 90, 120, 150 and 180 with y = 320: DOWN at 90, MOVE at
        // 120 and 150, UP at 180, so 90 px are covered in 90 ms.
        for (int x = 90; x <= 180; x += 30) {
            player.dispatchTouchEvent(MotionEvent.obtain(down, down + x - 90, x == 90 ? MotionEvent.ACTION_DOWN
                    : x == 180 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, 320, 0));
        }
        // 90 px of the 360 px width is a quarter, and a quarter of 360000 ms is 90000, so 100000 +
        // 90000 = 190000; a larger value would mean the seek was applied more than once.
        assertEquals(190000, video.getCurrentPosition());
    }

    @Test
    public void aClosedPlayerStopsListeningToTheTilt() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adding an accelerometer gives the player a sensor to register for during setup, which
        // the next assert counts as exactly one listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<VideoPlayActivityV2> player = Robolectric.buildActivity(VideoPlayActivityV2.class,
                new Intent("com.huawei.it.ilearning.video.VideoPlayActivityV2").putExtra("url", url)).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        player.get().finish();
        // finish() alone does not run the remaining lifecycle callbacks under Robolectric, so
        // pause, stop and destroy are driven through the controller before listeners are counted.
        player.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void aDownloadedVideoResumesWhereItWasLeft() throws Exception {
        // As my downloads opens a downloaded section's file.
        File file = File.createTempFile("video1001", ".dat");
        file.deleteOnExit();
        // A file path as url, together with isLocalVideo, a local title and section 11, is how a
        // downloaded section is opened.
        Intent open = new Intent("com.huawei.it.ilearning.video.VideoPlayActivityV2").putExtra("url", file.getPath())
                .putExtra("local_title", "Welcome").putExtra("sectionId", "11").putExtra("isLocalVideo", true);
        VideoView video = (VideoView) Robolectric.buildActivity(VideoPlayActivityV2.class, open).setup().get()
                .findViewById(R.id.surface_view);
        // Waits until the player has handed the file to the VideoView before seeking, so the 42000
        // ms seek acts on the loaded video.
        AreaScreens.await(() -> shadowOf(video).getVideoURIString() != null);
        video.seekTo(42000);
        ((VideoPlayActivityV2) video.getContext()).finish();

        VideoView again = (VideoView) Robolectric.buildActivity(VideoPlayActivityV2.class, open).setup().get()
                .findViewById(R.id.surface_view);
        AreaScreens.await(() -> shadowOf(again).getVideoURIString() != null);
        assertEquals(42000, again.getCurrentPosition());
    }

    @Test
    public void anotherUserStartsFromTheBeginning() throws Exception {
        VideoPlayActivityV2 player = open();
        ((VideoView) player.findViewById(R.id.surface_view)).seekTo(42000);
        player.finish();

        // Signing in as test1 changes the user; the same section must then start at 0, so a saved
        // position belongs to one user.
        signIn("test1");
        assertEquals(0, ((VideoView) open().findViewById(R.id.surface_view)).getCurrentPosition());
    }

    /**
     * Every call goes through full setup and builds a new activity for the same url, section 11,
     * course 1001 and title, so two calls within one test behave like leaving the screen and
     * opening it again.
     */
    private VideoPlayActivityV2 open() {
        return Robolectric.buildActivity(VideoPlayActivityV2.class,
                new Intent("com.huawei.it.ilearning.video.VideoPlayActivityV2").putExtra("url", url)
                        .putExtra("sectionId", "11").putExtra("courseId", 1001).putExtra("title", "Security basics"))
                .setup().get();
    }
}
