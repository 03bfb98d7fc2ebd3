/*
 * Checks, under Robolectric against the stub learning server, that the test activity puts its task
 * fragment in the main content container and that listing all courses through the course service
 * leaves exactly four course rows in the local database. The server is prepared once for the
 * class. The test signs in before building the activity, starts the listing, then polls the stored
 * row count until it reaches four before asserting it once more.
 */
package huawei.ilearning.apps.circle;

import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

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

import stubs.server.LearningServer;

/** B13: the developers' circle test screen and its mock courses, kept in the local database. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class, so every test talks to the same stub server.
        LearningServer.shared();
    }

    /**
     * Counts stored courses by opening a cursor over every CourseEntity row with an unfiltered
     * selector; a null cursor counts as zero, and try-with-resources closes a non-null cursor even
     * when counting fails.
     */
    private static int storedCourses(TestActivity screen) throws Exception {
        try (Cursor c = BaseService.findAllForCursor(screen.getApplicationContext(), Selector.from(CourseEntity.class))) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void b13_testScreenHostsItsFragmentAndKeepsTheMockCourses() throws Exception {
        signIn("user01");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof TestTaskFragment);

        // The listing is asynchronous and hands its result to the activity's own callback, so
        // nothing is stored yet when this call returns.
        CourseService.listAll(screen, 0, screen.listCallback, 0, 50, "", "-12", "", "", "");
        // Any exception while counting is read as not ready yet, so a read that races the write
        // keeps the wait going instead of failing the test.
        await(() -> {
            try {
                return storedCourses(screen) == 4;
            } catch (Exception e) {
                return false;
            }
        });
        // Asserting again after the wait makes a mismatch report the actual row count.
        assertEquals(4, storedCourses(screen));
    }
}
