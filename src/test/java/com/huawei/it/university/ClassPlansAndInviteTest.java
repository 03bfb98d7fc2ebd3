/*
 * Opens the teacher home, taps the plans item and then the invitations item, and checks each list
 * against the server's records; both items start the same list screen class, which listOf builds
 * and waits on. The plans list puts Data analysis before Cloud network, and its first row starts
 * the course detail with class 502, course list 2001 and course CL300; the invitations list puts
 * Data analysis before Cloud storage. A second test switches to an employee number that has no
 * courses and checks the empty view and its booking link.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.coursesbooking.CoursesBookingDetailActivity;
import com.huawei.it.university.coursesbooking.activity.CoursesBookingCalendarActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Class plans and teaching invitations as the teacher home's plan and invite items open them:
 * the confirmed courses in time order, the invitations in push order, and a tap opens the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassPlansAndInviteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void plansAndInvitationsOpenTheDetail() throws Exception {
        // The home is built directly, so the clicks below start activities from this instance and
        // shadowOf(home) records them in order.
        HuMainActivity home = Robolectric.buildActivity(HuMainActivity.class).setup().get();
        home.findViewById(R.id.ll_teacher_plan).performClick();
        final ListView plans = listOf(shadowOf(home).getNextStartedActivity());
        assertEquals("Data analysis", courseAt(plans, 0));
        assertEquals("Cloud network", courseAt(plans, 1));

        shadowOf(plans).performItemClick(0);
        // The list's context is the list screen activity, and its started intents hold the detail.
        Intent detail = shadowOf((Activity) plans.getContext()).getNextStartedActivity();
        assertEquals(CoursesBookingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("hu_classid"));
        assertEquals("2001", detail.getStringExtra("hu_courselistid"));
        assertEquals("CL300", detail.getStringExtra("courseId"));
        assertEquals(1, detail.getIntExtra("fromWhere", -1));

        home.findViewById(R.id.ll_teacher_please).performClick();
        // Each click on the home queues one started intent. The plans intent was taken above, so
        // this one is the invitations intent.
        ListView invites = listOf(shadowOf(home).getNextStartedActivity());
        assertEquals("Data analysis", courseAt(invites, 0));
        assertEquals("Cloud storage", courseAt(invites, 1));
    }

    /** Opens the list screen of the intent and waits for its two rows. */
    static ListView listOf(Intent intent) throws Exception {
        assertEquals(ClassPlansAndInviteActivity.class.getName(), intent.getComponent().getClassName());
        ClassPlansAndInviteActivity screen = Robolectric.buildActivity(ClassPlansAndInviteActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_plans);
        // getChildCount counts laid-out rows, so this wait also makes sure getChildAt(0) and
        // getChildAt(1) exist for courseAt.
        TeacherTests.waitUntil("two rows", () -> list.getChildCount() == 2);
        return list;
    }

    /** The course name a row shows. */
    static String courseAt(ListView list, int position) {
        // getChildAt indexes visible children. That matches the adapter position only while the
        // list is scrolled to its top, as it is here.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_course_name)).getText().toString();
    }

    @Test
    public void noPlansOfferToBook() throws Exception {
        // user04 has no courses.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "hu_employeenumber", "00100004");
        // The screen is started directly with from_flag 1 rather than through the home, so no home
        // is needed to reach the empty state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassPlansAndInviteActivity.class).putExtra("from_flag", 1);
        ClassPlansAndInviteActivity plans = Robolectric.buildActivity(ClassPlansAndInviteActivity.class, intent).setup().get();
        final View empty = plans.findViewById(R.id.llt_empty);
        TeacherTests.waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No teaching plans", TeacherTests.textOf(plans, R.id.no_plan_icon_direcplan));

        // The title beside the back arrow in the top bar's one row; the offer to book below the empty text.
        AreaScreens.assertShown(plans.findViewById(R.id.tv_center));
        assertEquals("Course booking", TeacherTests.textOf(plans, R.id.tv_jump_to_yueke));
        // The tap's result names the calendar as the started component.
        assertEquals(CoursesBookingCalendarActivity.class.getName(), AreaScreens.tap(plans, R.id.tv_jump_to_yueke).getComponent().getClassName());
    }
}
