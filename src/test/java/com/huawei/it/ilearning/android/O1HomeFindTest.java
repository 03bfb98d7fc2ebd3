/*
 * A Robolectric test of the old main screen's find page. Before each test, OldUiTests.openMain
 * opens the screen as test1, and it is destroyed after. The test waits for the server's focus
 * items in the find list, then taps two focus images and checks where each started intent leads
 * and what it carries.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * O1, the home page of the old main screen: the find page shows the server's focus items, and a
 * tap opens the item's screen (a course, an exam).
 */
@RunWith(RobolectricTestRunner.class)
public class O1HomeFindTest {

    /**
     * Kept so the activity built in login can be destroyed in close.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Logs in as test1 and returns the controller of the main screen it set up.
        controller = OldUiTests.openMain("test1");
    }

    @After
    public void close() {
        // Destroying the activity ends its lifecycle before the next test builds a new one.
        controller.destroy();
    }

    @Test
    public void O1_findPageShowsFocusItemsAndOpensThem() throws Exception {
        final MainActivity main = controller.get();
        // The focus items arrive from the server, so the test polls. The exam item is then checked
        // without a wait, since it comes in the same load.
        OldUiTests.waitUntil("focus items", () -> OldUiTests.shownTexts(main.findViewById(R.id.lv_home_find)).contains("Security basics"));
        assertTrue(OldUiTests.shownTexts(main.findViewById(R.id.lv_home_find)).contains("Security exam"));

        // The first focus image opens course 1001's detail page.
        main.findViewById(R.id.img_fouce_1).performClick();
        // Consumes the queued intent, so the next getNextStartedActivity returns the exam's
        // intent.
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), course.getComponent().getClassName());
        assertEquals(1001, ((Course) course.getSerializableExtra("course")).getId());

        // The third focus image opens an exam task's detail, carrying activity id "2001".
        main.findViewById(R.id.img_fouce_3).performClick();
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTaskDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("2001", exam.getStringExtra("intent_activityId"));
    }
}
