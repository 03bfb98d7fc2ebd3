/*
 * Drives the questionnaire screen against the test server. It opens MyQuestionnaireActivity with
 * the intent a task tap sends and waits for the subjects to load. It then opens the number list,
 * picks the "Very" choice, types a free answer and submits. Finally it checks the thank-you panel
 * and the answer record the server kept. The helpers find and editText walk the view tree
 * depth-first to locate a label by its exact text and the first editable box. The server starts
 * once per class, and user01 logs in before each test.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/**
 * A questionnaire task: the server's subjects (a choice and a free answer), the answers sent
 * to the server, the thank-you panel.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    private static View find(View view, String text) {
        // Only TextViews that are not EditTexts can match, so text typed into a box never passes
        // for a label. The comparison is exact and case-sensitive.
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Children are searched in index order and the first hit wins, so a duplicated label
        // resolves to the earliest one in the tree. A leaf that does not match gives null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText editText(View view) {
        // Returns the first EditText in depth-first order, so the test relies on the free-answer
        // subject holding the first box under lly_content.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void answeredAndSent() throws Exception {
        // TaskOnClicikListener's intent for the questionnaire task.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionnaireActivity.class);
        // The activity id 5001 is what the server record's questionId is compared with at the end.
        intent.putExtra(MyQuestionnaireActivity.INTENT_ACTIVITYID, "5001");
        intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", 104);
        intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.name", "Training survey");
        final MyQuestionnaireActivity survey = Robolectric.buildActivity(MyQuestionnaireActivity.class, intent).setup().get();
        final View content = survey.findViewById(R.id.lly_content);
        // Subjects arrive asynchronously. The "Very" label appearing marks the choice subject as
        // drawn, so the clicks below have views to act on.
        OldUiTests.waitUntil("subjects", () -> find(content, "Very") != null);
        // The arrow opens the subjects' numbers.
        assertShown(survey.findViewById(R.id.ivw_show_number));
        // The number list must be hidden before this click and shown after it, as the two
        // assertions around it check.
        survey.findViewById(R.id.ivw_show_number).performClick();
        assertShown(survey.findViewById(R.id.lvw_number));

        ((View) find(content, "Very").getParent()).performClick();
        // Fills whichever box editText finds first, which is the free-answer subject's.
        editText(content).setText("More drills");
        survey.findViewById(R.id.btn_submit).performClick();

        // Waits for the result panel to become visible before searching inside it, since
        // submission completes only after the server replies.
        OldUiTests.waitUntil("thank-you panel", () -> survey.findViewById(R.id.rly_questionnaire_result).getVisibility() == View.VISIBLE);
        // The search is limited to the result panel and uses the string resource, so the expected
        // text follows the current language.
        View thanks = find(survey.findViewById(R.id.rly_questionnaire_result), survey.getString(R.string.hr_questionnaire_submitted));
        // The null check keeps isShown from being called on a missing view. isShown also requires
        // every ancestor to be visible.
        assertTrue("the thank-you text is shown", thanks != null && thanks.isShown());
        // Reads the first questionnaireAnswers record, which assumes this submission is the only
        // one the server holds.
        JsonObject sent = LearningServer.shared().records("questionnaireAnswers").get(0).getAsJsonObject();
        assertEquals("5001", sent.get("questionId").getAsString());
        // The two subject ids are joined by ";;;" in the order the screen lists them.
        assertEquals("51;;;52", sent.get("subjectsId").getAsString());
        // The typed answer goes out URL-encoded by the screen (getExamDBVo(true)), inside the request's own encoding.
        assertEquals("511;;;More+drills", sent.get("optionsId").getAsString());
    }
}
