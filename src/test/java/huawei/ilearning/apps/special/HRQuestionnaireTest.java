/*
 * Follows the HR questionnaire along two paths. The first opens the old main screen as user01,
 * loads the course list's next page by a pull at its end, and taps the questionnaire row. Each
 * captured intent becomes a new activity, first the start page and then the questionnaire, where a
 * touch on the fifth star of the first bar must store 5. The second fills seven pages of rated,
 * ticked questions and the free-text page after them, then expects the screen to finish with the
 * submitted toast.
 */
package huawei.ilearning.apps.special;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.OldUiTests;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.MainActivity;

import huawei.ilearning.apps.special.entity.HRquestionnaireEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** The HR questionnaire's start page, and the questionnaire it opens. */
@RunWith(RobolectricTestRunner.class)
public class HRQuestionnaireTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * The course list's HR questionnaire (course 10001, on its next page) opens the start page; in the
     * questionnaire, a finger tap on the 5th star of a question's first bar rates it 5.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startPageOpensTheQuestionnaire() throws Exception {
        ActivityController<MainActivity> mainScreen = OldUiTests.openMain("user01");
        MainActivity main = mainScreen.get();
        ListView list = OldUiTests.coursePage(main, "Password rules");
        // The list is moved to its last row and its frames are run before the pull, and the next
        // page is then polled for.
        list.setSelection(list.getCount() - 1);
        AreaScreens.frames(main);
        AreaScreens.pull(main.findViewById(R.id.main_pull_refresh_view), 400, 0);
        OldUiTests.waitUntil("the next page listed", () -> OldUiTests.courseTitles(list).contains("HR questionnaire"));
        // New rows are added below, so the list is scrolled again before the questionnaire row is
        // looked up.
        list.setSelection(list.getCount() - 1);
        AreaScreens.frames(main);
        View row = OldUiTests.row(list, "HR questionnaire");
        assertShown(row);
        // getPositionForView maps the shown row back to its adapter position.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The main screen is torn down once its intent is captured, before the start page is
        // built.
        mainScreen.destroy();
        assertEquals(HRQuestionnaireStartActivity.class.getName(), open.getComponent().getClassName());
        HRQuestionnaireStartActivity start = Robolectric.buildActivity(HRQuestionnaireStartActivity.class, open).setup().get();
        assertEquals("HR赋能项目需求调研问卷", ((TextView) start.findViewById(R.id.center_txt)).getText().toString());
        // tap clicks the button and returns the intent that the click started.
        open = AreaScreens.tap(start, R.id.btn_start);
        assertEquals(HRQuestionnaireActivity.class.getName(), open.getComponent().getClassName());

        HRQuestionnaireActivity survey = Robolectric.buildActivity(HRQuestionnaireActivity.class, open).setup().get();
        ListView questions = (ListView) survey.findViewById(R.id.lv_questionnaire);
        RatingBar bar = (RatingBar) questions.getChildAt(0).findViewById(R.id.rating_bar_0);
        assertShown(bar);
        int[] at = new int[2];
        // Window coordinates of the bar's top-left corner, which the touch below needs.
        bar.getLocationInWindow(at);
        // A finger on the middle of the 5th star drawn (each star as wide as the bar's picture).
        int star = bar.getProgressDrawable().getIntrinsicWidth();
        // With the bar at 16, no padding and stars 48 wide, x = 16 + 192 + 24 = 232, the middle of
        // the 5th star.
        int x = at[0] + bar.getPaddingLeft() + 4 * star + star / 2;
        int y = at[1] + bar.getHeight() / 2;
        // The touch enters at the decor view, so it reaches the bar through the whole view tree.
        AreaScreens.touch(survey.getWindow().getDecorView(), x, y);
        assertEquals("stars stored for the 5th star tapped", 5, ((HRquestionnaireEntity) questions.getAdapter().getItem(0)).single1);
    }

    @Test
    public void answersGoPageByPageAndAreSent() throws Exception {
        signIn("user01");
        HRQuestionnaireActivity survey = Robolectric.buildActivity(HRQuestionnaireActivity.class).setup().get();
        ListView questions = (ListView) survey.findViewById(R.id.lv_questionnaire);
        View next = survey.findViewById(R.id.btn_next);
        next.performClick();
        // Next on an untouched first page only shows the incomplete toast and keeps the page.
        assertEquals(survey.getString(R.string.hr_questionnaire_incomplete), ShadowToast.getTextOfLatestToast());

        for (int page = 0; page < 7; page++) {
            // Pages 1 to 7 hold rated questions; page 8 is the free-text page.
            assertEquals((page + 1) + "/8", ((TextView) survey.findViewById(R.id.tv_page)).getText().toString());
            for (int i = 0; i < questions.getAdapter().getCount(); i++) {
                // Two stars each, as the rating bars store them, and the first choice ticked.
                HRquestionnaireEntity q = (HRquestionnaireEntity) questions.getAdapter().getItem(i);
                q.single1 = 4;
                q.single2 = 3;
                // A fresh row from the adapter reaches every item, whether or not it is laid out.
                questions.getAdapter().getView(i, null, questions).findViewById(R.id.cb_0).performClick();
            }
            next.performClick();
        }

        // On the last page, the checkbox labelled "A" is ticked and every text field is filled.
        ViewGroup others = (ViewGroup) survey.findViewById(R.id.ll_other);
        for (int i = 0; i < others.getChildCount(); i++) {
            View v = others.getChildAt(i);
            if (v instanceof CheckBox && "A".equals(((CheckBox) v).getText().toString())) {
                ((CheckBox) v).setChecked(true);
            } else if (v instanceof EditText) {
                ((EditText) v).setText("More cases from the field");
            }
        }
        // Next on the last page submits, and the screen closes once the server has answered.
        next.performClick();
        await(survey::isFinishing);
        assertEquals(survey.getString(R.string.hr_questionnaire_submitted), ShadowToast.getTextOfLatestToast());
    }
}
