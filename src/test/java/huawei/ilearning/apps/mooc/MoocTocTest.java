/*
 * Drives a class's table-of-contents list through MoocClassDetailTest's open and toc helpers, with
 * the LearningServer obtained once per class and test1 signed in before each test. Taps on week
 * rows expand them, and a tap on a unit row lists its resources. A tap on a reading starts
 * WebPlayActivity, and the test then polls the server's chapter list until that resource counts as
 * opened. Row positions shift as rows expand, so each index holds only after the taps that precede
 * it.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static huawei.ilearning.apps.mooc.MoocClassDetailTest.open;
import static huawei.ilearning.apps.mooc.MoocClassDetailTest.toc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.Node;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** A class's table of contents by week, unit and resource; opening a resource records progress. */
@RunWith(RobolectricTestRunner.class)
public class MoocTocTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it works for positions not
     * laid out on screen; MoocVideoTest reuses it.
     */
    static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    /** A tap on the row as the user sees it: laid out whole in the list. */
    private static void tapShown(ListView list, int position) {
        assertRowShown(list);
        // ListView children cover only the laid-out window, so the child index is offset by the
        // first visible position: position 3 with first visible 1 is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A null child is off screen, and a zero height or a bottom past the list's height is cut
        // off.
        assertTrue("row " + position + " is not shown whole", row != null && row.getHeight() > 0 && row.getBottom() <= list.getHeight());
        list.performItemClick(row, position, position);
    }

    /**
     * Every adapter item is cast to Node; its getDate gives the row's entity.
     */
    private static Node node(ListView list, int position) {
        return (Node) list.getAdapter().getItem(position);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openAPageOfAUnitAndItCountsAsStudied() {
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        ListView toc = toc(page, 3);
        // Three week rows plus the two units of week 1 make the 5 rows checked next.
        tapShown(toc, 0);
        assertEquals(5, toc.getAdapter().getCount());
        // Row 1 is unit 1.1; its resources are inserted right below it, which puts the reading at
        // 3.
        tapShown(toc, 1);
        MoocResourseEntity reading = (MoocResourseEntity) node(toc, 3).getDate();
        assertEquals("Reading: the triple constraint", reading.il_resName);

        tapShown(toc, 3);
        // Robolectric only records the intent, and this call takes it; the web page is never
        // actually started.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebPlayActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("intent_extra_mooc_res_content").contains("Scope, time and cost"));
        // Progress reaches the server apart from the tap, so it is polled rather than checked
        // once.
        await(() -> opened(3002));
    }

    /** Whether the stand-in counts the resource as opened by the user (il_status 1 in the table of contents). */
    private static boolean opened(int resId) {
        try {
            org.json.JSONArray rows = new org.json.JSONObject(ask("ilearningmobile/services/mobile/mooc/imccourse/getChapterV3",
                    "il_courseId=101&il_classId=201&w3Account=test1")).getJSONArray("items");
            // A missing resource id gives false, and the first matching row decides.
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getInt("il_resId") == resId) {
                    return rows.getJSONObject(i).getInt("il_status") == 1;
                }
            }
            return false;
        } catch (org.json.JSONException e) {
            // Wrapping the checked exception lets the method run inside the await lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWeekNotYetOpenStaysClosed() {
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        ListView toc = toc(page, 3);
        // Position 2 is week 3, which the server has not opened, so the count stays at the three
        // weeks.
        tap(toc, 2);
        assertEquals(3, toc.getAdapter().getCount());
        // A finishPercent of -1 marks the week as closed.
        assertEquals(-1, ((huawei.ilearning.apps.mooc.service.entity.MoocChapterVOEntity) node(toc, 2).getDate()).finishPercent);
    }
}
