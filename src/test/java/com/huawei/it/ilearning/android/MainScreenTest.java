/*
 * Opens the old main screen at a 360 by 640 dp phone configuration and checks its menus against
 * the shared test server, with test1 signed in before each test. fromWelcome builds the screen
 * with the welcome screen's extras and keeps the controller so close can destroy it. Menus, pages
 * and counts arrive asynchronously, so each check waits with OldUiTests.waitUntil before
 * asserting.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.CourseFragmentActivity;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.home.HomeFragment;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The old main screen as the welcome screen opens it for a user without a CBG site: the left
 * menu switches the page, Case only says it is not available, the right menu shows the user's
 * unread messages; on a phone's screen its top bar shows the title drop-down and the right menu's button in one row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
    }

    /**
     * Null until fromWelcome runs; JUnit gives each test a new instance, so this never carries
     * over.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** The intent of WelcomeWithoutW3Activity.jumpMain for a user without a CBG site. */
    MainActivity fromWelcome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("com.huawei.intent.action.task", new ArrayList<Object>());
        intent.putExtra("isChangeUser", false);
        // setup runs create, start and resume, so the screen is fully shown when it is returned.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void menuSwitchesPagesCaseKeepsThePage() throws Exception {
        final MainActivity main = fromWelcome();
        // Waits for the home page first, so the switch below starts from a known page.
        OldUiTests.waitUntil("home page shown", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof HomeFragment);
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 0);
        assertTrue(OldUiTests.shownTexts(menu).contains("Course"));

        // Index 2 is the course entry; its click replaces the main content and sets the top title
        // to Course.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OldUiTests.waitUntil("course page shown", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof CourseFragmentActivity);
        assertEquals("Course", ((TextView) main.findViewById(R.id.home_tv_title)).getText().toString());

        // Index 4 is Case. It only toasts function_not, so both the shown fragment and the static
        // currentFragmentId stay on the course page.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        OldUiTests.waitUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.function_not), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof CourseFragmentActivity);
        assertEquals(MainActivity.COURSE, MainActivity.currentFragmentId);

        // At phone width the more button shows, and a tap on the centre title opens the drop-down.
        assertShown(main.findViewById(R.id.img_popw_more));
        tap(main.findViewById(R.id.rl_center_title));
        assertTrue("title drop-down open", main.getPopwindowItem().isShown());
    }

    @Test
    public void rightMenuShowsUnreadMessages() throws Exception {
        final MainActivity main = fromWelcome();
        final TextView messages = (TextView) main.findViewById(R.id.tvw_right_message_num);
        // The server's unread count is 1 and its view is made visible. The right menu is still
        // closed, so isShown stays false until btn_right opens it, while the remind icon in the
        // top bar already shows.
        OldUiTests.waitUntil("message count", () -> messages.getVisibility() == View.VISIBLE);
        assertEquals("1", messages.getText().toString());
        assertShown(main.findViewById(R.id.ivw_right_remind));
        assertFalse(messages.isShown());
        tap(main.findViewById(R.id.btn_right));
        OldUiTests.waitUntil("right menu open", () -> messages.isShown());
    }
}
