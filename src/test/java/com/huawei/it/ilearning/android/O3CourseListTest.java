package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * O3, the course page of the old main screen: all courses, then the courses of the category
 * picked with its category button.
 */
@RunWith(RobolectricTestRunner.class)
public class O3CourseListTest {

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
    public void O3_allCoursesThenTheChosenCategory() throws Exception {
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 2);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OldUiTests.waitUntil("course list", () -> main.findViewById(R.id.course_list) != null
                && OldUiTests.courseTitles((ListView) main.findViewById(R.id.course_list)).contains("Writing mails")
                && OldUiTests.courseTitles((ListView) main.findViewById(R.id.course_list)).contains("Security basics"));
        final ListView list = (ListView) main.findViewById(R.id.course_list);

        OldUiTests.pickCategory(main, "Office", "Office software");
        OldUiTests.waitUntil("category list", () -> OldUiTests.courseTitles(list).size() == 2);
        assertEquals("Office tools", OldUiTests.courseTitles(list).get(0));
        assertEquals("Writing mails", OldUiTests.courseTitles(list).get(1));
    }
}
