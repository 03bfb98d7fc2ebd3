/*
 * Drives the old main screen's course page under Robolectric against the server that OldUiTests
 * starts once per class. Each test opens the main screen as test1 in login and destroys it in
 * close, then reads the list's titles and row states through OldUiTests helpers. Every
 * asynchronous load is awaited with a waitUntil condition on the list's contents rather than a
 * fixed pause. The w360dp-h640dp qualifiers on two tests fix a phone-sized layout so rows and the
 * pull gesture land where the assertions expect.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.MainActivity;


import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The course page of the old main screen: all courses, page by page as a pull up at the list's
 * end asks for the next, then the courses of the category picked with its category button.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    /**
     * The screen under test, built fresh in login and destroyed in close, so no activity carries
     * over into the next test.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        controller = OldUiTests.openMain("test1");
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void allCoursesThenTheChosenCategory() throws Exception {
        final MainActivity main = controller.get();
        // The same ListView is reused after the category is picked, so the category's courses must
        // arrive in this view rather than in a new one.
        final ListView list = OldUiTests.coursePage(main, "Writing mails", "Security basics");

        OldUiTests.pickCategory(main, "Office", "Office software");
        // Waiting for exactly two rows lets the category request finish; the two checks after it
        // then rely on the listed order, Office tools before Writing mails.
        OldUiTests.waitUntil("category list", () -> OldUiTests.courseTitles(list).size() == 2);
        assertEquals("Office tools", OldUiTests.courseTitles(list).get(0));
        assertEquals("Writing mails", OldUiTests.courseTitles(list).get(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPullUpAtTheListsEndListsTheNextPage() throws Exception {
        final MainActivity main = controller.get();
        final ListView list = OldUiTests.coursePage(main, "Password rules");
        // The first page holds ten rows; with twelve courses in all, the pull below must add
        // exactly two.
        assertEquals(10, OldUiTests.courseTitles(list).size());
        // Selecting the last row scrolls the list to its end, and frames lets the layout settle,
        // so the pull that follows starts at the list's end.
        list.setSelection(list.getCount() - 1);
        AreaScreens.frames(main);

        // A finger at the list's end pulls up and lets go.
        AreaScreens.pull(main.findViewById(R.id.main_pull_refresh_view), 400, 0);
        OldUiTests.waitUntil("the next page listed", () -> OldUiTests.courseTitles(list).contains("Clean desk"));
        // Twelve distinct titles and twelve rows together show the next page was appended once
        // with nothing repeated: 10 + 2 = 12.
        assertEquals(12, new HashSet<String>(OldUiTests.courseTitles(list)).size());
        assertEquals(12, OldUiTests.courseTitles(list).size());
    }

    /**
     * Reads the learning-state label inside the row that OldUiTests.row finds for this title.
     */
    private static String state(ListView list, String title) {
        return ((TextView) OldUiTests.row(list, title).findViewById(R.id.txt_learning_state)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCoursePlayedFromTheListReadsInProgressAfterARefresh() throws Exception {
        final MainActivity main = controller.get();
        final ListView list = OldUiTests.coursePage(main, "Office tools");
        AreaScreens.frames(main);
        // Before it is played, the course reads START.
        assertEquals("START", state(list, "Onboarding"));

        // Playback is started from the row's state image, not from the title.
        OldUiTests.playFromStart(main, OldUiTests.row(list, "Onboarding").findViewById(R.id.img_learning_state), "1003");

        // Back on the list, refreshed with the course's category (a pull within the minute would not ask again).
        OldUiTests.pickCategory(main, "Security", "Onboarding");
        // Two waits in turn: first for the category's three rows, then for the state label, since
        // the row can be listed before its refreshed state arrives.
        OldUiTests.waitUntil("category list", () -> OldUiTests.courseTitles(list).size() == 3);
        OldUiTests.waitUntil("state refreshed", () -> "IN PROGRESS".equals(state(list, "Onboarding")));
        AreaScreens.frames(main);
        AreaScreens.assertShown(OldUiTests.row(list, "Onboarding").findViewById(R.id.txt_learning_state));
        // Only the played course changes state; a neighbour in the same category still reads START
        // and its label is shown.
        assertEquals("START", state(list, "Training camp online"));
        AreaScreens.assertShown(OldUiTests.row(list, "Training camp online").findViewById(R.id.txt_learning_state));
    }
}
