/*
 * Drives the GYB category screen against the stub learning server, signed in as test1 before each
 * test. The pages helper collects the ll container of every topic fragment whose view exists, and
 * rows sums their children, so both tests wait on those counts rather than on timing. The first
 * test taps the second tab, checks that page's first row of two course titles, and checks that the
 * right card starts the course detail. The second test recreates the activity and expects the same
 * total of course rows back.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;

import huawei.ilearning.apps.iapp.fragment.GybTopicFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** GYB's topic tabs, each with its courses two to a row; a card opens its course. */
@RunWith(RobolectricTestRunner.class)
public class GybCategoryTest {

    /**
     * The server is started once for the class, so every test here reaches the same stub
     * endpoints.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * Runs before each test, so every screen is built with a session for test1.
     */
    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /**
     * Fragments with a null view are skipped, so the list reaches size 3 only once all three topic
     * pages have views. The list follows the fragment manager's order, which the tests treat as
     * tab order.
     */
    private static List<LinearLayout> pages(GybCategoryActivity gyb) {
        List<LinearLayout> pages = new ArrayList<LinearLayout>();
        for (Fragment f : gyb.getSupportFragmentManager().getFragments()) {
            if (f instanceof GybTopicFragment && f.getView() != null) {
                // The cast assumes R.id.ll in each topic page is a LinearLayout with one child per
                // course row.
                pages.add((LinearLayout) f.getView().findViewById(R.id.ll));
            }
        }
        return pages;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachTopicTabListsItsCoursesAndACardOpensOne() {
        // The three ids and three names pair by index and reach the activity as string arrays.
        Intent intent = new Intent().putExtra("topicIds", new String[] {"4906", "4907", "4908"})
                .putExtra("topicNames", new String[] {"HR", "Finance", "Sales"}).putExtra("title", "Categories");
        GybCategoryActivity gyb = Robolectric.buildActivity(GybCategoryActivity.class, intent).setup().get();
        // When the second page holds exactly one row, its course list has arrived, and only then
        // are the tabs checked.
        await(() -> pages(gyb).size() == 3 && pages(gyb).get(1).getChildCount() == 1);
        // The tabs lie in one row, each with a real width: a tap on Finance shows its page.
        View finance = ((ViewGroup) gyb.findViewById(R.id.tabMainView)).getChildAt(1);
        // A tab of zero width or height could still take a click in code but not from a user, so
        // both sizes are checked alongside isShown.
        assertTrue("the Finance tab is hidden or 0 px", finance.isShown() && finance.getWidth() > 0 && finance.getHeight() > 0);
        finance.performClick();
        // Pager index 1 matches the second entry of topicIds and topicNames.
        assertEquals(1, ((ViewPager) gyb.findViewById(R.id.viewPager)).getCurrentItem());
        // Courses sit two to a row: tv_title0 is on the left card and tv_title1 on the right.
        View row = pages(gyb).get(1).getChildAt(0);
        assertEquals("Office tools", ((TextView) row.findViewById(R.id.tv_title0)).getText().toString());
        assertEquals("Writing mails", ((TextView) row.findViewById(R.id.tv_title1)).getText().toString());

        // rl_right is the right card, so the course started is the second one, with id 1005.
        row.findViewById(R.id.rl_right).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue of started activities.
        Intent course = shadowOf(gyb).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), course.getComponent().getClassName());
        assertEquals(1005, ((Course) course.getSerializableExtra("course")).getId());
    }

    /**
     * Totals the rows over every topic page that has a view at the moment of the call, and returns
     * 0 when there are none.
     */
    private static int rows(GybCategoryActivity gyb) {
        int rows = 0;
        for (LinearLayout page : pages(gyb)) {
            rows += page.getChildCount();
        }
        return rows;
    }

    /** The system makes the screen anew (a turn, a return after the app was put away): the topic pages list their courses again. */
    @Test
    public void topicPagesListTheirCoursesWhenTheScreenIsMadeAnew() {
        Intent intent = new Intent().putExtra("topicIds", new String[] {"4906", "4907", "4908"})
                .putExtra("topicNames", new String[] {"HR", "Finance", "Sales"}).putExtra("title", "Categories");
        // The controller is kept so that the same activity can be recreated, as the system does on
        // a configuration change.
        ActivityController<GybCategoryActivity> controller = Robolectric.buildActivity(GybCategoryActivity.class, intent).setup();
        await(() -> pages(controller.get()).size() == 3 && pages(controller.get()).get(1).getChildCount() == 1);
        // The row total is taken after the Finance page has its row, and the new screen must reach
        // this number again.
        int shown = rows(controller.get());
        GybCategoryActivity again = controller.recreate().get();
        // The test waits for at least the old count, then asserts equality, so it catches both too
        // few rows and rows added twice over restored ones.
        await(() -> pages(again).size() == 3 && rows(again) >= shown);
        assertEquals("course rows of the three topic pages", shown, rows(again));
    }
}
