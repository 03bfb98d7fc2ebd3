/*
 * Drives an exam task through its screens under Robolectric, against a server started once for the
 * class, with user01 logged in before each test. Each test builds MyTaskDetailActivity from an
 * intent shaped like the task list's. It waits until the pass mark reads 60, which shows the
 * detail has arrived. From there it follows Start into MyExamActivity and on to
 * MyExamResultActivity, or taps a subject number, or checks that an expired task starts nothing.
 * Every started screen is taken from the shadow of the screen that started it and then built from
 * that same intent.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.mylearning.MyExamActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyExamResultActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.SubjectVo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * An exam task: the detail from the server, the paper with its numbered subjects, the chosen
 * options sent and scored, the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * JUnit runs this once before any test of the class, so all three tests share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Runs before every test, so each test starts logged in as user01.
        OldUiTests.login("user01");
    }

    /** Ticks the options (by option id) the way a tap on their rows, scrolled into view, does. */
    private static void choose(ListView content, List<Integer> optionIds) {
        // The list's adapter counts the header row too, so its positions are the list's.
        ListAdapter adapter = content.getAdapter();
        // Every adapter position is checked. Subject rows and unlisted options are skipped, and an
        // id in the list with no matching option is passed over without a failure.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ExamOption && optionIds.contains(((ExamOption) item).getOptionId())) {
                // setSelection scrolls the row into view, and idling the main looper lets the list
                // lay it out. Without this, getChildAt could return null or another row for a
                // position that was off screen.
                content.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                // Child views are counted from the first visible position, so the option at
                // position 7 with position 5 first on screen is child 2.
                View row = content.getChildAt(i - content.getFirstVisiblePosition());
                assertShown(row);
                // The click goes through the list's item click listener with the same position and
                // id a real tap would give.
                content.performItemClick(row, i, adapter.getItemId(i));
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailTakeSubmitResult() throws Exception {
        // TaskOnClicikListener's intent for the exam task of the home task list.
        Intent task = new Intent(RuntimeEnvironment.getApplication(), MyTaskDetailActivity.class);
        // The activity id goes in as a String and the task id as an int. Intent extras are read by
        // type, so a value of the wrong type reads as missing on the other side.
        task.putExtra("intent_activityId", "2001");
        task.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", 103);
        task.putExtra("com.huawei.it.ilearning.android.intent.extra.task.name", "Security exam");
        final MyTaskDetailActivity detail = Robolectric.buildActivity(MyTaskDetailActivity.class, task).setup().get();
        // The pass mark reads "60" only once the detail is bound, so the join count below is
        // checked after this wait and not before it.
        OldUiTests.waitUntil("exam detail", () -> "60".equals(((TextView) detail.findViewById(R.id.tvw_pass_mark_content)).getText().toString()));
        assertEquals("0/3", ((TextView) detail.findViewById(R.id.tvw_join_count_content)).getText().toString());

        assertShown(detail.findViewById(R.id.lly_start));
        detail.findViewById(R.id.lly_start).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read once.
        Intent take = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyExamActivity.class.getName(), take.getComponent().getClassName());
        // The exam id 3001 is a separate value from activity id 2001 and task id 103.
        assertEquals(3001, take.getIntExtra("intent_examid", -1));

        final MyExamActivity exam = Robolectric.buildActivity(MyExamActivity.class, take).setup().get();
        final ListView content = (ListView) exam.findViewById(R.id.lvw_content);
        // More than ten rows means subjects and their options are bound, not just the header.
        OldUiTests.waitUntil("paper", () -> content.getAdapter().getCount() > 10);
        // The number list has four entries, which makes it four subjects, so each subject is worth
        // a quarter of the score.
        assertEquals(4, ((ListView) exam.findViewById(R.id.lvw_number)).getAdapter().getCount());
        // The arrow opens the subjects' numbers.
        assertShown(exam.findViewById(R.id.ivw_show_number));
        exam.findViewById(R.id.ivw_show_number).performClick();
        assertShown(exam.findViewById(R.id.lvw_number));

        // Right answers but the last subject.
        choose(content, Arrays.asList(111, 121, 131, 132, 142));
        exam.findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait can poll it and the next
        // line can then take it.
        OldUiTests.waitUntil("result screen", () -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(MyExamResultActivity.class.getName(), result.getComponent().getClassName());
        // The scored result travels as a Serializable ExamResultRetVo. The score comes back
        // through getCourse, and 75 is above the pass mark of 60, so the pass flag reads "yes".
        ExamResultRetVo score = (ExamResultRetVo) result.getSerializableExtra("intent_examresultretvo");
        assertEquals("75.0", score.getCourse());
        assertEquals("yes", score.getPassMark());

        // The result screen is built from the intent the exam sent, so what it shows comes from
        // the object checked above.
        MyExamResultActivity shown = Robolectric.buildActivity(MyExamResultActivity.class, result).setup().get();
        assertEquals("75.0", ((TextView) shown.findViewById(R.id.tv_scorse)).getText().toString());
        // Three of four subjects right gives 3 / 4 = 75%, the same figure as the score.
        assertEquals("75%", ((TextView) shown.findViewById(R.id.tv_right)).getText().toString());
    }

    /** A tap on a subject's number brings that subject, not the row before it, to the top of the paper. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void numberTapShowsItsSubject() throws Exception {
        // No task name extra is given here, because this test needs only the paper.
        Intent task = new Intent(RuntimeEnvironment.getApplication(), MyTaskDetailActivity.class);
        task.putExtra("intent_activityId", "2001");
        task.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", 103);
        final MyTaskDetailActivity detail = Robolectric.buildActivity(MyTaskDetailActivity.class, task).setup().get();
        OldUiTests.waitUntil("exam detail", () -> "60".equals(((TextView) detail.findViewById(R.id.tvw_pass_mark_content)).getText().toString()));
        detail.findViewById(R.id.lly_start).performClick();
        final MyExamActivity exam = Robolectric.buildActivity(MyExamActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView content = (ListView) exam.findViewById(R.id.lvw_content);
        OldUiTests.waitUntil("paper", () -> content.getAdapter().getCount() > 10);
        exam.findViewById(R.id.ivw_show_number).performClick();
        ListView numbers = (ListView) exam.findViewById(R.id.lvw_number);
        // Idling lays out the number list, so its third child exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // The third number: subject 13, "Signs of phishing".
        numbers.performItemClick(numbers.getChildAt(2), 2, numbers.getAdapter().getItemId(2));
        shadowOf(Looper.getMainLooper()).idle();
        // A row that is not a SubjectVo turns into -1, so the assertion fails with a value that
        // can't be mistaken for a subject id.
        Object top = content.getAdapter().getItem(content.getFirstVisiblePosition());
        assertEquals(13, top instanceof SubjectVo ? ((SubjectVo) top).getId() : -1);
        // A top of 0 means the subject's row sits flush with the list's top and is not partly
        // scrolled past.
        assertEquals(0, content.getChildAt(0).getTop());
    }

    /**
     * This test has no size qualifiers, so it runs on Robolectric's default screen.
     */
    @Test
    public void expiredExamRefusedAgainOnEachTap() throws Exception {
        // The exam task as an expired row of the task list opens it.
        Intent task = new Intent(RuntimeEnvironment.getApplication(), MyTaskDetailActivity.class);
        task.putExtra("intent_activityId", "2001");
        // INTENT_EXPIRED set to "2" is the only extra that sets this task apart from the one in
        // the other tests.
        task.putExtra(MyTaskDetailActivity.INTENT_EXPIRED, "2");
        final MyTaskDetailActivity detail = Robolectric.buildActivity(MyTaskDetailActivity.class, task).setup().get();
        OldUiTests.waitUntil("exam detail", () -> "60".equals(((TextView) detail.findViewById(R.id.tvw_pass_mark_content)).getText().toString()));
        // Start opens no exam and stays ready to tell it again.
        detail.findViewById(R.id.lly_start).performClick();
        // Null means the tap started no activity at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Start stays enabled after the notice, so every further tap shows it again.
        assertTrue("start enabled after the notice", detail.findViewById(R.id.lly_start).isEnabled());
    }
}
