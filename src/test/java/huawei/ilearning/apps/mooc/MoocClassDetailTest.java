/*
 * Opens a MOOC class page for class 201 of course 101 as user "test1" and checks its score "2",
 * its rank "5", and its table of contents with three chapters. The download icon must start the
 * download detail, flagged as coming from MOOC, with a course of three children, the first being
 * 3001 and already finished. The open and toc helpers are package-visible and static, so other
 * tests in the package can build the page and wait for its chapters the same way.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.mylearning.DownloadDetialActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LearningServer;

/** M3: a class's page: its score and rank, its tabs, the download of its videos and pages. */
@RunWith(RobolectricTestRunner.class)
public class MoocClassDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /** The class page as the course page's "study" button opens it. */
    static MoocClassDetailActivity open(int clazzId, long courseId, String title, int isOpen) {
        // The class id goes under the task id key, and isOpen is passed as an int extra.
        Intent intent = new Intent().putExtra("intent_extra_mooc_task_id", clazzId)
                .putExtra("intent_extra_mooc_course_id", courseId).putExtra("intent_extra_mooc_title", title)
                .putExtra("intent_extra_course_isopen", isOpen);
        return Robolectric.buildActivity(MoocClassDetailActivity.class, intent).setup().get();
    }

    /** The table of contents of the page, once its chapters are listed. */
    static ListView toc(MoocClassDetailActivity page, int chapters) {
        // The table of contents can appear after setup, so the helper first waits for the list
        // view to exist, then for its chapter count.
        await(() -> page.findViewById(R.id.lvw_mooc_toc) != null);
        ListView toc = (ListView) page.findViewById(R.id.lvw_mooc_toc);
        await(() -> toc.getAdapter() != null && toc.getAdapter().getCount() == chapters);
        return toc;
    }

    @Test
    public void m3_scoreRankAndTheDownloadOfVideosAndPages() {
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        TextView score = (TextView) page.findViewById(R.id.mooc_detail_score);
        // Score and rank come from the server, so the test waits for the score before reading the
        // rank.
        await(() -> "2".equals(score.getText().toString()));
        assertEquals("5", ((TextView) page.findViewById(R.id.mooc_detail_order)).getText().toString());
        // Waits for all three chapters, so the download starts from a fully listed page.
        toc(page, 3);

        page.findViewById(R.id.ivw_download).performClick();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadDetialActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getBooleanExtra("isFromMooc", false));
        Course course = (Course) download.getSerializableExtra("course");
        // Videos and pages of the open weeks: 3001, 3002 and 3005; the opened video is finished.
        assertEquals(3, course.getChildList().size());
        assertEquals(3001, course.getChildList().get(0).getResId());
        // The first child must also be marked finished for the MOOC.
        assertTrue(course.getChildList().get(0).isMoocFinished());
    }
}
