/*
 * Robolectric tests that drive MainActivity against a server that OldUiTests starts once for the
 * class, with a fresh logged-in controller before each test that the @After method destroys. Each
 * test picks the left menu's fourth entry to bring up the video list, then polls with waitUntil,
 * because lists, categories and server calls finish asynchronously. Robolectric only records the
 * activity a tap would start, so the test takes that intent from the shadow and builds VideoDetail
 * from it itself. The second test also checks the server side, polling OldUiTests.visit until the
 * played time shows up there.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.it.ilearning.AreaScreens;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;

import java.util.Arrays;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The micro-video page of the old main screen: the server's video folders, those of the
 * category picked with its category button, and a tap opens the folder's detail with a thumbnail
 * for each of its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Current session; the second test replaces it, and close destroys whichever one is held at
     * the end.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared for the whole class, so the folders and categories seen here come from one
        // server.
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Each test starts on the main screen as user01 unless it reopens as someone else.
        controller = OldUiTests.openMain("user01");
    }

    @After
    public void close() {
        // Tears down the activity lifecycle so the next test's login starts from a clean screen.
        controller.destroy();
    }

    @Test
    public void videoFoldersListedAndDetailShown() throws Exception {
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        // The menu fills asynchronously; more than three children means index 3 exists to click.
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 3);
        // Index 3 is passed as both the position and the id of the clicked item.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        // The list view exists only once the video page replaces the previous content, so null is
        // checked before its texts are read.
        OldUiTests.waitUntil("video list", () -> main.findViewById(R.id.course_list) != null
                && OldUiTests.shownTexts(main.findViewById(R.id.course_list)).contains("Phishing drill clip"));
        OldUiTests.pickCategory(main, "Security", "Onboarding");
        // Waiting for the old title to go as well as the new one to appear keeps the list from
        // being read while it still holds the unfiltered folders.
        OldUiTests.waitUntil("category's videos", () -> !OldUiTests.shownTexts(main.findViewById(R.id.course_list)).contains("Phishing drill clip")
                && OldUiTests.shownTexts(main.findViewById(R.id.course_list)).contains("Product tour"));

        AdapterView<?> videos = (AdapterView<?>) main.findViewById(R.id.course_list);
        // Header rows come before the first folder, so the header count is the position of the
        // first data row; with one header, position 1 is the first folder.
        int position = ((android.widget.ListView) videos).getHeaderViewsCount();
        View row = videos.getChildAt(position);
        videos.performItemClick(row, position, position);
        // Consumes the intent the click recorded; a second call would return the next one, or
        // null.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), open.getComponent().getClassName());
        // The first folder of the chosen category must carry course id 801 in its serialized
        // extra.
        assertEquals(801, ((Course) open.getSerializableExtra("course")).getId());

        // Built from the captured intent so the detail screen receives the same course extra.
        final VideoDetail detail = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
        // One thumbnail a video of the folder.
        final android.view.ViewGroup thumbnails = (android.view.ViewGroup) detail.findViewById(R.id.ll_n_section);
        OldUiTests.waitUntil("videos", () -> thumbnails.getChildCount() == 3);
    }

    /**
     * Reads the learning-state label in the row whose title matches, as OldUiTests.row finds it.
     */
    private static String state(ListView list, String title) {
        return ((TextView) OldUiTests.row(list, title).findViewById(R.id.txt_learning_state)).getText().toString();
    }

    /**
     * A folder reads START for test1 until one of its videos is played from the folder's START, then
     * IN PROGRESS, while a folder not played stays START.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFolderPlayedReadsInProgress() throws Exception {
        // The user01 session from login is destroyed before test1 opens, and the new controller is
        // stored so close destroys it.
        controller.destroy();
        controller = OldUiTests.openMain("test1");
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 3);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        OldUiTests.waitUntil("video list", () -> main.findViewById(R.id.course_list) != null
                && OldUiTests.courseTitles((ListView) main.findViewById(R.id.course_list)).size() == 2);
        final ListView list = (ListView) main.findViewById(R.id.course_list);
        AreaScreens.frames(main);
        assertEquals("START", state(list, "Product tour"));
        assertEquals("START", state(list, "Phishing drill clip"));

        // The folder's START opens its detail, which plays its first video; leaving it sends the time played.
        AreaScreens.tap(OldUiTests.row(list, "Product tour").findViewById(R.id.img_learning_state));
        // Tapping START recorded a VideoDetail intent, and the screen built from it is the one
        // that plays.
        ActivityController<VideoDetail> video = Robolectric.buildActivity(VideoDetail.class, shadowOf(main).getNextStartedActivity()).setup();
        final ShadowVideoView player = shadowOf((VideoView) video.get().findViewById(R.id.surface_view));
        // A non-null URI means the detail has handed its first video to the player.
        OldUiTests.waitUntil("playing", () -> player.getVideoURIString() != null);
        // The shadow player never prepares a video on its own, so the test fires the registered
        // prepared listener itself to count as playing.
        player.getOnPreparedListener().onPrepared(null);
        // Pausing, stopping and destroying drive the lifecycle steps in which the time played is
        // sent.
        video.pause().stop().destroy();
        // Polled because the send is asynchronous; the test goes on once the server reports the
        // visit.
        OldUiTests.waitUntil("play sent", () -> OldUiTests.visit("8011", "2") != null);

        // Back on the list, refreshed with each folder's category (a pull within the minute would not ask again).
        OldUiTests.pickCategory(main, "Security", "Onboarding");
        // After picking the category, the list holds only the played folder and its label has
        // turned to IN PROGRESS.
        OldUiTests.waitUntil("played folder", () -> OldUiTests.courseTitles(list).equals(Arrays.asList("Product tour"))
                && "IN PROGRESS".equals(state(list, "Product tour")));
        AreaScreens.frames(main);
        AreaScreens.assertShown(OldUiTests.row(list, "Product tour").findViewById(R.id.txt_learning_state));
        OldUiTests.pickCategory(main, "Security", "Awareness");
        // The other category shows just the unplayed folder, which must still read START.
        OldUiTests.waitUntil("other folder", () -> OldUiTests.courseTitles(list).equals(Arrays.asList("Phishing drill clip")));
        assertEquals("START", state(list, "Phishing drill clip"));
    }
}
