/*
 * Exercises the HR app home and its category pager against the stub server, signed in as user01.
 * The first test waits on the banner dots, the second category title and the history list, then
 * checks the search clear button. It then opens the second category and builds HRCategoryActivity
 * from the started intent, advancing the main looper so the delayed page load runs. openGroupTitle
 * reads the first group of the visible fragment. The second test long-presses a history row and
 * taps delete while the server holds its answer, then finishes and destroys the home inside that
 * hold. Afterwards it joins the threads the tap started and checks the browseHistory record count.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.iapp.hrfuneng.HRCategoryActivity;
import huawei.ilearning.apps.iapp.hrfuneng.HRenableMainActivity;
import huawei.ilearning.apps.iapp.hrfuneng.entity.HRCategoryEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/** The HR app's home (banner, its three categories, the browsing history) and its category pages. */
@RunWith(RobolectricTestRunner.class)
public class HREnableTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the class; the second test calls the same method again to get
        // that server's records.
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void homeWithBannerCategoriesAndHistoryThenACategoryPage() {
        // App id 701 travels in the shortcut extra that the home reads on creation.
        HRenableMainActivity home = Robolectric.buildActivity(HRenableMainActivity.class,
                new Intent().putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", 701)).setup().get();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) home.findViewById(R.id.convenientBanner);
        // One dot per banner page.
        await(() -> ((android.view.ViewGroup) banner.getChildAt(1)).getChildCount() == 2);
        TextView second = (TextView) home.findViewById(R.id.tvw_icon_title_gouzheng);
        // The second category's title comes from the server's answer, so the test waits for it
        // instead of reading it at once.
        await(() -> "HR Structure".equals(second.getText().toString()));
        ListView history = (ListView) home.findViewById(R.id.pdlv);
        // History must have an adapter with at least one row before the search steps run, so the
        // home has finished its first loads.
        await(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        // A typed word shows the clear button, which empties the search field.
        EditText search = (EditText) home.findViewById(R.id.enter_edit);
        search.setText("HR");
        View clear = home.findViewById(R.id.img_delete);
        assertShown(clear);
        clear.performClick();
        assertEquals("", search.getText().toString());

        // The tapped tile starts the category screen at position 1 and passes all three
        // categories, one per pager page.
        home.findViewById(R.id.llt_goucheng).performClick();
        Intent pages = shadowOf(home).getNextStartedActivity();
        assertEquals(HRCategoryActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals(1, pages.getIntExtra("position", -1));
        assertEquals(3, pages.<HRCategoryEntity>getParcelableArrayListExtra("category_list").size());

        // The started intent is fed back in to build the category screen, so it sees exactly the
        // extras the home sent.
        HRCategoryActivity category = Robolectric.buildActivity(HRCategoryActivity.class, pages).setup().get();
        ViewPager pager = (ViewPager) category.findViewById(R.id.view_content);
        assertEquals(1, pager.getCurrentItem());
        // A page loads 800 ms after it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // openGroupTitle returns null until the visible page's adapter has a group, so the wait
        // ends only once that page has loaded.
        await(() -> openGroupTitle(category) != null);
        assertEquals("Roles in HR", openGroupTitle(category));
    }

    /** A history row deleted, and the HR home left before the server has answered: the answer comes to a closed screen and is dropped. */
    @Test
    public void homeLeftWhileAHistoryRowIsBeingDeleted() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<HRenableMainActivity> home = Robolectric.buildActivity(HRenableMainActivity.class,
                new Intent().putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", 701)).setup();
        ListView history = (ListView) home.get().findViewById(R.id.pdlv);
        // Row 1 is long-pressed next, so the list must first be laid out with visible rows.
        assertRowShown(history);
        history.getChildAt(1).performLongClick();
        // The delete popup shows 100 ms after the long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The popup is found through the application shadow as the latest one shown; its delete
        // item sends the request.
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lly_delete_item);
        LearningServer server = LearningServer.shared();
        // Live threads are snapshotted before the tap; any thread not in this set afterwards is
        // taken as the delete's worker.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        List<Thread> worker = new ArrayList<>();
        // While the server holds its answer, the delete is still in flight as the activity
        // finishes and is destroyed.
        server.held(() -> {
            delete.performClick();
            Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)).forEach(worker::add);
            home.get().finish();
            home.pause().stop().destroy();
            // Idling runs the main-thread work queued by the teardown before the hold ends.
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        });
        // Each worker gets at most 10 s to end, so a worker stuck on the answer cannot hang the
        // test for good.
        for (Thread t : worker) {
            t.join(10000);
        }
        // A second idle runs whatever the answer posted to the main looper after the screen
        // closed; an exception there would fail the test here.
        shadowOf(Looper.getMainLooper()).idle();
        // The server logs each browseHistory request, and the test expects two by this point.
        assertEquals(2, server.records("browseHistory").size());
    }

    /** The title of the first group of the shown category page, once it has loaded. */
    private static String openGroupTitle(HRCategoryActivity category) {
        // Only a fragment with a user-visible hint and a created view is read, so the pages the
        // pager keeps off screen are skipped.
        for (android.support.v4.app.Fragment f : category.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.explv_iapp_lc);
                if (list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0) {
                    // The cast assumes each group is a LearningCenterEntity; the first group's
                    // title is returned.
                    return ((huawei.ilearning.apps.iapp.entity.LearningCenterEntity) list.getExpandableListAdapter().getGroup(0)).title;
                }
            }
        }
        return null;
    }
}
