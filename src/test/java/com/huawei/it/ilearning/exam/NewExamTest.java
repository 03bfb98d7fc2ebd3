/*
 * Drives an exam attempt end to end against the shared LearningServer. take() starts
 * NewExamActivity from the intent ExamDetailTest builds and waits for the four question pages.
 * option() finds an answer row by the question id tagged on a page, and paper() asks the server
 * for the stored paper so that a saved answer can be awaited. Each way of ending, by the top bar,
 * the confirm dialog or the countdown, is checked through the ExamOverActivity intent finished()
 * captures. Attempt ids go into started so their CountDownloadExta entries are cleared after each
 * test.
 */
package com.huawei.it.ilearning.exam;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.exam.entity.ExamOption;
import com.huawei.it.ilearning.exam.entity.SubjectVo;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LearningServer;

/** Taking an exam: countdown, an answer saved on each page change, submit, the result screen. */
@RunWith(RobolectricTestRunner.class)
public class NewExamTest {

    /** Attempts started in a test; their countdowns are static, as in the app's process. */
    private final List<String> started = new ArrayList<String>();

    /**
     * Runs once before any test, so the server answers the detail, paper and submit requests.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // Every test then works as user01, which paper() also puts in its query.
        signIn("user01");
    }

    @After
    public void stopCountdowns() {
        // The ids are added in take() before the activity is built, so an attempt whose screen
        // fails to come up is still cleared.
        for (String id : started) {
            CountDownloadExta.clear(id);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachPageSavesItsAnswerAndSubmitScoresTheExam() {
        // begun is taken once the pages have loaded, and the 2-second wait before submitting is
        // measured from it.
        NewExamActivity exam = take(ExamDetailTest.start(ExamDetailTest.open(2001)));
        long begun = System.currentTimeMillis();
        // The countdown starts at 30 minutes; 29:xx is also accepted in case a second ticks before
        // the check.
        assertTrue(((TextView) exam.findViewById(R.id.v2_course_list_tv2)).getText().toString().matches("00:(30:00|29:\\d\\d)"));
        ViewPager pages = (ViewPager) exam.findViewById(R.id.mViewPager);
        // Question 32011, first option; tapping next then leaves the page, which saves its answer
        // on the server.
        option(pages, 32011, 0).performClick();
        exam.findViewById(R.id.lly_next).performClick();
        // Leaving a page saves its answer.
        await(() -> paper(exam).contains("\"optionId\":\"320111\",\"optionTitle\":\"the security mailbox\",\"userAnswer\":\"1\""));
        // The next page is laid out here, before the widths of its rows are compared.
        frames(exam);
        option(pages, 32012, 0).performClick();
        // The second option is a row of its own, as wide as the options.
        assertShown(option(pages, 32012, 1).findViewById(R.id.tvw_option_title));
        // The option row is as wide as its parent, so it fills the line rather than sharing it.
        assertEquals(((View) option(pages, 32012, 1).getParent()).getWidth(), option(pages, 32012, 1).getWidth());
        option(pages, 32012, 1).performClick();
        exam.findViewById(R.id.lly_next).performClick();
        await(() -> paper(exam).contains("\"optionId\":\"320122\",\"optionTitle\":\"a strange sender address\",\"userAnswer\":\"1\""));
        option(pages, 32013, 0).performClick();
        exam.findViewById(R.id.lly_next).performClick();
        await(() -> paper(exam).contains("\"optionId\":\"320131\",\"optionTitle\":\"True\",\"userAnswer\":\"1\""));
        // All four questions are now answered, so the submit below starts no confirm dialog,
        // unlike the tests that leave questions open.
        option(pages, 32014, 1).performClick();
        // The server times the attempt by the real clock: submitted 2 s or more after it began.
        await(() -> System.currentTimeMillis() - begun >= 2000);

        ((TopBarView) exam.findViewById(R.id.titleView)).getRightView().performClick();
        Intent over = finished(exam);
        // Four questions at 25 points each: 3 right gives 75, and pass is "1".
        assertEquals("75", over.getStringExtra("score"));
        assertEquals("3", over.getStringExtra("right"));
        assertEquals("1", over.getStringExtra("wrong"));
        assertEquals("1", over.getStringExtra("pass"));
        // The attempts as the detail had them when the exam started: 1 of 3 used.
        assertEquals("3", over.getStringExtra("allRepeatTimes"));
        assertEquals("1", over.getStringExtra("repeatTimes"));
        // The result screen is built from the very intent the exam started.
        ExamOverActivity result = Robolectric.buildActivity(ExamOverActivity.class, over).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.exam_over_score)).getText().toString().contains("75"));
        String used = ((TextView) result.findViewById(R.id.exam_over_time)).getText().toString();
        // Given the 2-second wait, the time used must be a whole number of seconds starting with 1
        // to 9.
        assertTrue(used, used.matches("Time used: [1-9]\\d* s"));
        assertTrue(result.findViewById(R.id.bottom).isClickable());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void submitOnTheSecondPageSavesItsAnswer() {
        NewExamActivity exam = take(ExamDetailTest.start(ExamDetailTest.open(2001)));
        ViewPager pages = (ViewPager) exam.findViewById(R.id.mViewPager);
        option(pages, 32011, 0).performClick();
        exam.findViewById(R.id.lly_next).performClick();
        await(() -> paper(exam).contains("\"optionId\":\"320111\",\"optionTitle\":\"the security mailbox\",\"userAnswer\":\"1\""));
        frames(exam);
        // The second option of 32012 is chosen last and not followed by next, so the submit itself
        // must save this page: 32011 and 32012 right gives 2 right and 50 points.
        option(pages, 32012, 0).performClick();
        option(pages, 32012, 1).performClick();

        // Two questions are open, so submitting asks first.
        ((TopBarView) exam.findViewById(R.id.titleView)).getRightView().performClick();
        // Lets the main looper run so the confirm dialog is showing before getLatestDialog() is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent over = finished(exam);
        assertEquals("2", over.getStringExtra("right"));
        assertEquals("50", over.getStringExtra("score"));
    }

    @Test
    public void whenTheTimeRunsOutTheAnswersSoFarAreSubmitted() {
        NewExamActivity exam = take(ExamDetailTest.start(ExamDetailTest.open(2001)));
        ViewPager pages = (ViewPager) exam.findViewById(R.id.mViewPager);
        option(pages, 32011, 0).performClick();
        exam.findViewById(R.id.lly_next).performClick();
        // Moves the main looper's clock 31 minutes on, past the 30-minute countdown; only 32011
        // was saved, so the score is 25 and pass is "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Intent over = finished(exam);
        assertEquals("25", over.getStringExtra("score"));
        assertEquals("0", over.getStringExtra("pass"));
    }

    @Test
    public void leavingKeepsTheAttemptToContinueWithItsSavedAnswers() {
        // Exam 2003 allows two attempts, as the final check shows.
        NewExamActivity exam = take(ExamDetailTest.start(ExamDetailTest.open(2003)));
        ViewPager pages = (ViewPager) exam.findViewById(R.id.mViewPager);
        option(pages, 32011, 0).performClick();
        exam.findViewById(R.id.lly_next).performClick();
        await(() -> paper(exam).contains("\"userAnswer\":\"1\""));
        ((TopBarView) exam.findViewById(R.id.titleView)).getLeftView().performClick();

        // Back on the detail, the running attempt is continued, with its saved answer.
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        // The top bar's left view ended the exam and started the detail; that started intent
        // builds it again here.
        TextView button = (TextView) detail.findViewById(R.id.curriculum_bottom);
        await(() -> detail.getString(R.string.exam_start_continue).contentEquals(button.getText()));
        Intent again = ExamDetailTest.start(detail);
        // The same examResultId means the saved attempt is continued, not a new one begun.
        assertEquals(exam.getIntent().getStringExtra("examResultId"), again.getStringExtra("examResultId"));
        NewExamActivity continued = take(again);
        View chosen = option((ViewPager) continued.findViewById(R.id.mViewPager), 32011, 0);
        // The option view's ExamOption tag carries the selection restored from the server.
        assertTrue(((ExamOption) chosen.findViewById(R.id.tvw_option_id).getTag()).isSelect());

        // Three questions are open, so submitting asks first.
        ((TopBarView) continued.findViewById(R.id.titleView)).getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Only 32011 is answered, so one right of four gives 25.
        assertEquals("25", finished(continued).getStringExtra("score"));
        // That was the second of two attempts.
        TextView limit = (TextView) ExamDetailTest.open(2003).findViewById(R.id.curriculum_bottom);
        // Both attempts are used now, so the button shows the limit text instead of a start.
        assertEquals(detail.getString(R.string.exam_start_limit), limit.getText().toString());
    }

    private NewExamActivity take(Intent intent) {
        started.add(intent.getStringExtra("examResultId"));
        NewExamActivity exam = Robolectric.buildActivity(NewExamActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) exam.findViewById(R.id.mViewPager);
        // Exam 2001 and 2003 both have four questions; a lower count means the paper has not
        // loaded.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        return exam;
    }

    private static Intent finished(NewExamActivity exam) {
        // peek leaves the intent in place, so the wait does not consume it;
        // getNextStartedActivity() then takes it.
        await(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent over = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamOverActivity.class.getName(), over.getComponent().getClassName());
        return over;
    }

    /** The paper of the attempt with the user's saved choices, as the server has it. */
    private static String paper(NewExamActivity exam) {
        // The backslashes are stripped so escaped quotes in the answer match the plain quotes the
        // tests look for.
        return ask("ilearning/v2/exam/getImobileSubjectByExamId",
                "examinationId=2001&examResultId=" + exam.getIntent().getStringExtra("examResultId") + "&w3Account=user01")
                .replace("\\", "");
    }

    /** The option row of a question, found by the question id its page carries. */
    private static View option(ViewPager pages, int subjectId, int index) {
        // Only pages the ViewPager currently holds as children are searched, by default the shown
        // page and its neighbours, so a question further away ends in the AssertionError.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup options = (ViewGroup) pages.getChildAt(i).findViewById(R.id.lly_option);
            if (((SubjectVo) options.getTag()).getId() == subjectId) {
                return options.getChildAt(index);
            }
        }
        throw new AssertionError("no page for question " + subjectId);
    }
}
