/*
 * Opens the four-tab teacher home on a 360x640 screen, with three unread messages already in
 * preferences, and walks its tabs using the AreaScreens helpers. tap returns the intent that a
 * click starts, so each button's target is checked by its component class. Tabs are switched by
 * setting the view pager's page directly. The personal centre is read only after it has loaded the
 * teacher from the server, and the test ends by closing the home from the first tab.
 */
package com.huawei.it.university;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static com.huawei.it.ilearning.AreaScreens.tapCloses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.coursesbooking.activity.CoursesBookingCalendarActivity;
import com.huawei.it.university.coursesrecord.CoursesRecordActivity;
import com.huawei.it.university.message.MessageCenterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The four-tab teacher home: the course-booking tab lists invitations and confirmed courses
 * under their headers, the personal centre shows the teacher's figures and roles, the message
 * icon opens the message centre and clears the unread count, and a key closes the home.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bookingAndPersonalCentreTabs() throws Exception {
        // Preset so that the top bar's badge shows 3 before the message centre clears it.
        SharedPreferencesUtil.putInt(RuntimeEnvironment.getApplication(), "sp_un_read_message_count", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView booking = (ListView) main.findViewById(R.id.mListView);
        // The booking list mixes two header rows with four course rows, so the count reaches 6
        // only once both lists have loaded.
        TeacherTests.waitUntil("two headers and four courses", () -> booking.getAdapter().getCount() == 6);
        assertNotNull(TeacherTests.findText(booking, "Waiting for reply"));
        assertNotNull(TeacherTests.findText(main.findViewById(R.id.tv_message), "3"));
        // The floating button opens the booking calendar.
        assertEquals(CoursesBookingCalendarActivity.class.getName(), tap(main, R.id.floatingActionButton).getComponent().getClassName());

        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(3);
        frames(main);
        // Searching from the root view finds texts anywhere in the window, not only under the name
        // view.
        final View mine = main.findViewById(R.id.tv_name).getRootView();
        // The teacher's name and figures come from the server, so the wait comes before the fixed
        // texts are checked.
        TeacherTests.waitUntil("the teacher", () -> TeacherTests.findText(mine, "User One") != null);
        assertNotNull(TeacherTests.findText(mine, "( 00100001 )"));
        // 36 and 4.75 must each be the whole text of some shown view, not part of a longer one.
        assertNotNull(TeacherTests.findText(mine, "36"));
        assertNotNull(TeacherTests.findText(mine, "4.75"));
        assertEquals("Senior", TeacherTests.textOf(main, R.id.tv_lecture));
        assertEquals("Gold", TeacherTests.textOf(main, R.id.tv_teacher_class));
        assertEquals(View.GONE, main.findViewById(R.id.ll_teacher_guide).getVisibility());
        // My lectures opens the course records, and my messages opens the message centre.
        assertEquals(CoursesRecordActivity.class.getName(), tap(main, R.id.ll_my_lecture).getComponent().getClassName());
        assertEquals(MessageCenterActivity.class.getName(), tap(main, R.id.ll_my_message).getComponent().getClassName());

        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(0);
        // The top bar's one row: back arrow, title, messages.
        assertShown(main.findViewById(R.id.tv_center));
        // Back on the first tab, the top bar's message button opens the message centre as well.
        Intent messages = tap(main, R.id.btn_right);
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());
        // Opening the centre clears the unread count, so the badge goes from 3 to GONE; the wait
        // lets that change run on the looper.
        TeacherTests.waitUntil("no unread count", () -> main.findViewById(R.id.tv_message).getVisibility() == View.GONE);

        // The first tab's back arrow closes the teacher home.
        tapCloses(main, R.id.rlt_btn_left);
    }
}
