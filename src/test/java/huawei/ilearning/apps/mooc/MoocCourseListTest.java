/*
 * Tests the MOOC course list fragment, hosted in a bare FragmentActivity, and its adapter, with
 * the shared stub server and test1. The first test adds the fragment and waits for the server's
 * three courses. It then binds and clicks the first row and checks that the started course detail
 * intent carries course 101 and class 201. The second test builds the adapter by hand with one
 * video-cover course that has an attachment id but no attachment type set, and checks that its row
 * still binds the title.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.mooc.adapter.MoocCourseListAdapter;
import huawei.ilearning.apps.mooc.fragment.MoocCourseListFragment;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LearningServer;

/** The MOOC course list of the main screen's tab, and a tap that opens the course. */
@RunWith(RobolectricTestRunner.class)
public class MoocCourseListTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    public void coursesListedAndATapOpensTheCourse() {
        // A plain FragmentActivity is enough as host; the fragment brings its own layout.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoocCourseListFragment fragment = MoocCourseListFragment.getInstance();
        // commitNow adds the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        // Both the adapter and its count are awaited, since the courses arrive from the server
        // after the view exists.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // The row is built through the adapter's getView rather than read from the list's
        // children, so it exists whether or not the list has been laid out.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Project management basics", ((TextView) row.findViewById(R.id.mooc_title)).getText().toString());
        // performItemClick with position 0 runs the list's item click listener for the first
        // course.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MoocCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the checks.
        assertEquals(101L, next.getLongExtra("intent_extra_mooc_course_id", -1));
        assertEquals(201, next.getIntExtra("intent_extra_mooc_task_id", -1));
    }

    @Test
    public void videoCoverWithoutAttachmentTypeShowsItsRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoocCourseListEntity course = new MoocCourseListEntity();
        course.courseName = "Video course";
        course.courseCoverType = MoocCourseListEntity.COVER_TYPE_VIDEO;
        course.attachmentId = "att104";
        MoocCourseListAdapter adapter = new MoocCourseListAdapter(host);
        // The single course is wrapped in a mutable ArrayList before it is handed to setData.
        adapter.setData(new ArrayList<MoocCourseListEntity>(Collections.singletonList(course)));

        // getView with a null convertView and a fresh ListView as parent inflates a new row.
        android.view.View row = adapter.getView(0, null, new ListView(host));
        assertEquals("Video course", ((TextView) row.findViewById(R.id.mooc_title)).getText().toString());
    }
}
