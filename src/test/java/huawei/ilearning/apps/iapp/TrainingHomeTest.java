/*
 * Drives the training home screen in Robolectric against the shared stub learning server, with
 * test1 signed in before each test. The first test waits for the focus carousel's dots. It then
 * goes through the bottom entries lly1 to lly5 and checks, for each, the fragment it puts into
 * xunzhan_content, the practice grid's adapter swap, the class page list, the ComeNot page's home
 * tiles and the lly3 page's buttons. The second test opens practice's class page, recreates the
 * activity and checks that both fragments come back. The helpers shown and tap idle the main
 * looper after each action, so posted fragment commits and started activities are settled before
 * any check reads them.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.iapp.fragment.ComeNot;
import huawei.ilearning.apps.iapp.fragment.ComeTwoClass;
import huawei.ilearning.apps.iapp.fragment.FocusWidgetFragment;
import huawei.ilearning.apps.iapp.fragment.TrainCampFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** The training home: its carousel from the server and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class TrainingHomeTest {

    /**
     * The server is set up once per class, before any activity is built, since the home screen
     * fetches its carousel from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /**
     * Idling first runs work a click has posted, such as a fragment commit, so findFragmentById
     * returns the fragment the last click put into xunzhan_content rather than the one before it.
     */
    private static Fragment shown(TrainingFirstPageActivity home) {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.xunzhan_content);
    }

    /** Taps a control once the user sees it; gives the screen it opened, if any. */
    private static Intent tap(TrainingFirstPageActivity home, int id) {
        AreaScreens.tap(home.findViewById(id));
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity gives null when nothing was started, which the back check below
        // relies on; it also takes the intent off the queue, so each tap reads only what it
        // started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void carouselAndTheTabsOfTheTrainingHome() {
        // setup() runs create, start, resume and visibility, so the layout exists and the carousel
        // request has gone out.
        TrainingFirstPageActivity home = Robolectric.buildActivity(TrainingFirstPageActivity.class).setup().get();
        RadioGroup dots = (RadioGroup) home.findViewById(R.id.rg_focus_iapp);
        // The carousel arrives later; one child in rg_focus_iapp marks it bound, and the pager
        // adapter check below depends on it.
        await(() -> dots.getChildCount() == 1);
        assertTrue(((FocusWidgetFragment) home.getSupportFragmentManager().findFragmentById(R.id.fmt_focus)) != null);
        assertTrue(((ViewPager) home.findViewById(R.id.viewpager_focus_iapp)).getAdapter().getCount() > 0);

        // performClick calls the listener directly, without the visibility step of tap; lly1's
        // page is a grid of 12 levels.
        home.findViewById(R.id.lly1).performClick();
        GridView levels = (GridView) shown(home).getView().findViewById(R.id.acsess_gridview);
        assertEquals(12, levels.getAdapter().getCount());

        // lly4's fragment has a TextView as its whole root view, which holds the function_not
        // string.
        home.findViewById(R.id.lly4).performClick();
        Fragment camp = shown(home);
        assertTrue(camp instanceof TrainCampFragment);
        assertEquals(home.getString(R.string.function_not), ((TextView) camp.getView()).getText().toString());

        tap(home, R.id.lly5);
        // After lly5 is tapped, iv_espase's background must be built from icon_espace1.
        assertEquals(R.drawable.icon_espace1, shadowOf(home.findViewById(R.id.iv_espase).getBackground()).getCreatedFromResId());
        // The left view finishes the activity without starting another, so tap returns null; the
        // rest of the test keeps using this same, finishing, activity object.
        assertEquals(null, tap(home, R.id.view_left));
        assertTrue(home.isFinishing());
        // Practice: more and plus show the long grid; a card opens the class page, whose back shows practice again.
        tap(home, R.id.lly2);
        // The grid view object is kept across both taps; each of more and plus must give it a new
        // adapter holding 12 items.
        GridView grid = (GridView) shown(home).getView().findViewById(R.id.classify_gridview);
        for (int id : new int[] { R.id.more, R.id.plus }) {
            Object before = grid.getAdapter();
            tap(home, id);
            assertNotSame(before, grid.getAdapter());
            assertEquals(12, grid.getAdapter().getCount());
        }
        // Clicking position 0 with a null view opens the class page; idling lets its fragment
        // commit land before resemble_list is looked up.
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The class page's list shows its first two rows whole; a row's tap tells the function is not there yet.
        ListView classes = (ListView) home.findViewById(R.id.resemble_list);
        AreaScreens.assertRowShown(classes);
        // Row 1's bottom at or above the list's height means the second row fits whole on the
        // 640dp-high screen set by the qualifiers.
        assertTrue("the class list has no room", classes.getChildCount() > 1 && classes.getChildAt(1).getBottom() <= classes.getHeight());
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        assertEquals("暂无此功能", ShadowToast.getTextOfLatestToast());
        tap(home, R.id.top);
        // After top, tapping comnot_tile2 must leave a ComeNot in the cometwo container.
        tap(home, R.id.comnot_tile2);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.cometwo) instanceof ComeNot);
        for (int id : new int[] { R.id.comnot_home2, R.id.comnot_tile1, R.id.comnot_home }) {
            // Each of these three controls must start the training home itself; if one started
            // nothing, getComponent would be called on null and the test would fail with an
            // exception.
            assertEquals(TrainingFirstPageActivity.class.getName(), tap(home, id).getComponent().getClassName());
        }
        // lly3's page shows the "Nobody's home" toast from htl_frl_home, and its htl_fr_return
        // starts the training home.
        tap(home, R.id.lly3);
        tap(home, R.id.htl_frl_home);
        assertEquals("Nobody's home", ShadowToast.getTextOfLatestToast());
        assertEquals(TrainingFirstPageActivity.class.getName(), tap(home, R.id.htl_fr_return).getComponent().getClassName());
    }

    /** Practice's class page open when the system makes the screen anew (a turn, a return after the app was put away): both pages come back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void practiceAndItsClassPageComeBackWhenTheScreenIsMadeAnew() {
        // The controller is kept so recreate can later destroy the activity and build it again
        // from its saved state.
        ActivityController<TrainingFirstPageActivity> controller = Robolectric.buildActivity(TrainingFirstPageActivity.class).setup();
        TrainingFirstPageActivity home = controller.get();
        await(() -> ((RadioGroup) home.findViewById(R.id.rg_focus_iapp)).getChildCount() == 1);
        tap(home, R.id.lly2);
        ((GridView) shown(home).getView().findViewById(R.id.classify_gridview)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        // recreate returns the same controller; get then gives the new activity instance, not
        // home.
        TrainingFirstPageActivity again = controller.recreate().get();
        // The new instance loads the carousel again, so the test waits for its dot before reading
        // fragments.
        await(() -> ((RadioGroup) again.findViewById(R.id.rg_focus_iapp)).getChildCount() == 1);
        // Without any new tap, the restored fragment state must put ComeNot back in
        // xunzhan_content and ComeTwoClass in fra.
        assertTrue(shown(again) instanceof ComeNot);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fra) instanceof ComeTwoClass);
        AreaScreens.assertRowShown((ListView) again.findViewById(R.id.resemble_list));
        assertEquals(TrainingFirstPageActivity.class.getName(), tap(again, R.id.comnot_home2).getComponent().getClassName());
    }
}
