/*
 * Tests the MOOC course detail screen for course 102, opened on class 203, with the shared stub
 * server and test1. open sends the extras the course list sends. Each test first waits for the
 * EnrollButton's text, which is empty until the course status has loaded. The tests cover
 * enrolling through the class dialog and its picker, choosing the second class and seeing its
 * dates, closing through the top bar's back, and the video, share, Detail tab and follow actions.
 * After enrolling and after following, ask queries getCourseStatusList, so the change must be
 * stored on the server and not only shown.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static com.huawei.it.ilearning.AreaScreens.tapCloses;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.TabMainView;

import huawei.ilearning.apps.mooc.widget.EnrollButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** A MOOC course's detail page: enrol in a class of it, follow it. */
@RunWith(RobolectricTestRunner.class)
public class MoocCourseDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /** The detail page as the course list opens it. */
    private static MoocCourseDetailActivity open(long courseId, int clazzId, String name) {
        // isopen is 0 for every test here.
        Intent intent = new Intent().putExtra("intent_extra_mooc_course_id", courseId)
                .putExtra("intent_extra_mooc_task_id", clazzId).putExtra("intent_extra_course_name", name)
                .putExtra("intent_extra_course_isopen", 0);
        return Robolectric.buildActivity(MoocCourseDetailActivity.class, intent).setup().get();
    }

    @Test
    public void enrolInTheChosenClassThenTheCourseCanBeStudied() {
        MoocCourseDetailActivity detail = open(102, 203, "Data analysis with spreadsheets");
        EnrollButton action = (EnrollButton) detail.findViewById(R.id.btn_mooc_course_action);
        // The label "enlist" means test1 is in no class of course 102 yet; the click below opens
        // the enrol dialog.
        await(() -> action.getText().toString().equals("enlist"));

        action.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog starts on the class the page was opened with, 203.
        assertEquals("Analysis June class", ((TextView) dialog.findViewById(R.id.tvw_mooc_enroll_class)).getText().toString());
        // The class picker lists both classes of the course.
        View classes = dialog.findViewById(R.id.ivw_mooc_enroll_class);
        assertShown(classes);
        classes.performClick();
        // The picker is the application's latest PopupWindow; its row container must hold 2 rows.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        assertEquals(2, ((ViewGroup) picker.getContentView().findViewById(R.id.lly_mooc_enroll_class)).getChildCount());
        // Confirming sends the enrolment; the button then turns to "study" and the success toast
        // is the latest one.
        dialog.findViewById(R.id.mooc_enroll_sure).performClick();

        await(() -> action.getText().toString().equals("study"));
        assertEquals(detail.getString(R.string.l_mooc_enroll_success), ShadowToast.getTextOfLatestToast());
        // The check goes through ask to the server's stored state, so a label changed only on
        // screen would not pass it.
        assertTrue(ask("ilearningmobile/services/mobile/mooc/imccourse/getCourseStatusList", "il_courseId=102&w3Account=test1")
                .contains("\"clazzStatus\":3"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickTheSecondClassAndSeeItsDates() {
        MoocCourseDetailActivity detail = open(102, 203, "Data analysis with spreadsheets");
        EnrollButton action = (EnrollButton) detail.findViewById(R.id.btn_mooc_course_action);
        await(() -> action.getText().toString().equals("enlist"));
        tap(action);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The picker drops over the class's fields: the second class's row whole on screen, as tall as the first.
        tap(dialog.findViewById(R.id.ivw_mooc_enroll_class));
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lly_mooc_enroll_class);
        // Row 1 is the second class; its name view is looked up inside that row, not in the whole
        // popup.
        TextView second = (TextView) rows.getChildAt(1).findViewById(R.id.mooc_enroll_class_name);
        assertEquals("Analysis September class", second.getText().toString());
        assertShown(second);
        // Rows 0 and 1 must be equally tall.
        assertEquals(rows.getChildAt(0).getHeight(), second.getHeight());
        // Clicking the second row's name chooses that class; the dialog's start and end fields
        // must then show its dates.
        second.performClick();

        TextView start = (TextView) dialog.findViewById(R.id.mooc_start);
        TextView end = (TextView) dialog.findViewById(R.id.mooc_end);
        assertShown(start);
        assertShown(end);
        assertEquals("2099-09-01", start.getText().toString());
        assertEquals("2099-11-30", end.getText().toString());
    }

    @Test
    public void theTopBarsBackClosesThePage() {
        MoocCourseDetailActivity detail = open(102, 203, "Data analysis with spreadsheets");
        EnrollButton action = (EnrollButton) detail.findViewById(R.id.btn_mooc_course_action);
        // Any non-empty label shows the page has loaded; tapCloses is then given the page and
        // left_img.
        await(() -> action.getText().length() > 0);
        tapCloses(detail, R.id.left_img);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void followTheCourse() {
        MoocCourseDetailActivity detail = open(102, 203, "Data analysis with spreadsheets");
        EnrollButton action = (EnrollButton) detail.findViewById(R.id.btn_mooc_course_action);
        await(() -> action.getText().length() > 0);

        // The course's video plays; the share offers people or the company circle.
        View play = detail.findViewById(R.id.ivw_play);
        assertShown(play);
        play.performClick();
        // The play icon must start VideoPlayActivity.
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        View share = detail.findViewById(R.id.share_topic_iv);
        assertShown(share);
        share.performClick();
        assertEquals(detail.getString(R.string.share_persons), ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_popwindow_item1)).getText().toString());

        // The Detail tab, shown beside Outline and FAQ, shows the course's details whole in the pager.
        TabMainView tabs = (TabMainView) detail.findViewById(R.id.tabmainview_moocdetail);
        // The first tab's title must be visible before it is clicked.
        assertShown(tabs.getChildAt(0).findViewById(R.id.tv_title_item_tab_main));
        tabs.getChildAt(0).performClick();
        // Clicking tab 0 must select the pager's page 0.
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewpager_moocdetail_bottom)).getCurrentItem());
        // frames(detail) is called between the tab click and the check on txt_language, which
        // lives on the pager's first page.
        frames(detail);
        assertShown(detail.findViewById(R.id.txt_language));

        // The follow request answers later, so its success toast is awaited rather than read at
        // once.
        tap(detail.findViewById(R.id.ivw_attention));
        await(() -> detail.getString(R.string.l_mooc_enroll_notice_success).equals(ShadowToast.getTextOfLatestToast()));
        // The stored status for course 102 and test1 must then hold isAttention 1.
        assertTrue(ask("ilearningmobile/services/mobile/mooc/imccourse/getCourseStatusList", "il_courseId=102&w3Account=test1")
                .contains("\"isAttention\":1"));
    }
}
