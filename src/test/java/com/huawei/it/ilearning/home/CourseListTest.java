/*
 * Exercises the course result list screen against the test server. Tests reach it either through
 * the course tab's category grid or by building it straight from the intents the home and search
 * screens use, with isFromWhere naming the caller. The titles helper reads the adapter's result
 * items. Each test waits for the expected titles before it acts on sorting, the filter popups, a
 * cancelled pull or the empty result's search-again view.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.course.NewCourseListActivity1;
import com.huawei.it.ilearning.home.course.entity.V2ISearchSubVO;
import com.huawei.it.ilearning.home.course.entity.V2ilportalResultVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course result list (NewCourseListActivity1) as the course tab opens it for a category:
 * the server's documents of that label, sorted by the newest, a tap opens the document by its
 * type; a search without results offers to search again.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /**
     * Only V2ilportalResultVO items are kept, so other adapter rows never enter the titles; order
     * follows the adapter.
     */
    private static List<String> titles(NewCourseListActivity1 list) {
        ListView rows = (ListView) list.findViewById(R.id.course_list);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof V2ilportalResultVO) {
                titles.add(((V2ilportalResultVO) item).getDreTitle());
            }
        }
        return titles;
    }

    @Test
    public void categoryListSortedByNewestOpensAnExam() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_course).performClick();
        // The course tab's fragment is found by the tag "1"; the wait checks that its view exists
        // before reading texts from it.
        HomeTests.waitUntil("sub-categories", () -> main.getSupportFragmentManager().findFragmentByTag("1").getView() != null
                && HomeTests.shownTexts(main.getSupportFragmentManager().findFragmentByTag("1").getView()).contains("Security"));
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.category);
        // Taps the first category, which the next wait expects to list the Security label's
        // documents.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();

        NewCourseListActivity1 list = Robolectric.buildActivity(NewCourseListActivity1.class, opened).setup().get();
        HomeTests.waitUntil("the Security label's documents", () -> titles(list).equals(Arrays.asList("Security basics", "Security exam")));
        // upto_ll switches the sort to newest first, which reverses the two documents here.
        list.findViewById(R.id.upto_ll).performClick();
        HomeTests.waitUntil("newest first", () -> titles(list).equals(Arrays.asList("Security exam", "Security basics")));

        ListView rows = (ListView) list.findViewById(R.id.course_list);
        // The position equals the header count, so it points at the first data row, Security exam
        // after the sort.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent exam = shadowOf(list).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.exam.ExamDetailActivity", exam.getAction());
        // The default 0 makes a missing extra fail the check; 2001 is the id expected for Security
        // exam.
        assertEquals(2001, exam.getIntExtra("examinationId", 0));
    }

    /** As the home's "more" of the newest opens it; the filter popup's product label narrows the list. */
    @Test
    public void productFilterFromThePopup() throws Exception {
        // Built from an action string; with isfromhomenew the list shows all six documents, newest
        // first.
        Intent intent = new Intent("com.huawei.it.ilearning.home.course.NewCourseListActivity1");
        intent.putExtra("isFromWhere", "isfromhomenew");
        NewCourseListActivity1 list = Robolectric.buildActivity(NewCourseListActivity1.class, intent).setup().get();
        HomeTests.waitUntil("all documents, newest first", () -> titles(list).equals(Arrays.asList("Cloud storage",
                "Product tour", "Networking MOOC", "Security exam", "Security basics", "Presenting with confidence")));

        list.findViewById(R.id.filter_ll).performClick();
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // layout03 opens a second popup whose eglist holds labels; the first popup is kept in
        // first so that its tex1 row can be tapped after the label is chosen.
        first.getContentView().findViewById(R.id.layout03).performClick();
        ListView labels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.eglist);
        assertEquals("Products", ((V2ISearchSubVO) labels.getAdapter().getItem(1)).getName());
        // Tapping Products at position 1 replaces the list with its sub-labels, where Routers
        // takes position 1 and is tapped in turn.
        labels.performItemClick(null, 1, 1);
        assertEquals("Routers", ((V2ISearchSubVO) labels.getAdapter().getItem(1)).getName());
        labels.performItemClick(null, 1, 1);
        first.getContentView().findViewById(R.id.tex1).performClick();
        HomeTests.waitUntil("the Routers label's documents", () -> titles(list).equals(Arrays.asList("Product tour", "Networking MOOC")));
    }

    /** A finger pulls the list down a little and the system takes the touch away (ACTION_CANCEL): the refresh header goes back up. */
    @Test
    public void aCancelledPullClosesTheHeader() throws Exception {
        Intent intent = new Intent("com.huawei.it.ilearning.home.course.NewCourseListActivity1");
        intent.putExtra("isFromWhere", "isfromhomenew");
        NewCourseListActivity1 list = Robolectric.buildActivity(NewCourseListActivity1.class, intent).setup().get();
        HomeTests.waitUntil("all documents", () -> titles(list).size() == 6);
        AreaScreens.frames(list);
        View pull = list.findViewById(R.id.newcourse_mRefresh);
        long down = SystemClock.uptimeMillis();
        // Four events 50 ms apart at x 100: DOWN at y 100, then MOVEs to 150, 200 and 250, a 150
        // px pull.
        int[] ys = { 100, 150, 200, 250 };
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // A negative scrollY means the view has shifted its content down to reveal the refresh
        // header.
        assertTrue("the header is not pulled out", pull.getScrollY() < 0);
        // CANCEL comes at the last point, 200 ms after DOWN, and ends the gesture without an UP;
        // once the frames run, the scroll must be back to exactly 0.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_CANCEL, 100, 250, 0));
        AreaScreens.frames(list);
        assertEquals(0, pull.getScrollY());
    }

    /** As the search screen opens the list for a keyword nothing holds. */
    @Test
    public void noResultOffersToSearchAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourseListActivity1.class);
        intent.putExtra("KEYWORD", "nothing like this");
        intent.putExtra("isFromWhere", "isfromTopSeach");
        intent.putExtra("resourcetype_engname", "1 3 5");
        NewCourseListActivity1 list = Robolectric.buildActivity(NewCourseListActivity1.class, intent).setup().get();
        // The search-again text is searched for across the whole window, as it sits in the list's
        // empty view.
        HomeTests.waitUntil("search again", () -> HomeTests.shownTexts(list.getWindow().getDecorView())
                .contains(list.getString(R.string.please_searse_again)));
        assertTrue(titles(list).isEmpty());
        TextView again = list.getEmptyView();
        // Tapping it starts the search home by action and finishes the list, so the search starts
        // over on that screen.
        again.performClick();
        assertEquals("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity", shadowOf(list).getNextStartedActivity().getAction());
        assertTrue(list.isFinishing());
    }
}
