/*
 * Opens the learning-centre and new-employee screens for app 341 with an app id, a header colour
 * and a title. Each test waits for the expandable list's group count, then taps child rows to see
 * what opens. groups waits for an adapter with an exact number of groups; tapChild builds a child
 * row from the adapter and clicks its item view. A resource that can be opened starts the
 * curriculum details action with its course id; one outside its dates shows a toast and starts
 * nothing.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.tapCloses;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** A light app's learning centre and new-employee lists; a resource opens unless out of its dates. */
@RunWith(RobolectricTestRunner.class)
public class LearningCenterTest {

    /**
     * These are the extra keys the two screens read for the app id and the header colour; both
     * tests use them.
     */
    private static final String APP_ID = "huawei.ilearning.apps.iapphomeactivity.intent_appid";
    private static final String COLOR = "huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor";

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /**
     * The wait is on an exact count, so a list with more or fewer groups than expected never ends
     * the await.
     */
    private static ExpandableListAdapter groups(ExpandableListView list, int count) {
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count);
        return list.getExpandableListAdapter();
    }

    private static void tapChild(ExpandableListView list, int group, int child) {
        // The row comes from the adapter, not from the laid-out list, and it carries its own click
        // listener, so this works whether or not the group is expanded.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        row.findViewById(R.id.rl_item_child_learning).performClick();
    }

    @Test
    public void learningCentreGroupsAndAResourceOpens() {
        LearningCenterActivity centre = Robolectric.buildActivity(LearningCenterActivity.class,
                new Intent().putExtra(APP_ID, 341).putExtra(COLOR, "#2E7D32").putExtra("app_title", "Learning centre")).setup().get();
        ExpandableListView list = (ExpandableListView) centre.findViewById(R.id.explv_iapp_lc);
        ExpandableListAdapter adapter = groups(list, 2);
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("Sales basics", ((TextView) group.findViewById(R.id.tvw_group_name)).getText().toString());

        tapChild(list, 0, 0);
        Intent course = shadowOf(centre).getNextStartedActivity();
        // The course opens by an action string, not by class, and carries courseId 1003.
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", course.getAction());
        assertEquals(1003, course.getIntExtra("courseId", -1));

        tapChild(list, 0, 1);
        // The second child has not started yet, so the l_not_start toast shows and no course
        // opens.
        assertEquals(centre.getString(com.huawei.it.university.R.string.l_not_start), ShadowToast.getTextOfLatestToast());

        assertRowShown(list);
        tapCloses(centre, R.id.view_left);
    }

    @Test
    public void newEmployeeListAndAnExpiredResourceStaysClosed() {
        NewEmployeeLearningActivity newcomers = Robolectric.buildActivity(NewEmployeeLearningActivity.class,
                new Intent().putExtra(APP_ID, 341).putExtra(COLOR, "#2E7D32").putExtra("title", "First steps")).setup().get();
        ExpandableListView list = (ExpandableListView) newcomers.findViewById(R.id.explv_iapp_lc);
        groups(list, 1);
        tapChild(list, 0, 1);
        // The expired child gives the l_other_expired toast, and the null check confirms nothing
        // was started.
        assertEquals(newcomers.getString(com.huawei.it.university.R.string.l_other_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(newcomers).getNextStartedActivity());
    }
}
