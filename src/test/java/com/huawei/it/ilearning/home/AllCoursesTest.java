/*
 * Tests the course tab of V2MainActivity, reached from the welcome screen and held by the fragment
 * tagged "1". It checks the categories and their sub-categories, the intent a tap on the grid
 * starts, and selecting a category by name, as a home card does. HomeTests supplies the server,
 * the login and the waits on shown texts. courseView() returns null until that fragment and its
 * view exist, so each wait checks it first.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The all-courses tab (V2CourseFragment): the server's categories on the left, the
 * sub-categories of the chosen one on the right, a tap opens the course list of that
 * sub-category; a home card's name selects its category.
 */
@RunWith(RobolectricTestRunner.class)
public class AllCoursesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so the categories can be loaded from the server.
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Logs in before each test, ahead of the welcome screen.
        HomeTests.login();
    }

    private static View courseView(V2MainActivity main) {
        // The course tab's fragment is tagged "1", and is null until the tab has been opened.
        Fragment course = main.getSupportFragmentManager().findFragmentByTag("1");
        return course == null ? null : course.getView();
    }

    @Test
    public void categoriesThenSubCategoriesThenTheList() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_course).performClick();
        // The left list and the first category's sub-categories arrive later, so all five names
        // are awaited together.
        HomeTests.waitUntil("categories and the first one's sub-categories", () -> courseView(main) != null
                && HomeTests.shownTexts(courseView(main)).containsAll(
                        Arrays.asList("General", "Products", "Positions", "Security", "Office")));

        GridView grid = (GridView) courseView(main).findViewById(R.id.category);
        // Item 0 of the grid is the Security sub-category, id g11 in group general, as the
        // intent's extras below confirm.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The tap starts the course list, and getNextStartedActivity() returns that intent.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.home.course.NewCourseListActivity1", list.getAction());
        assertEquals("isfrombottomSeach", list.getStringExtra("isFromWhere"));
        assertEquals("g11", list.getStringExtra("id"));
        assertEquals("Security", list.getStringExtra("name"));
        assertEquals("general", list.getStringExtra("group"));
        assertEquals("generalLevelName2", list.getStringExtra("FilterKey"));
        assertTrue(list.getBooleanExtra("categoryIsGeneral", false));
    }

    /** As a home card's "more": from the home tab to the course tab, on the card's category. */
    @Test
    public void aCardNameSelectsItsCategory() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_course).performClick();
        HomeTests.waitUntil("first category", () -> courseView(main) != null
                && HomeTests.shownTexts(courseView(main)).contains("Security"));
        main.findViewById(R.id.v2_main_tab_home).performClick();

        // Switching to fragment 1 and selecting by name does what a home card's "more" does: the
        // course tab becomes selected and shows the Products sub-categories.
        main.switchFragment(1);
        main.selectCourseWithId("Products");
        assertTrue(main.findViewById(R.id.v2_main_tab_course).isSelected());
        HomeTests.waitUntil("sub-categories of Products", () -> courseView(main) != null
                && HomeTests.shownTexts(courseView(main)).containsAll(Arrays.asList("Routers", "Cloud")));
    }
}
