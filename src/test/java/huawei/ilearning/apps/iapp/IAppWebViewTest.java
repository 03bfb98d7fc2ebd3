/*
 * Checks the training web screen and the light app's circle feeds against the stub server. The
 * first test waits for the index URL, then calls the WebView client's shouldOverrideUrlLoading
 * with a video URL; it expects the full-screen player to start while the loaded page stays the
 * index. The other two tests sign in as user01. One opens the group feed screen and checks it
 * hosts a FactionFragment. The other taps group tiles on two homes and reads each circle feed that
 * opens through feed, which compares the posts in order and checks that a row is visible.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static com.huawei.it.ilearning.AreaScreens.tapCloses;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.Enviroment;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.video.VideoFullscreenActivity;

import huawei.ilearning.apps.circle.FactionFeedTest;
import huawei.ilearning.apps.circle.SFactionDynamicActivity;
import huawei.ilearning.apps.circle.fragment.FactionFragment;
import huawei.ilearning.apps.circle.service.entity.FactionDynamic;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** The training course's web page, its video links; the light app's group feeds. */
@RunWith(RobolectricTestRunner.class)
public class IAppWebViewTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    public void coursePageLoadsAndAVideoLinkOnlyOpensThePlayer() {
        // Only a title extra is given; the screen loads the fixed index page under SERVER_URL.
        IAppWebViewActivity page = Robolectric.buildActivity(IAppWebViewActivity.class,
                new Intent().putExtra("title", "i训战")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        String index = Enviroment.SERVER_URL + "/ilearningmobile/xunzhan/index.html";
        // The URL is set after setup, so the test waits for it.
        await(() -> index.equals(shadowOf(web).getLastLoadedUrl()));
        // The page gets the screen below the title (Robolectric lays out no frame for a WebView, only its measure).
        assertTrue(web.getMeasuredHeight() > 0);
        // Back closes the screen; the same WebView object and its client are still used below.
        tapCloses(page, R.id.view_left);

        String video = Enviroment.SERVER_URL + "/ilearningmobile/xunzhan/week1.mp4";
        // A return of true means the client handled the link itself, so the WebView does not load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, video));
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), player.getComponent().getClassName());
        // The video URL reaches the player unchanged as playUrl.
        assertEquals(video, player.getStringExtra("playUrl"));
        // The last loaded URL is still the index, so the link did not replace the page.
        assertEquals(index, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void groupFeedHostsTheCircleOfTheApp() throws Exception {
        // This replaces the test1 session set up in the @Before.
        signIn("user01");
        // The feed screen gets a circle id and a title colour through the extras it reads.
        IAppFactionDynamicActivity feed = Robolectric.buildActivity(IAppFactionDynamicActivity.class,
                new Intent().putExtra("intent.extra.faction.dynamic.detail.id", 102822)
                        .putExtra("intent.extra.faction.title.color", "#2E7D32")).setup().get();
        // The title is the app's string resource, not a value sent in the intent.
        assertEquals(feed.getString(com.huawei.it.university.R.string.v2_cbg_study_circle),
                ((TextView) feed.findViewById(R.id.tvw_title)).getText().toString());
        // assertNotNull runs first, so a missing fragment fails with a clearer message than the
        // instanceof check alone.
        assertNotNull(feed.getSupportFragmentManager().findFragmentById(R.id.layout_main));
        assertTrue(feed.getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof FactionFragment);
        assertRowShown((ListView) feed.findViewById(R.id.lvw_faction));

        tapCloses(feed, R.id.view_left);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void groupTilesOfTheHomeOpenTheirCirclesPosts() throws Exception {
        signIn("user01");
        IAppHomeActivity home = Robolectric.buildActivity(IAppHomeActivity.class,
                new Intent().putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", 341)).setup().get();
        // The group tile shows its image once the home's answer has come, below the tiles' pictures.
        IAppHomeTest.pictures(home, R.id.ivw_group);
        // Both posts, in this order, must be the first rows of the feed that the tile opens.
        feed(tap(home, R.id.ivw_group), "Reading plan for the next two weeks", "Notes from Tuesday's study session");
        IAppHomeActivity gyb = Robolectric.buildActivity(IAppHomeActivity.class,
                new Intent().putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", 421)).setup().get();
        await(() -> "GYB".equals(((TextView) gyb.findViewById(R.id.tvw_title)).getText().toString()));
        IAppHomeTest.pictures(gyb, R.id.ivw_group);
        // On GYB, the comment tile rather than ivw_group opens the circle.
        feed(tap(gyb, R.id.iv_gyb_comment), "Which template do you use for weekly reports?", "Share your review checklist here");
    }

    /** The circle feed a tile opens: its posts, newest first, in rows the user sees. */
    private static void feed(Intent tile, String... posts) {
        // The feed screen is built from the tile's intent; the helper gets the number of posts to
        // expect and returns the list.
        ListView list = FactionFeedTest.feed(Robolectric.buildActivity(SFactionDynamicActivity.class, tile).setup().get(), posts.length);
        for (int i = 0; i < posts.length; i++) {
            // Adapter position i is matched against posts[i], so the order matters.
            assertEquals(posts[i], ((FactionDynamic) list.getAdapter().getItem(i)).shareContent);
        }
        assertRowShown(list);
    }
}
