/*
 * Checks the welcome screen's timed close and the launch ad's three outcomes: its pages downloaded
 * and shown, no attachment id, and a failed download. Time is moved on by idling the main looper
 * for set durations, so the two-second close is checked just before and just after it falls. The
 * ad tests build ADActivity directly with the "ad_attachId" extra; the server has two pages for
 * ad1, and the download fails for nosuchad. Each test ends by checking which activity, if any, was
 * started next.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.ad.activity.ADActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The splash waves close themselves after two seconds; the launch ad downloads the pages of
 * its attachment, shows them, and the last page leads to the teacher home; without an
 * attachment it goes there at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAndAdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void splashClosesAfterTwoSeconds() {
        // No frames: the endless wave animations would keep Robolectric's legacy Matrix busy.
        ShadowChoreographer.setPaused(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 1900 ms followed by 200 ms straddles the two-second close: at 1900 ms the screen is
        // still open, and at 2100 ms it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(welcome.isFinishing());
        // It finishes without starting any other activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void adPagesThenTeacherHome() throws Exception {
        // The attachment id ad1 makes the ad download that attachment's pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class).putExtra("ad_attachId", "ad1");
        ActivityController<ADActivity> controller = Robolectric.buildActivity(ADActivity.class, intent).setup();
        final ADActivity ad = controller.get();
        final ViewPager pages = (ViewPager) ad.findViewById(R.id.guidePages);
        // The pager has two pages only after the download ends, hence the wait.
        TeacherTests.waitUntil("the ad pages", () -> pages.getAdapter().getCount() == 2);
        // Once the ad loads, its attachment id is saved in preferences under ad_attach_id.
        assertEquals("ad1", SharedPreferencesUtil.getString(ad, "ad_attach_id"));

        // Index 1 is the last of the two pages; a click on that page leads on to the teacher home.
        pages.setCurrentItem(1);
        pages.getChildAt(1).performClick();
        assertEquals(HuMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // The last page's 3-second skip, posted as it showed, opens no second teacher home.
        controller.pause().stop().destroy();
        // The activity is destroyed first, then the clock runs a full three seconds, past the
        // delay of the skip that the last page posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity consumes each intent it returns, so the home started by the click
        // is already taken and null means no further start.
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void noAttachmentGoesHome() {
        // Built with no intent extras, so there is no attachment id.
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        assertEquals(HuMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void failedAdDownloadGoesHome() throws Exception {
        // The server has no ad with this id, so the download fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class).putExtra("ad_attachId", "nosuchad");
        final ADActivity ad = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
        // The ad finishing marks the end of the failed download's fallback, so the started
        // activity is read only after it.
        TeacherTests.waitUntil("the teacher home", () -> ad.isFinishing());
        assertEquals(HuMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }
}
