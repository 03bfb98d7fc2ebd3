/*
 * Checks the circle package's TestActivity: that it hosts TestTaskFragment, that
 * CourseService.listAll stores four mock courses in the local database, and that pulling the empty
 * list down fills an expandable list with both groups at a 360x640 size. storedCourses counts the
 * CourseEntity rows through BaseService and a Selector, and try-with-resources closes the cursor.
 */
package huawei.ilearning.apps.circle;

import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.libray.http.BaseService;

import huawei.ilearning.apps.circle.fragment.TestTaskFragment;
import huawei.ilearning.apps.circle.service.CourseService;
import huawei.ilearning.apps.circle.service.entity.CourseEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** The developers' circle test screen and its mock courses, kept in the local database. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /**
     * Touches the shared stub server once before any test, so it exists before the first screen
     * sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    private static int storedCourses(TestActivity screen) throws Exception {
        try (Cursor c = BaseService.findAllForCursor(screen.getApplicationContext(), Selector.from(CourseEntity.class))) {
            // A null cursor counts as 0 rows, so the wait can start before any row is stored.
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void testScreenHostsItsFragmentAndKeepsTheMockCourses() throws Exception {
        signIn("user01");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof TestTaskFragment);

        // listAll gets the screen's own callback and a page of 50 rows starting at 0; its result
        // lands in the database, which the wait below counts.
        CourseService.listAll(screen, 0, screen.listCallback, 0, 50, "", "-12", "", "", "");
        // An exception from the count reads as false rather than failing the test.
        await(() -> {
            try {
                return storedCourses(screen) == 4;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(4, storedCourses(screen));
    }

    /** A finger pulls the empty list down and lets go: both groups list the mock courses, whole at 360x640. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pullListsTheMockCoursesInTheirGroups() throws Exception {
        signIn("user01");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
        View pull = screen.findViewById(R.id.refresh_view);
        assertNotNull("the screen has no list", pull);
        pull(pull, 10, 410);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listview);
        // 22 flat positions: selecting group 1 below puts the first visible position at 11, so
        // group 0 takes positions 0 to 10, its header and ten children, and group 1 the other
        // eleven.
        await(() -> list.getCount() == 22);
        frames(screen);
        assertShown(list.getChildAt(0));
        // Child 0 is group 0's header, showing the l_on_start_task state, and child 1 is its first
        // task, titled 'title0'.
        assertEquals(screen.getString(R.string.l_on_start_task), ((TextView) list.getChildAt(0).findViewById(R.id.txt_group_state)).getText().toString());
        assertShown(list.getChildAt(1));
        assertEquals("title0", ((TextView) list.getChildAt(1).findViewById(R.id.txt_task_title)).getText().toString());
        // After group 1 is selected and frames run, its header is the first visible row, at flat
        // position 11.
        list.setSelectedGroup(1);
        frames(screen);
        assertShown(list.getChildAt(0));
        assertEquals(11, list.getFirstVisiblePosition());
    }
}
