package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CustomDialog;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamOption;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** A unit's quiz: answer, submit, and the score counted subject by subject. */
@RunWith(RobolectricTestRunner.class)
public class MoocQuizTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    /** The quiz as the table of contents opens it (MoocUtil, a resource of type 3). */
    private static MoocExamActivity open() {
        Intent intent = new Intent().putExtra("intent_paperId", 501).putExtra("intent_unitId", 3003)
                .putExtra("intent_clazzId", 201).putExtra("intent_sectionId", 2002).putExtra("intent_courseId", 101L);
        return Robolectric.buildActivity(MoocExamActivity.class, intent).setup().get();
    }

    private static void choose(ListView list, int optionId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ExamOption && ((ExamOption) item).getOptionId() == optionId) {
                // The row on screen, as a tap gives it: the quiz also restyles the other rows shown.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + optionId);
    }

    /** The text of the dialog the quiz shows, once it is shown. */
    private static String dialog(MoocExamActivity quiz) {
        await(() -> dialogFragment(quiz) != null && dialogFragment(quiz).getDialog() != null);
        return ((TextView) dialogFragment(quiz).getDialog().findViewById(R.id.tvw_message)).getText().toString();
    }

    private static CustomDialog dialogFragment(MoocExamActivity quiz) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomDialog) {
                return (CustomDialog) f;
            }
        }
        return null;
    }

    @Test
    public void answersAreScoredEachAgainstItsOwnSubject() {
        MoocExamActivity quiz = open();
        ListView list = (ListView) quiz.findViewById(R.id.lvw_content);
        // Three groups (single, multiple, true or false) of four subjects and their options.
        await(() -> list.getAdapter().getCount() == 16 + 1);

        choose(list, 121);
        choose(list, 142);
        choose(list, 111);
        choose(list, 112);
        choose(list, 132);
        quiz.findViewById(R.id.btn_submit).performClick();
        // 12, 11 and 13 are right, 14 is not; the key comes back in the paper's order, not the screen's.
        assertEquals(quiz.getString(R.string.l_mooc_class_submit_success_content, "3", 4), dialog(quiz));
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void aSingleChoiceChangedAfterItsFirstPickScrolledOffKeepsOnlyTheNewPick() {
        MoocExamActivity quiz = open();
        ListView list = (ListView) quiz.findViewById(R.id.lvw_content);
        await(() -> list.getAdapter().getCount() == 16 + 1);

        choose(list, 121);
        choose(list, 141);
        choose(list, 111);
        choose(list, 112);
        // True or false: "True" first, then "False" on a short screen, "True" scrolled off above it.
        choose(list, 131);
        choose(list, 132);
        quiz.findViewById(R.id.btn_submit).performClick();
        assertEquals(quiz.getString(R.string.l_mooc_class_submit_success_content, "4", 4), dialog(quiz));
    }

    @Test
    public void unansweredSubjectsAreAskedAboutFirst() {
        MoocExamActivity quiz = open();
        ListView list = (ListView) quiz.findViewById(R.id.lvw_content);
        await(() -> list.getAdapter().getCount() == 16 + 1);
        // The arrow opens the subjects' numbers.
        assertShown(quiz.findViewById(R.id.ivw_show_number));
        quiz.findViewById(R.id.ivw_show_number).performClick();
        assertShown(quiz.findViewById(R.id.lvw_number));
        choose(list, 121);
        quiz.findViewById(R.id.btn_submit).performClick();
        assertTrue(dialog(quiz).contains("3"));
    }
}
