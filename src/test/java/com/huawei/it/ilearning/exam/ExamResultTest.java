/*
 * Checks the exam-results screen against the shared LearningServer. The three tab labels carry
 * counts of the signed-in user's finished exams, each ViewPager page lists the matching results, a
 * user without results sees the no-data text, and a recreated activity still filters its pages.
 * Each test signs a user in and then builds the activity with open() or a controller. page() and
 * rows() reach through the pager's adapter to a page fragment and its list, so rows() needs that
 * page's view to exist first.
 */
package com.huawei.it.ilearning.exam;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.adapter.ExamResultAdapter;
import com.huawei.it.ilearning.exam.entity.ExamResultEntity;
import com.huawei.it.ilearning.libray.V2BaseFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** My exam results, all, passed and failed. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {

    /**
     * Runs once before any test, so the server is up before an activity asks it for results.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTabsCountAndListTheFinishedExams() throws Exception {
        // user01 has three finished exams, one passed and two failed, as the label counts below
        // expect.
        signIn("user01");
        ExamResultdActivity results = open();
        TextView all = (TextView) results.findViewById(R.id.tvw_all);
        // The counts come after setup() returns, so the first label is awaited; the pass and fail
        // labels are then checked without a wait.
        await(() -> (results.getString(R.string.exam_all) + "(3)").contentEquals(all.getText()));
        assertEquals(results.getString(R.string.exam_pass) + "(1)", ((TextView) results.findViewById(R.id.tvw_pass)).getText().toString());
        assertEquals(results.getString(R.string.exam_fail) + "(2)", ((TextView) results.findViewById(R.id.tvw_fail)).getText().toString());
        ListView allRows = rows(results, 0);
        // The adapter may still be null before the page's data arrives, hence the null check
        // before the count.
        await(() -> allRows.getAdapter() != null && allRows.getAdapter().getCount() == 3);
        assertRowShown(allRows);
        // The latest first.
        assertEquals("Security retake", ((ExamResultEntity) allRows.getAdapter().getItem(0)).examinationName);

        // The pass tab shows page 1, whose fragment has no view until the pager creates it, so the
        // wait must come before rows() is called.
        results.findViewById(R.id.tvw_pass).performClick();
        await(() -> page(results, 1).getView() != null);
        ListView passed = rows(results, 1);
        await(() -> passed.getAdapter().getCount() == 1);
        assertEquals("Office tools check", ((ExamResultEntity) passed.getAdapter().getItem(0)).examinationName);
    }

    @Test
    public void withoutResultsTheListSaysSo() throws Exception {
        // user04 has no finished exams, so the all page shows its empty view and the label counts
        // zero.
        signIn("user04");
        ExamResultdActivity results = open();
        V2BaseFragment all = page(results, 0);
        await(() -> results.getString(R.string.exam_nodata).contentEquals(all.getEmptyView2().getText()));
        assertEquals(results.getString(R.string.exam_all) + "(0)", ((TextView) results.findViewById(R.id.tvw_all)).getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsTheTabsFilters() throws Exception {
        signIn("user01");
        // Built through a controller rather than open() so the same activity can be recreated
        // after the tab change.
        ActivityController<ExamResultdActivity> screen = Robolectric.buildActivity(ExamResultdActivity.class,
                new Intent("com.huawei.it.ilearning.exam.ExamResultdActivity")).setup();
        screen.get().findViewById(R.id.tvw_pass).performClick();
        await(() -> page(screen.get(), 1).getView() != null);
        ExamResultdActivity results = screen.recreate().get();
        // After recreate() the page fragments come back from the fragment manager, so page 1 is
        // looked up by the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the
        // pager id, then the position.
        ListView passed = (ListView) results.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_record + ":1").getView().findViewById(R.id.exam_list_View);
        await(() -> passed.getAdapter().getCount() == 1);
        assertEquals("Office tools check", ((ExamResultEntity) passed.getAdapter().getItem(0)).examinationName);
    }

    private static ExamResultdActivity open() {
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(ExamResultdActivity.class, new Intent("com.huawei.it.ilearning.exam.ExamResultdActivity")).setup().get();
    }

    private static V2BaseFragment page(ExamResultdActivity results, int index) {
        // Index 0 is the all page and 1 the passed page, as the tests use them.
        return (V2BaseFragment) ((ExamResultAdapter) ((ViewPager) results.findViewById(R.id.vp_record)).getAdapter()).getItem(index);
    }

    private static ListView rows(ExamResultdActivity results, int index) {
        // Throws NullPointerException if the page fragment has no view yet.
        return (ListView) page(results, index).getView().findViewById(R.id.exam_list_View);
    }
}
