/*
 * Covers V2MyFaceActivity, reached through the Mine grid's entry 8 or built directly, with one
 * list fragment for each tab. The first test opens a training and leaves its class with the swipe
 * menu, the second leaves a class the server already dropped, and the third checks that recreating
 * the screen keeps its two fragments. list() relies on the order in the fragment manager, with
 * index 0 for in progress and 1 for finished, and titles() reads only the rows attached now.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.mine.module.myface.V2MyFaceActivity;
import com.huawei.it.ilearning.home.mine.service.V2MyFaceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * My face-to-face trainings (V2MyFaceActivity) as the mine tab opens them: in progress and
 * finished from the server, a tap opens the training, a swipe leaves its class.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFaceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    private static ListView list(V2MyFaceActivity face, int tab) {
        // The fragment order in getFragments decides which tab is read, so an extra fragment would
        // shift the indexes.
        Fragment fragment = face.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) fragment.getView().findViewById(R.id.mymooc_sml);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the first shown text of each attached row is taken as its title; a row without
            // text would throw here.
            titles.add(HomeTests.shownTexts(list.getChildAt(i)).get(0));
        }
        return titles;
    }

    @Test
    public void trainingsOpenAndLeave() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_mine).performClick();
        HomeTests.waitUntil("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.mime_gridview);
        // Entry 8 of the Mine grid opens the face-to-face trainings.
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V2MyFaceActivity.class.getName(), opened.getComponent().getClassName());

        V2MyFaceActivity face = Robolectric.buildActivity(V2MyFaceActivity.class, opened).setup().get();
        HomeTests.waitUntil("in progress", () -> titles(list(face, 0)).equals(Arrays.asList("Presenting with confidence")));
        // The finished tab is opened so its list is filled and laid out, then the in-progress tab
        // is shown again for the taps below.
        face.findViewById(R.id.rb_myface_over).performClick();
        HomeTests.waitUntil("finished", () -> titles(list(face, 1)).equals(Arrays.asList("Negotiation basics")));
        face.findViewById(R.id.rb_myface_ing).performClick();

        list(face, 0).performItemClick(list(face, 0).getChildAt(0), 0, 0);
        Intent ftf = shadowOf(face).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.ftf.V2FtfDetailActivity", ftf.getAction());
        // 501 is the training's id in the server's records; 0 is returned if the extra is missing.
        assertEquals(501, ftf.getIntExtra("ftfId", 0));

        // Leaving the only training in progress empties the list, which shows the no-data text,
        // and the refresh indicator must then be hidden.
        HomeTests.swipeAndTapMenu(list(face, 0), 0);
        HomeTests.waitUntil("no training in progress", () -> HomeTests.shownTexts(face.getWindow().getDecorView())
                .contains(face.getString(R.string.mymooc_nodata)));
        assertEquals(View.GONE, face.findViewById(R.id.mymooc_mRefresh_process_prv).getVisibility());
    }

    /** A training the server no longer holds: leaving it is refused, and the list comes back. */
    @Test
    public void refusedLeaveShowsTheListAgain() throws Exception {
        V2MyFaceActivity face = Robolectric.buildActivity(V2MyFaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), V2MyFaceActivity.class)).setup().get();
        HomeTests.waitUntil("in progress", () -> titles(list(face, 0)).equals(Arrays.asList("Presenting with confidence")));
        // Class 801 is left through the service first, so the server no longer holds it when the
        // swipe asks again; the answer is awaited and its content ignored.
        HomeTests.answer(listener -> V2MyFaceService.cancelMbClassMateUser(face, 1, listener, 801));

        HomeTests.swipeAndTapMenu(list(face, 0), 0);
        HomeTests.waitUntil("refused", () -> ShadowToast.getLatestToast() != null && face.getString(R.string.l_favorite_del_failure)
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast)).getText().toString()));
        // After the refusal the list is still shown.
        assertTrue(list(face, 0).isShown());
    }

    /** As a turn of the phone recreates the screen: the restored tabs are used, none is added. */
    @Test
    public void recreatedScreenKeepsItsTwoTabs() throws Exception {
        ActivityController<V2MyFaceActivity> controller = Robolectric.buildActivity(V2MyFaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), V2MyFaceActivity.class)).setup();
        HomeTests.waitUntil("in progress", () -> titles(list(controller.get(), 0)).equals(Arrays.asList("Presenting with confidence")));
        // recreate() destroys the activity and builds a new one from its saved state, with the
        // fragment manager restoring the earlier fragments.
        controller.recreate();
        V2MyFaceActivity face = controller.get();
        HomeTests.waitUntil("in progress again", () -> list(face, 0).getChildCount() > 0);
        // Exactly two fragments means the new screen used the restored ones and did not add more
        // on top.
        assertEquals(2, face.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("Presenting with confidence"), titles(list(face, 0)));
        face.findViewById(R.id.rb_myface_over).performClick();
        HomeTests.waitUntil("finished", () -> titles(list(face, 1)).equals(Arrays.asList("Negotiation basics")));
    }
}
