/*
 * Covers V2MainActivity as opened from the welcome screen, and supplies fromWelcome, which the
 * other home tests use to reach the same state. The first test checks the bottom tabs, the switch
 * to the course fragment and where the top bar's buttons lead. The second test opens the Mine tab,
 * marks type 3 notices read through V2MineService, sets the static refresh flag and then pauses
 * and resumes so the counts are asked for again. The records are reset before each test, so
 * notices read in one test are unread again in the next.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.huawei.it.ilearning.home.course.fragment.V2CourseFragment;
import com.huawei.it.ilearning.home.main.fragment.V2ThirdHomeFragment;
import com.huawei.it.ilearning.home.mine.service.V2MineService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The new main screen (V2MainActivity) as the welcome screen opens it for a CBG user: four
 * tabs, the top bar, and the red dot of unread notices that the host keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /** The intent of WelcomeWithoutW3Activity.jumpMain for a CBG user. */
    static ActivityController<V2MainActivity> fromWelcome() {
        // The intent is built on the application context, because no activity exists yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2MainActivity.class);
        // The cast picks the putExtra(String, String) overload, so the extra is present with a
        // null value.
        intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", (String) null);
        intent.putExtra("com.huawei.intent.action.task", new ArrayList<String>());
        intent.putExtra("isChangeUser", false);
        // setup() runs create, start, resume and makes the window visible, so the views exist when
        // this returns.
        return Robolectric.buildActivity(V2MainActivity.class, intent).setup();
    }

    @Test
    public void fourTabsTopBarAndTabSwitch() throws Exception {
        V2MainActivity main = fromWelcome().get();
        assertEquals(Arrays.asList("Home", "Courses", "Zones", "Me"),
                HomeTests.shownTexts(main.findViewById(R.id.ll_main_bottom)));
        // The home tab starts out selected.
        assertTrue(main.findViewById(R.id.v2_main_tab_home).isSelected());
        assertTrue(main.getHomeFragment() instanceof V2ThirdHomeFragment);

        // The tab fragments are found by tag, with "1" used for courses and "3" for mine in these
        // tests.
        main.findViewById(R.id.v2_main_tab_course).performClick();
        HomeTests.waitUntil("course tab shown", () -> {
            Fragment course = main.getSupportFragmentManager().findFragmentByTag("1");
            return course instanceof V2CourseFragment && course.isVisible();
        });
        assertTrue(main.getHomeFragment().isHidden());
        assertEquals(View.GONE, main.findViewById(R.id.v2_main_sub_tabs).getVisibility());

        TopBarView title = (TopBarView) main.findViewById(R.id.titleView);
        // getNextStartedActivity removes the intent it returns, so the next call sees the intent
        // started after it; search is started by action, not by component.
        title.getCenterView().performClick();
        assertEquals("com.huawei.it.ilearning.home.seacher.V2SearchHomeActivity",
                shadowOf(main).getNextStartedActivity().getAction());
        // Leaving for the old main screen also finishes this one.
        title.getLeftView().performClick();
        assertEquals("com.huawei.it.ilearning.android.activity.MainActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** The red dot follows the server's unread counts and is asked again once a notice was opened. */
    @Test
    public void unreadNoticesShowTheRedDotUntilRead() throws Exception {
        ActivityController<V2MainActivity> controller = fromWelcome();
        V2MainActivity main = controller.get();
        // The Mine fragment and its grid exist only after this tab has been opened once, and
        // redDotShown reads them.
        main.findViewById(R.id.v2_main_tab_mine).performClick();
        HomeTests.waitUntil("red dot on the messages entry", () -> redDotShown(main));

        final AtomicBoolean read = new AtomicBoolean();
        // Request code 8 marks notices of type "3" read.
        V2MineService.updateUserNoticeToRead(main, 8, new EntityCallbackHandlerExtra() {
            @Override
            public void onSuccess(int requestCode, ResultEntity re) {
                read.set(true);
            }

            @Override
            public void onFinish(int requestCode) {
            }
        }, "3");
        HomeTests.waitUntil("notices of type 3 read", read::get);
        // The setter is static, so the flag holds whatever activity instance runs onResume next.
        V2MainActivity.setIsfreashNoReadNotice(true);
        controller.pause().resume();
        HomeTests.waitUntil("red dot gone", () -> !redDotShown(main));
    }

    /** The messages entry is the fifth cell of the mine grid. */
    private static boolean redDotShown(V2MainActivity main) {
        // Null is possible until the Mine tab has built its view; false lets waitUntil keep
        // polling instead of failing.
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("3");
        if (mine == null || mine.getView() == null) {
            return false;
        }
        GridView grid = (GridView) mine.getView().findViewById(R.id.mime_gridview);
        // A fresh cell from the adapter reflects the current counts, where an attached child could
        // still show an older state.
        View cell = grid.getAdapter().getView(4, null, grid);
        return cell.findViewById(R.id.item_news).getVisibility() == View.VISIBLE;
    }
}
