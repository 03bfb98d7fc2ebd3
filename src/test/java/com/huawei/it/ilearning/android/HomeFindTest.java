/*
 * Checks the find page of the main screen for user test1, built before each test and destroyed
 * after it. Once the server's focus items are shown, a tap on the first one must start
 * CourseDetail for course 1001. A tap on the third must start MyTaskDetailActivity for activity
 * "2001". The new and hot tiles open courses 1004 and 1003, and the hot one's detail is built to
 * check that its description loads.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home page of the old main screen: the find page shows the server's focus items, and a
 * tap opens the item's screen (a course, an exam); a hot or new tile opens its course.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFindTest {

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
        // Destroying the screen ends it before the next test builds a fresh one.
        controller.destroy();
    }

    @Test
    public void findPageShowsFocusItemsAndOpensThem() throws Exception {
        final MainActivity main = controller.get();
        // Focus items are tapped only after their text is shown, so their data is bound.
        OldUiTests.waitUntil("focus items", () -> OldUiTests.shownTexts(main.findViewById(R.id.lv_home_find)).contains("Security basics"));
        assertTrue(OldUiTests.shownTexts(main.findViewById(R.id.lv_home_find)).contains("Security exam"));

        main.findViewById(R.id.img_fouce_1).performClick();
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), course.getComponent().getClassName());
        assertEquals(1001, ((Course) course.getSerializableExtra("course")).getId());

        // The exam item passes its activity id as the String "2001", the same form ExamTest uses
        // to open the exam detail.
        main.findViewById(R.id.img_fouce_3).performClick();
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTaskDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("2001", exam.getStringExtra("intent_activityId"));
    }

    @Test
    public void hotAndNewTilesOpenTheirCourses() throws Exception {
        final MainActivity main = controller.get();
        OldUiTests.waitUntil("hot tile", () -> OldUiTests.shownTexts(main.findViewById(R.id.lv_home_find)).contains("Onboarding"));

        // The new tile is tapped first, and the intent it started is taken off the queue before
        // the hot tile is tapped.
        main.findViewById(R.id.lt_new_item_1).performClick();
        assertEquals(1004, ((Course) shadowOf(main).getNextStartedActivity().getSerializableExtra("course")).getId());

        main.findViewById(R.id.lt_hot_item_1).performClick();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), hot.getComponent().getClassName());
        // The hot tile's intent is built into a real CourseDetail so that its loaded detail can be
        // checked.
        final CourseDetail detail = Robolectric.buildActivity(CourseDetail.class, hot).setup().get();
        // The course's description, which only its detail from the server carries.
        OldUiTests.waitUntil("course 1003's detail", () -> OldUiTests.shownTexts(detail.getWindow().getDecorView()).contains("The first weeks at the company"));
    }
}
