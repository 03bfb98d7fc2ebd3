package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * U2, the teacher home's menu: the course library opens its zone, the lectures cell only tells
 * that it is coming, and "my achievements" shows the page stored at login and shares it through
 * the platform's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class U2TeacherHomeTest {

    /**
     * The same URL is expected both as the web view's loaded page and at the end of the shared
     * text.
     */
    private static final String PAGE = "http://learning-portal.example/achievement?employeeNumber=00100001";

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        // The share preferences are written after TeacherTests.signIn, which resets the records
        // first, so these values are in place for the test.
        TeacherTests.signIn();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putString(app, "hu_share_wechat_url", PAGE);
        SharedPreferencesUtil.putString(app, "hu_share_wechat_title", "My teaching year");
        SharedPreferencesUtil.putString(app, "hu_share_wechat_content", "12 lectures, 36 hours");
    }

    @Test
    public void U2_menuAndAchievements() throws Exception {
        HuMainActivity home = TeacherTests.home();
        // Cell 2 starts an intent by action name, not by class, and carries zone 3508.
        Intent zone = TeacherTests.menu(home, 2);
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneDetailActivity", zone.getAction());
        assertEquals("3508", zone.getStringExtra("zoneId"));
        TeacherTests.menu(home, 8);
        // Cell 8 starts nothing; it only shows a toast.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        // Cell 7 shows the web view inside the home instead of starting an activity.
        TeacherTests.menu(home, 7);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_h5_webview).getVisibility());
        assertEquals(PAGE, shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());

        home.findViewById(R.id.iv_share).performClick();
        // The share panel is a PopupWindow, and the application's shadow keeps the latest one
        // shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_wechat_moment).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline and the page URL; the stored content string is
        // not part of it.
        assertEquals("My teaching year\n" + PAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        // Back closes the web view first rather than the activity. The top-left button is what
        // finishes the home.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.rl_h5_webview).getVisibility());
        home.findViewById(R.id.tv_teacher_top_left).performClick();
        assertTrue(home.isFinishing());
    }
}
