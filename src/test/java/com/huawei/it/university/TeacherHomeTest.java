/*
 * Follows a teacher from the main screen of user01, through the teacher button and the launch ad's
 * two pages, to the teacher home, then taps that home's menu grid. Menu positions 2, 8 and 7 are
 * tapped in turn: a zone intent with id 3508, a toast, and the achievements web panel with its
 * share flow. Back then hides the panel, and the top-left button finishes the home. A second test
 * checks that user02, who has no teacher record, lands on the regular main screen with the button
 * not shown.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.StartFlow;
import com.huawei.it.university.ad.activity.ADActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The teacher home as a teacher reaches it: the teacher button of the main screen that the
 * welcome screen opens (through the launch ad of the records); its menu: the course library opens
 * its zone, the lectures cell only tells that it is coming, and "my achievements" shows the page
 * stored at login and shares it through the platform's share sheet. A user without a teacher
 * record has no teacher button.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

    /**
     * The page for employee number 00100001, the number TeacherTests stores; the web view must
     * load it and the shared text must end with it.
     */
    private static final String PAGE = "http://learning-portal.example/lecture?employeeNumber=00100001";

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void menuAndAchievements() throws Exception {
        Activity main = StartFlow.mainScreen("user01");
        TextView teacher = (TextView) main.findViewById(R.id.v2_main_teacher);
        // isShown also needs every parent to be visible, so the button must really be reachable on
        // screen.
        assertTrue(teacher.isShown());
        assertEquals("Lecturer", teacher.getText().toString());
        teacher.performClick();
        // The teacher button leads to the launch ad rather than straight to the home.
        final ADActivity ad = StartFlow.open(shadowOf(main).getNextStartedActivity());
        final ViewPager pages = (ViewPager) ad.findViewById(R.id.guidePages);
        // As in the ad test, the two pages appear only after the download, and the click on the
        // second page starts the home.
        TeacherTests.waitUntil("the ad pages", () -> pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(1);
        pages.getChildAt(1).performClick();
        // home(intent) builds the teacher home from that intent and waits until its menu grid has
        // an adapter.
        HuMainActivity home = TeacherTests.home(shadowOf(ad).getNextStartedActivity());

        // The course library cell, position 2, opens the zone detail by its action, with zone id
        // 3508.
        Intent zone = TeacherTests.menu(home, 2);
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneDetailActivity", zone.getAction());
        assertEquals("3508", zone.getStringExtra("zoneId"));
        // Position 8 starts no activity; only its toast is checked.
        TeacherTests.menu(home, 8);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        // Position 7 shows the web panel inside the home instead of starting an activity.
        TeacherTests.menu(home, 7);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_h5_webview).getVisibility());
        assertEquals(PAGE, shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());

        home.findViewById(R.id.iv_share).performClick();
        // The share sheet is a popup window, looked up through the application's shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_wechat_moment).performClick();
        // The share target wraps a send intent in a chooser, and the send intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the page address.
        assertEquals("Lecture hall\n" + PAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        // The first back press only hides the web panel; the home stays open.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.rl_h5_webview).getVisibility());
        home.findViewById(R.id.tv_teacher_top_left).performClick();
        // The top-left button finishes the home itself.
        assertTrue(home.isFinishing());
    }

    @Test
    public void noTeacherRecordNoTeacherButton() throws Exception {
        Activity main = StartFlow.mainScreen("user02");
        // Without a teacher record, the flow still ends on the regular main screen.
        assertEquals("com.huawei.it.ilearning.home.V2MainActivity", main.getClass().getName());
        assertFalse(main.findViewById(R.id.v2_main_teacher).isShown());
    }
}
