/*
 * These tests run the practice and result screens against the stub server as user01. The main test
 * opens paper 4001 and picks one option on each of its two subjects. It then checks the result
 * intent, what the server recorded and the result screen's two buttons. Another test builds the
 * result screen from a hand-made score to check the broadcast it sends. The last test adds paper
 * 4002 to the server through reflection and expects an empty second page.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.it.ilearning.android.activity.mylearning.MyExamResultActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamResultRetVo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/**
 * A practice test as the course detail's exercise button opens it: one subject a page from
 * the server, the chosen options sent on the last page's next, scored by the server, the result
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /** Taps the option row of the current page that shows the text. */
    private static void choose(MyPractiseActivity practise, String option) {
        ViewGroup options = (ViewGroup) practise.findViewById(R.id.lly_option);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (option.equals(((TextView) row.findViewById(R.id.tvw_option_title)).getText().toString())) {
                // tap() from AreaScreens clicks the option title view rather than the row itself.
                tap(row.findViewById(R.id.tvw_option_title));
                // The tapped row must span the full width of the option list. Both tests that call
                // this run with a 360dp-wide configuration.
                assertEquals(options.getWidth(), row.getWidth());
                return;
            }
        }
        // This fails the test when no row on the current page shows the text.
        throw new AssertionError("no option " + option);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void practisedSubmittedAndScored() throws Exception {
        // CourseDetailBaseActivity's exercise button for course 1006 (paper 4001).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPractiseActivity.class);
        intent.putExtra(MyPractiseActivity.INTENT_PRACTISEID, 4001);
        final MyPractiseActivity practise = Robolectric.buildActivity(MyPractiseActivity.class, intent).setup().get();
        // Two option rows mean the first subject has arrived from the server.
        OldUiTests.waitUntil("first subject", () -> ((ViewGroup) practise.findViewById(R.id.lly_option)).getChildCount() == 2);
        assertTrue(OldUiTests.shownTexts(practise.findViewById(R.id.lly_option)).contains("the security mailbox"));
        // The arrow opens the subjects' numbers.
        assertShown(practise.findViewById(R.id.ivw_show_number));
        practise.findViewById(R.id.ivw_show_number).performClick();
        assertShown(practise.findViewById(R.id.lvw_number));

        choose(practise, "the security mailbox");
        // This next is on the first of the two subjects, so it only turns the page.
        practise.findViewById(R.id.lly_next).performClick();
        assertTrue(OldUiTests.shownTexts(practise.findViewById(R.id.lly_option)).contains("yes"));
        choose(practise, "yes");
        // This next is on the last subject. The result screen starts only after the server
        // answers, hence the poll below.
        practise.findViewById(R.id.lly_next).performClick();

        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        OldUiTests.waitUntil("result screen", () -> shadowOf(practise).peekNextStartedActivity() != null);
        Intent result = shadowOf(practise).getNextStartedActivity();
        assertEquals(MyExamResultActivity.class.getName(), result.getComponent().getClassName());
        ExamResultRetVo score = (ExamResultRetVo) result.getSerializableExtra("intent_examresultretvo");
        assertEquals("50.0", score.getCourse());

        // Index 0 is the first submission the shared server recorded under practiseResults.
        JsonObject sent = LearningServer.shared().records("practiseResults").get(0).getAsJsonObject();
        assertEquals("4001", sent.get("practiseId").getAsString());
        // Subject ids and option ids are each joined with semicolons, in page order: subjects 41
        // then 42, options 411 then 422.
        assertEquals("41;42", sent.get("subjectsId").getAsString());
        assertEquals("411;422", sent.get("optionsId").getAsString());

        MyExamResultActivity shown = Robolectric.buildActivity(MyExamResultActivity.class, result).setup().get();
        assertEquals("50.0", ((TextView) shown.findViewById(R.id.tv_scorse)).getText().toString());
        // Review answers opens the practice with its answers; try again opens it anew in place of the result.
        assertShown(shown.findViewById(R.id.ll_view_answer));
        shown.findViewById(R.id.ll_view_answer).performClick();
        // Reviewing answers reopens the practice with intent_see_parse set to true.
        assertTrue(shadowOf(shown).getNextStartedActivity().getBooleanExtra("intent_see_parse", false));
        assertShown(shown.findViewById(R.id.ll_re_exercise));
        shown.findViewById(R.id.ll_re_exercise).performClick();
        // Trying again starts the practice with the same id 4001, and the next assertion checks
        // that the result screen finishes.
        assertEquals(4001, shadowOf(shown).getNextStartedActivity().getIntExtra(MyPractiseActivity.INTENT_PRACTISEID, 0));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void resultWithoutAHighestScoreShown() throws Exception {
        // A first practice's result, with no highest score yet: 50 points, pass mark 60.
        ExamResultRetVo score = new ExamResultRetVo();
        score.setCourse("50");
        score.setMaxMark("");
        score.setPassScore("60");
        score.setFullMark("100");
        Intent result = new Intent(RuntimeEnvironment.getApplication(), MyExamResultActivity.class);
        result.putExtra("intent_examid", 4001);
        result.putExtra("showType", 1);
        result.putExtra("intent_examresultretvo", score);
        MyExamResultActivity shown = Robolectric.buildActivity(MyExamResultActivity.class, result).setup().get();
        // The score was given as "50" and is shown as "50.0".
        assertEquals("50.0", ((TextView) shown.findViewById(R.id.tv_scorse)).getText().toString());
        // The course's video is told the practice is not passed yet.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action_refresh_scorse".equals(i.getAction())).findFirst().get();
        // The default is true, so only an explicit false in the extra passes.
        assertEquals(false, told.getBooleanExtra("practice_result", true));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @SuppressWarnings("unchecked")
    public void aSubjectWithoutOptionsStillOpensThePractice() throws Exception {
        // Paper 4002: paper 4001 whose second subject comes without its option array.
        Field field = LearningServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(LearningServer.shared());
        Method table = store.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        List<JsonObject> practises = (List<JsonObject>) table.invoke(store, "practises");
        // Subject 42 has no subjectContent key, while subject 41 keeps its two options.
        JsonObject paper = JsonParser.parseString("{\"practiseId\": 4002, \"sum\": 2, \"practiseTitle\": \"Phishing drill\", "
                + "\"practiseContent\": [{\"contentTitle\": \"Single choice\", \"number\": 2, \"subjectScore\": 50, \"type\": 1, \"content\": ["
                + "{\"subjectTitle\": \"Where do you report phishing?\", \"subjectScore\": 50, \"subjectId\": 41, \"subjectContent\": ["
                + "{\"optionId\": 411, \"optionTitle\": \"the security mailbox\", \"isRightFlag\": 1}, {\"optionId\": 412, \"optionTitle\": \"nowhere\", \"isRightFlag\": 0}]}, "
                + "{\"subjectTitle\": \"Open an unknown attachment?\", \"subjectScore\": 50, \"subjectId\": 42}]}]}").getAsJsonObject();
        practises.add(paper);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPractiseActivity.class);
        intent.putExtra(MyPractiseActivity.INTENT_PRACTISEID, 4002);
        final MyPractiseActivity practise = Robolectric.buildActivity(MyPractiseActivity.class, intent).setup().get();
        OldUiTests.waitUntil("first subject", () -> ((ViewGroup) practise.findViewById(R.id.lly_option)).getChildCount() == 2);
        assertTrue(OldUiTests.shownTexts(practise.findViewById(R.id.lly_option)).contains("the security mailbox"));
        choose(practise, "the security mailbox");
        practise.findViewById(R.id.lly_next).performClick();
        // The second page shows no option rows, and the screen stays up after the next.
        assertEquals(0, ((ViewGroup) practise.findViewById(R.id.lly_option)).getChildCount());
    }
}
