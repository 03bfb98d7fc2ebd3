/*
 * Runs the GMDP screens at a 360x640 phone size, with test1 signed in before each test. The
 * category screen's tabs in ll_category switch the resource list, and the topic screen's course
 * list opens a course detail. Both tests end in back, which checks that the title bar's arrow and
 * title sit in one row, that the title has text and the arrow a drawable, and then taps the arrow
 * to close the screen.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.assertOneRow;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.tapCloses;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;

import huawei.ilearning.apps.iapp.entity.LearningResEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** The GMDP categories as tabs over their resources, and a topic's course list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GmdpTest {

    /**
     * Touches the shared stub server once before any test, so it exists before the first screen
     * sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * Runs before each test, so every screen opens with test1 signed in.
     */
    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    public void categoryTabsSwitchTheResourcesAndOneOpens() {
        // Opened with appId 341 and the learning-center type as extras.
        GMDPCategoryActivity categories = Robolectric.buildActivity(GMDPCategoryActivity.class,
                new Intent().putExtra("appId", 341).putExtra("type", GMDPCategoryActivity.TYPE_LEARNING_CENTER)).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.listview);
        // The list holds two resources before any tab is clicked.
        await(() -> list.getAdapter().getCount() == 2);
        LinearLayout tabs = (LinearLayout) categories.findViewById(R.id.ll_category);
        // The second tab is looked up by view id 1 inside ll_category.
        TextView second = (TextView) tabs.findViewById(1);
        assertEquals("Product training", second.getText().toString());

        // The click swaps the list synchronously, so the count is checked without a wait: one
        // resource, 'Product line overview'.
        second.performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Product line overview", ((LearningResEntity) list.getAdapter().getItem(0)).subTitle);
        TextView courses = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_course);
        // The row shows the resource's course count with its label, '6 Courses'.
        assertEquals("6 Courses", courses.getText().toString());
        // Clicking row 0 with its built view starts TopicDetailActivity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        back(categories);
    }

    @Test
    public void topicCoursesListedAndACourseOpens() {
        GMDPTopicActivity topic = Robolectric.buildActivity(GMDPTopicActivity.class,
                new Intent().putExtra("appType", GMDPTopicActivity.APP_TYPE_GMDP)).setup().get();
        ListView list = (ListView) topic.findViewById(R.id.listview);
        // The topic lists two courses, with 'Onboarding' first.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Onboarding", ((Course) list.getAdapter().getItem(0)).getTitle());

        // The click starts CourseDetail with the chosen Course, id 1003, as a serializable extra
        // under 'course'.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent course = shadowOf(topic).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), course.getComponent().getClassName());
        assertEquals(1003, ((Course) course.getSerializableExtra("course")).getId());
        back(topic);
    }

    /** The title's back arrow, as the user sees it beside the title, closes the screen. */
    private static void back(Activity screen) {
        // assertOneRow checks that the arrow and the title sit side by side; the title must also
        // have text and the arrow a drawable before the tap.
        assertOneRow(screen.findViewById(R.id.left_img), screen.findViewById(R.id.center_txt));
        assertFalse(((TextView) screen.findViewById(R.id.center_txt)).getText().toString().isEmpty());
        assertNotNull(((ImageView) screen.findViewById(R.id.left_img)).getDrawable());
        tapCloses(screen, R.id.left_img);
    }
}
