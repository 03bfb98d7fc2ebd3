/*
 * Drives the choice home's icon grid from the main screen into V2HomeMoreActivity and back,
 * checking the reordered icons both on the server and on the home. The main screen comes from
 * MainScreenTest.fromWelcome, the tap on the eighth icon is read back as a started intent, and the
 * More screen is then built from that intent, since Robolectric does not start it by itself. Every
 * step waits through HomeTests.waitUntil, which advances the main looper so layout, posted work
 * and server callbacks run between checks. The server is started once for the class, and its
 * records are reset before each test, so an order saved here does not carry over.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.main.fragment.V2ThirdHomeFragment;
import com.huawei.it.ilearning.home.main.service.V2HomeService;
import com.huawei.it.ilearning.home.more.V2HomeMoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home icons reordered by drag (V2HomeMoreActivity) as the choice home's "More" icon
 * (link /manage) opens it: the new order is sent when the screen is left and the home shows it on
 * its return. The screen keeps its own "More" icon out of its grid, and not off the home's list.
 */
@RunWith(RobolectricTestRunner.class)
public class IconOrderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /**
     * Each cell is built through the adapter rather than read from the laid-out children, so cells
     * that are not attached count too; every TextView shown in a cell adds its text, so a cell
     * with two labels adds two names.
     */
    private static List<String> icons(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.addAll(HomeTests.shownTexts(grid.getAdapter().getView(i, null, grid)));
        }
        return names;
    }

    /**
     * Only the attached children are read, in the order the RecyclerView shows them now, so during
     * a drag the list follows the items as they move.
     */
    private static List<String> icons(RecyclerView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.addAll(HomeTests.shownTexts(grid.getChildAt(i)));
        }
        return names;
    }

    /** A finger put on one icon and moved onto another, in steps of a frame each. */
    private static void drag(RecyclerView grid, View from, View to) throws Exception {
        // Every event of the gesture carries this same downTime, which marks them as one touch
        // sequence.
        long down = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // Past the middle of the target, so the dragged icon's edge passes the target's.
        float toX = to.getLeft() + to.getWidth() * 3 / 4f;
        float toY = to.getTop() + to.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each a tenth of the way; at step 5, for example, the finger is
        // halfway between x and toX.
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            // The condition already holds, so this idles the main looper once for 50 ms, letting
            // the drag code's posted frames run before the next move.
            HomeTests.waitUntil("a frame", () -> true);
        }
        // The release happens at the target point, where the drop puts the dragged icon.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void draggedIconOrderShowsOnTheHome() throws Exception {
        ActivityController<V2MainActivity> controller = MainScreenTest.fromWelcome();
        V2MainActivity main = controller.get();
        V2ThirdHomeFragment home = (V2ThirdHomeFragment) main.getHomeFragment();
        // The choice page is created after the home fragment, so the wait covers the fragment, its
        // view and the grid in turn.
        HomeTests.waitUntil("choice page", () -> home.getV2ChoiceHomeFragment() != null
                && home.getV2ChoiceHomeFragment().getView() != null
                && home.getV2ChoiceHomeFragment().getView().findViewById(R.id.advertisement) != null);
        GridView grid = (GridView) home.getV2ChoiceHomeFragment().getView().findViewById(R.id.advertisement);
        // Seven icons plus More make eight; the final check below expects the same eight names.
        HomeTests.waitUntil("icons", () -> icons(grid).size() == 8);
        // More, the eighth icon, is seen whole on the first page, four icons a row.
        View icon = grid.getChildAt(7);
        AreaScreens.assertShown(icon);
        // Position 7 and id 7 pick More.
        grid.performItemClick(icon, 7, 7);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V2HomeMoreActivity.class.getName(), opened.getComponent().getClassName());

        V2HomeMoreActivity more = Robolectric.buildActivity(V2HomeMoreActivity.class, opened).setup().get();
        RecyclerView icons = (RecyclerView) more.findViewById(R.id.home_more_gv);
        // More is not among the seven items here, and a non-zero width on the third child means
        // layout has run, so the drag coordinates are real.
        HomeTests.waitUntil("icons laid out", () -> icons.getChildCount() == 7 && icons.getChildAt(2).getWidth() > 0);
        assertEquals(Arrays.asList("Tasks", "Plans", "Records", "Zones", "Exams", "MOOC", "CBG"), icons(icons));
        // Dragging Tasks from index 0 past the middle of index 2 shifts Plans and Records one
        // place left, which gives Plans, Records, Tasks.
        drag(icons, icons.getChildAt(0), icons.getChildAt(2));
        HomeTests.waitUntil("moved", () -> icons(icons).subList(0, 3).equals(Arrays.asList("Plans", "Records", "Tasks")));

        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The order is checked on the server, not on the screen: each poll sends a fresh
        // getMobileIconList request, waits for its JSON, and compares where the two names first
        // occur.
        HomeTests.waitUntil("saved", () -> {
            String saved = HomeTests.answer(l -> V2HomeService.getMobileIconList(main, 1, l));
            return saved.indexOf("Tasks") > saved.indexOf("Records");
        });
        // Pausing and resuming the main screen makes the home read its icons again, and the grid
        // is looked up again inside the wait because the choice page may have rebuilt it.
        controller.pause().resume();
        HomeTests.waitUntil("the new order on the home", () -> icons((GridView) home.getV2ChoiceHomeFragment().getView()
                .findViewById(R.id.advertisement)).equals(Arrays.asList("Plans", "Records", "Tasks", "Zones", "Exams", "MOOC", "CBG", "More")));
    }
}
