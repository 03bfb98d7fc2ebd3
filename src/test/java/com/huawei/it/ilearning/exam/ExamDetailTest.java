/*
 * Tests the exam detail screen against the shared server for exams 2001 and 2002 and a missing
 * exam 9999. open() builds the screen and waits until the title has been filled from the server.
 * start() taps the bottom button and returns the intent the screen started. Tests compare labels,
 * the favourite checkbox and the started intents. Changes that happen on the server, such as an
 * opened attempt or a removed favourite, are confirmed by querying the server with ask().
 */
package com.huawei.it.ilearning.exam;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** The exam detail: info, favourite, and start while attempts are left. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startOpensTheExamAndClosesTheDetail() {
        ExamDetailActivity detail = open(2001);
        // The join line is the server's join count, 2, followed directly by the join label.
        assertEquals("2" + detail.getString(R.string.course_icon_join), text(detail, R.id.course_join_tv));
        assertEquals(detail.getString(R.string.exam_start_study), text(detail, R.id.curriculum_bottom));
        // Exam 2001 is a favourite of user01 on the server, so the star starts checked.
        assertTrue(((CheckBox) detail.findViewById(R.id.course_collect_tv)).isChecked());
        // The courses tab lists the exam's course; its row opens it.
        detail.findViewById(R.id.v2_course_list_tv).performClick();
        RecyclerView courses = (RecyclerView) detail.findViewById(R.id.course_list);
        // The course list fills after its own request, so the test waits for a child row and then
        // lays the views out before checking visibility.
        await(() -> courses.getChildCount() > 0);
        frames(detail);
        assertShown(courses.getChildAt(0).findViewById(R.id.course_list_lay));
        courses.getChildAt(0).findViewById(R.id.course_list_lay).performClick();
        // The course row's intent carries the exam's course as the int courseId 1001.
        assertEquals(1001, shadowOf(detail).getNextStartedActivity().getIntExtra("courseId", 0));

        Intent exam = start(detail);
        assertEquals(NewExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(2001, exam.getIntExtra("examinationId", 0));
        assertEquals("Security exam", exam.getStringExtra("paperName"));
        // Starting the exam closes the detail, so going back does not return to it.
        assertTrue(detail.isFinishing());
        // The second of three attempts is now open on the server, with the paper's time left.
        assertTrue(ask("ilearning/v2/exam/getImobileSubjectByExamId", "examResultId=" + exam.getStringExtra("examResultId") + "&w3Account=user01")
                .contains("\"examRemainderTime\":\"1800\""));
    }

    @Test
    public void withNoAttemptsLeftTheButtonSaysSoAndStartsNothing() {
        ExamDetailActivity detail = open(2002);
        // With no attempts left, the button shows the limit label and a tap starts no activity.
        assertEquals(detail.getString(R.string.exam_start_limit), text(detail, R.id.curriculum_bottom));
        detail.findViewById(R.id.curriculum_bottom).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The server still reports repeatTimes 1 for exam 2002, showing it was not changed by the
        // tap.
        assertTrue(ask("ilearning/v2/exam/getExaminationInfo", "examinationId=2002&w3Account=user01").contains("\"repeatTimes\":\"1\""));
    }

    @Test
    public void anExamThatIsGoneClosesTheDetail() {
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity").putExtra("examinationId", 9999)).setup().get();
        // The server has no exam 9999, so the screen finishes on its own; the test waits for that
        // before reading the toast.
        await(detail::isFinishing);
        // The toast uses its own layout, so its text is read from the tvw_toast view inside it.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast);
        assertEquals(detail.getString(R.string.search_no_data), toast.getText().toString());
    }

    @Test
    public void theStarCancelsTheFavourite() {
        ExamDetailActivity detail = open(2001);
        CheckBox star = (CheckBox) detail.findViewById(R.id.course_collect_tv);
        star.performClick();
        // The checkbox unchecks at once, while the server removal completes asynchronously.
        assertTrue(!star.isChecked());
        // The favourite list is polled until exam 2001 no longer appears in it.
        await(() -> !ask("ilearning/v2/imobile/mbFavoirteService/findMyFavorite", "w3Account=user01&type=4&currentPage=1&pageSize=10")
                .contains("\"relationId\":2001"));
    }

    @Test
    public void aNewIntentShowsTheOtherExam() {
        ActivityController<ExamDetailActivity> screen = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity").putExtra("examinationId", 2001)).setup();
        ExamDetailActivity detail = screen.get();
        await(() -> "Security exam".equals(text(detail, R.id.course_content_title)));
        // The same activity receives a new intent between pause and resume and reloads for exam
        // 2002.
        screen.pause().newIntent(new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity").putExtra("examinationId", 2002)).resume();
        await(() -> "Office tools check".equals(text(detail, R.id.course_content_title)));
        assertEquals("One question on office tools", text(detail, R.id.exam_info_tvt));
        // Exam 2002 is not a favourite, so the star is cleared when the screen reloads.
        assertFalse(((CheckBox) detail.findViewById(R.id.course_collect_tv)).isChecked());
    }

    /** Taps start and answers the NewExamActivity intent that the detail started. */
    static Intent start(ExamDetailActivity detail) {
        detail.findViewById(R.id.curriculum_bottom).performClick();
        // The exam opens only after an asynchronous step, so the test peeks until an intent
        // appears and then consumes it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    static ExamDetailActivity open(int examinationId) {
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity").putExtra("examinationId", examinationId)).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.course_content_title);
        // A non-empty title shows that the exam info has arrived from the server.
        await(() -> title.getText().length() > 0);
        return detail;
    }

    private static String text(ExamDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
