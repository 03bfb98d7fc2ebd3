/*
 * Answers a three-question practice paper, lets the server score it, and then checks the
 * answer-review screen. option() finds an option row through the SubjectVo tag that each ViewPager
 * page carries, so questions are addressed by id rather than by page position. After submitting
 * and confirming the dialog about the open question, the test reads the right, error and unknow
 * counts from the intent started for result. It then builds the answer screen from that same
 * intent. Each of the answer screen's two buttons finishes it with a return_type result: 2 for
 * review and 1 for try again.
 */
package com.huawei.it.ilearning.course;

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

import com.huawei.it.ilearning.course.entity.SubjectVo;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LearningServer;

/** A practice test is answered, scored by the server, and its answers are shown for review. */
@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // Every test runs as user01, whose paper 3101 is served by the shared server.
        signIn("user01");
    }

    /**
     * The fixed 360 by 640 dp screen gives the views real sizes, which the width comparison below
     * needs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void answersAreScoredAndTheReviewShowsTheRightOnes() {
        NewPractiseActivity practise = Robolectric.buildActivity(NewPractiseActivity.class,
                new Intent("com.huawei.it.ilearning.course.NewPractiseActivity").putExtra("paperId", "3101")
                        .putExtra("sectionName", "Password quiz")).setup().get();
        ViewPager pages = (ViewPager) practise.findViewById(R.id.mViewPager);
        // The pager's adapter is set only after the paper loads, so the test waits for a non-null
        // adapter holding all three questions.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // First question right, second half right (one of its two), the third left open.
        option(pages, 31011, 0).performClick();
        View next = practise.findViewById(R.id.lly_next);
        next.performClick();
        // Lets the new page lay out before its option row is checked for visibility and width.
        frames(practise);
        // The second option is a row of its own, as wide as the options.
        assertShown(option(pages, 31012, 1).findViewById(R.id.tvw_option_title));
        // An option whose width equals its parent's width fills the whole row, rather than sharing
        // it with other options.
        assertEquals(((View) option(pages, 31012, 1).getParent()).getWidth(), option(pages, 31012, 1).getWidth());
        option(pages, 31012, 1).performClick();
        next.performClick();
        // On the last page the next button's label turns into submit, so the following click
        // submits instead of paging.
        assertEquals(practise.getString(R.string.l_submit), ((TextView) practise.findViewById(R.id.tvw_next)).getText().toString());
        next.performClick();
        // One question is open, so the screen asks before it submits.
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog submits with the third question still unanswered.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        // Scoring comes back from the server asynchronously, so the test waits until a result
        // activity has been requested.
        await(() -> shadowOf(practise).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult result = shadowOf(practise).getNextStartedActivityForResult();
        // Worked counts: question one right gives right 1; question two with only one of its two
        // correct options picked counts as error 1; the open third question gives unknow 1.
        assertEquals(1, result.intent.getIntExtra("right", -1));
        assertEquals(1, result.intent.getIntExtra("error", -1));
        assertEquals(1, result.intent.getIntExtra("unknow", -1));

        PractiseAnswerAcitivity answers = Robolectric.buildActivity(PractiseAnswerAcitivity.class, result.intent).setup().get();
        // The total line joins the right-answer label, the count 1 and the question label with no
        // separators.
        assertEquals(practise.getString(R.string.v2_answer_right) + 1 + practise.getString(R.string.v2_question),
                ((TextView) answers.findViewById(R.id.total_answer)).getText().toString());
        // rightAnswer is filled only after the answer screen loads its data, so it is null at
        // first.
        await(() -> answers.rightAnswer != null);
        // Index 1 is the second question: the correct answer is both option ids joined by a comma,
        // and the student picked only the second one.
        assertEquals("310121,310122", answers.rightAnswer[1].rightAnswer);
        assertEquals("310122", answers.rightAnswer[1].studentAnswer);
        // Review answers, then try again, each closes the screen with its choice for the practice.
        ViewGroup review = (ViewGroup) answers.findViewById(R.id.see_answer);
        ViewGroup redo = (ViewGroup) answers.findViewById(R.id.redo);
        assertShown(review);
        assertEquals(practise.getString(R.string.l_quiz_review_answers), ((TextView) review.getChildAt(0)).getText().toString());
        review.performClick();
        // Advances the main looper by 1500 ms so delayed work after the review tap can run and
        // finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(answers.isFinishing());
        assertEquals(2, shadowOf(answers).getResultIntent().getIntExtra("return_type", 0));
        assertShown(redo);
        assertEquals(practise.getString(R.string.l_quiz_try_again), ((TextView) redo.getChildAt(0)).getText().toString());
        redo.performClick();
        // The try-again tap replaces the result set by review, so the result now carries
        // return_type 1.
        assertEquals(1, shadowOf(answers).getResultIntent().getIntExtra("return_type", 0));
    }

    /** The option row of a question, found by the question id its page carries. */
    static View option(ViewPager pages, int subjectId, int index) {
        // Only the pages the ViewPager currently holds as child views are searched, so a question
        // whose page has not been created yet is not found.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup options = (ViewGroup) pages.getChildAt(i).findViewById(R.id.lly_option);
            // Each page must tag its lly_option group with its SubjectVo; a page without that tag
            // would fail on the cast or the getId call.
            if (((SubjectVo) options.getTag()).getId() == subjectId) {
                return options.getChildAt(index);
            }
        }
        // Failing with an AssertionError turns a missing question into a plain test failure rather
        // than a null view.
        throw new AssertionError("no page for question " + subjectId);
    }
}
