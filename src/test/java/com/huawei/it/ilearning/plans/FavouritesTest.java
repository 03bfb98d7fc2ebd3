/*
 * Covers the favourites screen, whose four tabs are fragments at positions 0 to 3: courses, exams,
 * face-to-face classes and MOOCs. open starts the screen by its action string, and list picks a
 * tab's fragment by its position and finds that tab's list by id. Tabs 0 and 1 use
 * learning_plane_listView, while tabs 2 and 3 use myCollect_sml. Each test waits until the adapter
 * exists and has the expected count before it taps rows or reads them. The swipe delete is checked
 * both in the list and by asking the server directly.
 */
package com.huawei.it.ilearning.plans;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.huawei.it.ilearning.home.HomeTests;
import com.huawei.it.ilearning.plans.entity.V2MyCollectResultEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LearningServer;

/** My favourites in four tabs: courses, exams, face-to-face classes and MOOCs. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void courseFavouritesNewestFirstAndATapOpensTheCourse() {
        V2MyLearningPlanActivity favourites = open();
        ListView courses = list(favourites, 0, R.id.learning_plane_listView);
        // The adapter can still be null while the fragment loads, hence the null check before
        // getCount.
        await(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
        // Row 0 must be the newest favourite, "Onboarding".
        assertEquals("Onboarding", ((V2MyCollectResultEntity) courses.getAdapter().getItem(0)).getRelationName());
        assertRowShown(courses);

        // Taps the second row (position 1, id 1) with no view; its course opens with courseId
        // 1002.
        courses.performItemClick(null, 1, 1);
        Intent course = shadowOf(favourites).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", course.getAction());
        assertEquals(1002, course.getIntExtra("courseId", 0));
    }

    @Test
    public void faceToFaceTabOpensTheClassAndMoocTabStaysClosed() {
        V2MyLearningPlanActivity favourites = open();
        // Position 2 is the face-to-face tab, whose list uses the myCollect_sml id.
        ListView classes = list(favourites, 2, R.id.myCollect_sml);
        await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 1);
        classes.performItemClick(null, 0, 0);
        // The class row starts a screen with the int extra ftfId 501.
        assertEquals(501, shadowOf(favourites).getNextStartedActivity().getIntExtra("ftfId", 0));

        ListView moocs = list(favourites, 3, R.id.myCollect_sml);
        await(() -> moocs.getAdapter() != null && moocs.getAdapter().getCount() == 1);
        moocs.performItemClick(null, 0, 0);
        // A tap on a MOOC row starts nothing, so the queue of started intents stays empty.
        assertEquals(null, shadowOf(favourites).getNextStartedActivity());
    }

    @Test
    public void theOtherTabsShowTheirRowsWhenTapped() {
        V2MyLearningPlanActivity favourites = open();
        // The arrays are indexed by tab - 1, so tab 1 (exams) reads learning_plane_listView and
        // tabs 2 and 3 read myCollect_sml.
        int[] tabs = {R.id.rbt_exam_collect, R.id.rbt_face_collect, R.id.rbt_mooc_collect};
        int[] lists = {R.id.learning_plane_listView, R.id.myCollect_sml, R.id.myCollect_sml};
        // Tab 0 is skipped because it is already shown at open.
        for (int tab = 1; tab <= 3; tab++) {
            favourites.findViewById(tabs[tab - 1]).performClick();
            assertRowShown(list(favourites, tab, lists[tab - 1]));
        }
    }

    @Test
    public void swipeDeleteTakesTheFavouriteOff() throws Exception {
        V2MyLearningPlanActivity favourites = open();
        ListView courses = list(favourites, 0, R.id.learning_plane_listView);
        await(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
        // Row 0 is "Onboarding", the newest favourite, so that one is deleted.
        HomeTests.swipeAndTapMenu(courses, 0);
        await(() -> courses.getAdapter().getCount() == 2);
        // Asks the server for the account's favourites, so the check covers the server's state and
        // not only the adapter's.
        String left = ask("ilearning/v2/imobile/mbFavoirteService/findMyFavorite", "w3Account=user01&type=1&currentPage=1&pageSize=10");
        assertTrue(left.contains("Product tour") && !left.contains("Onboarding"));
    }

    private static V2MyLearningPlanActivity open() {
        return Robolectric.buildActivity(V2MyLearningPlanActivity.class,
                new Intent("com.huawei.it.ilearning.plans.V2MyLearningPlanActivity")).setup().get();
    }

    private static ListView list(V2MyLearningPlanActivity favourites, int tab, int id) {
        // Relies on the fragments being listed in tab order; getView() is null until the fragment
        // has created its view.
        Fragment page = favourites.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) page.getView().findViewById(id);
    }
}
