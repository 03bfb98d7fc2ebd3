/*
 * Opens the light-app home from shortcut intents against the stub server, signed in as test1, and
 * checks what each app id lays out. shortcut builds the intent with an app id and a fixed image
 * id. pictures waits until the shared tiles, plus any tiles the caller adds, have a drawable and
 * no pending image load. Each test then taps tiles and reads the class and extras of the activity
 * that is started. The last test clears the session and runs only create, where the home starts
 * the login and finishes itself.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.CustomerLoginActivity2;
import com.huawei.it.ilearning.android.activity.WebViewActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.libray.app.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import huawei.ilearning.apps.circle.SFactionDynamicActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** A light app's home from its shortcut: title, badges, carousel and the shared tiles shown; without a user, the login. */
@RunWith(RobolectricTestRunner.class)
public class IAppHomeTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /** The home as a home-screen shortcut of the light app starts it. */
    private static Intent shortcut(int appId) {
        // Only the app id changes between tests; the image id extra is always "7001".
        return new Intent().putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", appId)
                .putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid", "7001");
    }

    /** The tiles' pictures come after the home's answer and move what is below them: the user taps once they have come, not the loader's 32 px one shown till then. */
    static void pictures(IAppHomeActivity home, int... tiles) {
        // The three shared tiles are always checked and the caller's tiles are appended, so all of
        // them go through one allMatch.
        await(() -> IntStream.concat(IntStream.of(R.id.ivw_learning_center, R.id.ivw_employee, R.id.ivw_information), IntStream.of(tiles))
                .mapToObj(tile -> (ImageView) home.findViewById(tile))
                .allMatch(tile -> tile.getDrawable() != null && ImageLoader.getInstance().getLoadingUriForView(tile) == null));
    }

    @Test
    public void homeShowsTheAppAndItsLearningCentreOpens() {
        // With app 341, the server's answer gives the title, the badge and the two carousel pages
        // checked next.
        IAppHomeActivity home = Robolectric.buildActivity(IAppHomeActivity.class, shortcut(341)).setup().get();
        RadioGroup dots = (RadioGroup) home.findViewById(R.id.rg_focus_iapp);
        // Two radio buttons in rg_focus_iapp mean two carousel pages, and show that the home's
        // answer has been applied.
        await(() -> dots.getChildCount() == 2);
        assertEquals("Marketing learning", ((TextView) home.findViewById(R.id.tvw_title)).getText().toString());
        assertEquals("10+", ((TextView) home.findViewById(R.id.tvw_group)).getText().toString());
        pictures(home, R.id.ivw_learn_ablity_grp, R.id.ivw_new_staff_train, R.id.ivw_pro_manager_grp, R.id.young_train_grp);
        // The tiles every light app shares, and the group badge, are laid out where the user sees them.
        for (int tile : new int[] { R.id.ivw_learning_center, R.id.ivw_employee, R.id.ivw_information, R.id.ivw_group, R.id.tvw_group, R.id.iv_espace }) {
            View view = home.findViewById(tile);
            // The message uses the resource entry name, so a failure names the tile that is hidden
            // or has zero size.
            assertTrue(home.getResources().getResourceEntryName(tile) + " shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        // ... and within the screen, not pushed out of sight by the title bar.
        assertTrue(home.findViewById(R.id.ivw_learning_center).getGlobalVisibleRect(new Rect()));

        home.findViewById(R.id.ivw_learning_center).performClick();
        Intent centre = shadowOf(home).getNextStartedActivity();
        assertEquals(GMDPCategoryActivity.class.getName(), centre.getComponent().getClassName());
        // The learning centre opens the category screen with its type constant, which the intent
        // carries under "type".
        assertEquals(GMDPCategoryActivity.TYPE_LEARNING_CENTER, centre.getIntExtra("type", -1));
        home.findViewById(R.id.ivw_group).performClick();
        assertEquals(SFactionDynamicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // tap yields the intent the tap started, or null when nothing was started, as the
        // back-button check below shows.
        Intent managers = tap(home, R.id.ivw_manager_ability_grp);
        assertEquals(NewEmployeeLearningActivity.class.getName(), managers.getComponent().getClassName());
        // The managers tile passes app id 502 under INTENT_APPID, which is not the home's 341.
        assertEquals(502, managers.getIntExtra(IAppHomeActivity.INTENT_APPID, -1));
        assertEquals(null, tap(home, R.id.view_left));
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theGybAndFocusAppsShowTheirOwnTiles() throws Exception {
        // The shortcut for 421 opens the home whose awaited title is GYB.
        IAppHomeActivity gyb = Robolectric.buildActivity(IAppHomeActivity.class, shortcut(421)).setup().get();
        // The home's answer lays out its focus above the tiles: the user taps them once it has come.
        await(() -> "GYB".equals(((TextView) gyb.findViewById(R.id.tvw_title)).getText().toString()));
        pictures(gyb, R.id.ivw_group);
        // tiles and screens are parallel arrays: tile i must start screen i.
        int[] tiles = { R.id.iv_gyb_test, R.id.iv_gyb_comment, R.id.iv_gyb_star, R.id.iv_gyb_category };
        Class<?>[] screens = { LearningCenterActivity.class, SFactionDynamicActivity.class, GMDPTopicActivity.class, GybCategoryActivity.class };
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(gyb, tiles[i]).getComponent().getClassName());
        }
        // FAQ asks for its course (7136) and opens the page its play path ends with.
        tap(gyb, R.id.iv_gyb_faq);
        await(() -> shadowOf(gyb).peekNextStartedActivity() != null);
        // The web screen is built from that intent so that its title and loaded URL can be read.
        WebViewActivity faq = Robolectric.buildActivity(WebViewActivity.class, shadowOf(gyb).getNextStartedActivity()).setup().get();
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.tv_title)).getText().toString());
        await(() -> shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded page is HEAD_URL plus the page's path. A real HTTP request to it must then
        // answer 200, so the stub server serves that path.
        assertEquals(CSApplication.HEAD_URL + "httpHtml/h1007/index.html", page);
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

        // App 481, titled Focus, shows the shared tiles and five tiles of its own.
        IAppHomeActivity focus = Robolectric.buildActivity(IAppHomeActivity.class, shortcut(481)).setup().get();
        await(() -> "Focus".equals(((TextView) focus.findViewById(R.id.tvw_title)).getText().toString()));
        pictures(focus, R.id.ivw_group);
        for (int tile : new int[] { R.id.ivw_learning_center, R.id.ivw_employee, R.id.ivw_information, R.id.ivw_group }) {
            assertShown(focus.findViewById(tile));
        }
        tiles = new int[] { R.id.iv_zzl1, R.id.iv_zzl2, R.id.iv_zzl3, R.id.iv_zzl4, R.id.iv_zzl5 };
        // The arrays are reused as parallel pairs: the fourth tile opens a topic detail, and the
        // others open list screens.
        screens = new Class<?>[] { LearningCenterActivity.class, NewEmployeeLearningActivity.class, GMDPTopicActivity.class, TopicDetailActivity.class, GMDPTopicActivity.class };
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(focus, tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void home541ShowsItsDailyReflectionAndGuideTiles() {
        IAppHomeActivity home = Robolectric.buildActivity(IAppHomeActivity.class, shortcut(541)).setup().get();
        // All of app 541's own tiles, and the group tile, must have their pictures before any tap.
        pictures(home, R.id.study_independently1, R.id.estimate2, R.id.my_circle3, R.id.helper4, R.id.ivw_group);
        // 每日一省 and 知晓指南 open the topic list of their own kind.
        int[] tiles = { R.id.look_back5, R.id.guide6 };
        // Each expected appType pairs by index with the tile above it.
        int[] appTypes = { 7, 5 };
        for (int i = 0; i < tiles.length; i++) {
            Intent list = tap(home, tiles[i]);
            assertEquals(GMDPTopicActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(appTypes[i], list.getIntExtra("appType", -1));
        }
    }

    @Test
    public void withoutAUserTheShortcutAsksForTheLogin() {
        // With the session cleared before the build, onCreate finds no signed-in user.
        Session.clear();
        // Only create runs, because the redirect to the login already happens there.
        IAppHomeActivity home = Robolectric.buildActivity(IAppHomeActivity.class, shortcut(341)).create().get();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerLoginActivity2.class.getName(), login.getComponent().getClassName());
        // The login receives the same app id extra that the shortcut carried.
        assertEquals(341, login.getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", -1));
        assertTrue(home.isFinishing());
    }
}
