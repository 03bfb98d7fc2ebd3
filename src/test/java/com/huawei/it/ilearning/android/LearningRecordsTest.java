/*
 * Opens the learning records screen through its action string and checks that the unfinished page
 * lists Security basics but not Onboarding. The finished page, once selected, lists Onboarding but
 * not Security basics. A tap on its first row must start the course details action for course
 * 1003. The pages are fragments, so each list is looked up again through the fragment manager.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.huawei.it.ilearning.fragment.V2FinishRecordFragment;
import com.huawei.it.ilearning.fragment.V2NoFinishRecordFragment;
import com.huawei.it.ilearning.records.V2MyLearningRecordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My learning records V2: the unfinished and finished pages list the user's records from
 * the server, and a tap opens the course detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRecordsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /**
     * Returns the list of the first attached fragment of the given class that has a view, or null.
     * The waits check for null before reading its texts.
     */
    private static ListView list(V2MyLearningRecordActivity records, Class<? extends Fragment> page) {
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.newcourse_record_listView);
            }
        }
        return null;
    }

    @Test
    public void unfinishedAndFinishedRecordsListedAndOpened() throws Exception {
        // The screen is started from an action-only intent, with no component class.
        final V2MyLearningRecordActivity records = Robolectric.buildActivity(V2MyLearningRecordActivity.class,
                new Intent("com.huawei.it.ilearning.records.V2MyLearningRecordActivity")).setup().get();
        OldUiTests.waitUntil("unfinished", () -> list(records, V2NoFinishRecordFragment.class) != null
                && OldUiTests.shownTexts(list(records, V2NoFinishRecordFragment.class)).contains("Security basics"));
        assertFalse(OldUiTests.shownTexts(list(records, V2NoFinishRecordFragment.class)).contains("Onboarding"));

        // The finished page is selected, and its fragment may appear only later, so the wait below
        // looks it up again.
        records.findViewById(R.id.tvw_record_finish).performClick();
        OldUiTests.waitUntil("finished", () -> list(records, V2FinishRecordFragment.class) != null
                && OldUiTests.shownTexts(list(records, V2FinishRecordFragment.class)).contains("Onboarding"));
        ListView finished = list(records, V2FinishRecordFragment.class);
        assertFalse(OldUiTests.shownTexts(finished).contains("Security basics"));

        // Position 0 and id 0 are passed with the list's first child.
        finished.performItemClick(finished.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The course opens through an action string, not a class, so the action is what is
        // compared.
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", open.getAction());
        // String.valueOf makes the check hold whether courseId was put in as a String or as a
        // number.
        assertEquals("1003", String.valueOf(open.getExtras().get("courseId")));
    }
}
