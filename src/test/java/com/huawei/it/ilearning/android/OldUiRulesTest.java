/*
 * Checks, as user04 on the shared test server, three fallbacks the other old-UI tests rely on.
 * Each test builds one screen and polls with OldUiTests.waitUntil until its end state appears: the
 * empty view, a finished screen or an expiry toast.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.more.MessageActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the old UI's tests rest on: an empty answer shows the empty view, a course the server
 * does not have closes its detail, a practice opened without its id says it has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class OldUiRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user04");
    }

    @Test
    public void emptyAnswerShowsTheEmptyView() throws Exception {
        final MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.pdlv_message);
        // Waits for the empty view to be attached and visible, since the server's empty answer
        // arrives asynchronously.
        OldUiTests.waitUntil("empty view", () -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
        // The list may hold header and footer views; subtracting them from the adapter's count
        // must leave zero messages.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void missingCourseClosesItsDetail() throws Exception {
        Course course = new Course(1);
        // 9999 is a course id the server lacks; the detail must finish by itself, so the wait is
        // on isFinishing.
        course.setId(9999);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        final CourseDetail detail = Robolectric.buildActivity(CourseDetail.class, intent).setup().get();
        OldUiTests.waitUntil("closed", detail::isFinishing);
    }

    @Test
    public void practiceWithoutItsIdHasExpired() throws Exception {
        // Started with no extras, so no practice id is passed; the screen must toast
        // l_other_expired.
        final MyPractiseActivity practise = Robolectric.buildActivity(MyPractiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPractiseActivity.class)).setup().get();
        OldUiTests.waitUntil("expired notice", () -> practise.getString(R.string.l_other_expired).equals(ShadowToast.getTextOfLatestToast()));
        // No option views may be added to lly_option for the expired practice.
        assertTrue(((android.view.ViewGroup) practise.findViewById(R.id.lly_option)).getChildCount() == 0);
    }
}
