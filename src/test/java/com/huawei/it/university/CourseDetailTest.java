/*
 * Reaches the course detail the way a teacher does, from the home through the plans or invitations
 * list, or builds it directly from an intent, and checks what its action button offers against the
 * server. openFromList chains the home, ClassPlansAndInviteTest.listOf and a row click into a
 * built detail activity; title reads the top bar, and courseView finds a course's block in the
 * class's week. Accepting, booking, cancelling and declining change the server's state, and each
 * step is checked through the toast text and the button labels shown after the detail reloads.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.common.widget.CourseView;
import com.huawei.it.university.coursesbooking.CoursesBookingDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The course detail as the plans and invitations lists open it: accept an invitation, cancel
 * it again, book an open course of the class, the class's documents; courses booked by others and
 * locked courses offer nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void acceptAnInvitationThenCancelIt() throws Exception {
        final CoursesBookingDetailActivity detail = openFromList(R.id.ll_teacher_please, 0);
        final TextView accept = (TextView) detail.findViewById(R.id.btn_accept);
        final TextView refuse = (TextView) detail.findViewById(R.id.btn_refuse);
        // The wait needs the decline button shown as well as the title, so the labels compared
        // next are those of the loaded invitation.
        TeacherTests.waitUntil("the invitation", () -> title(detail).equals("Data analysis") && refuse.isShown());
        assertEquals("Accept Decline", accept.getText() + " " + refuse.getText());
        AreaScreens.assertShown(accept);
        accept.performClick();
        TeacherTests.waitUntil("booked", () -> "Booked".equals(TeacherTests.lastToast()));
        // The detail reloads: the course is now mine and far enough ahead to cancel.
        TeacherTests.waitUntil("cancel offered", () -> !refuse.isShown() && accept.isShown());
        assertEquals("Cancel", accept.getText().toString());

        // The same button, now relabelled, sends the cancel; the test ends on its toast.
        accept.performClick();
        TeacherTests.waitUntil("cancelled", () -> "Cancelled".equals(TeacherTests.lastToast()));
    }

    /**
     * Runs on a 360 by 640 dp screen, so layout gives the document rows and the timetable real
     * heights, which the test asserts.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void planShowsItsDocuments() throws Exception {
        CoursesBookingDetailActivity detail = openFromList(R.id.ll_teacher_plan, 0);
        final TextView count = (TextView) detail.findViewById(R.id.tv_cailiao);
        // The count label is the first sign that the documents have loaded: two documents give
        // Documents (2).
        TeacherTests.waitUntil("two documents", () -> count.getText().toString().equals("Documents (2)"));

        ListView documents = (ListView) detail.findViewById(R.id.listview_cailiao);
        // The adapter count includes the footer, so two documents plus one footer give 3.
        TeacherTests.waitUntil("document rows", () -> documents.getAdapter().getCount() == 3);
        // Both documents and the footer below them are laid out, each row with its own height.
        TeacherTests.waitUntil("rows laid out", () -> documents.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue("row " + i + " has height", documents.getChildAt(i).getHeight() > 0);
        }
        assertTrue("the week's timetable keeps room", detail.findViewById(R.id.scv).getHeight() > 0);
        // Clicking the first document starts an action-based intent whose params carry that
        // document's download address and its type.
        shadowOf(documents).performItemClick(0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.huawei.it.iclass.webdoc.WebDocsPlayActivity", play.getAction());
        assertTrue(play.getStringExtra("params").contains("servlet/attachementDownloadServlet?id=doc1','type':'pdf'"));
    }

    /** In Chinese: the open course's button books (预约), then cancels (取消). */
    @Test
    @Config(qualifiers = "zh")
    public void otherCoursesOfTheClass() throws Exception {
        final CoursesBookingDetailActivity detail = openFromList(R.id.ll_teacher_plan, 1);
        final TextView accept = (TextView) detail.findViewById(R.id.btn_accept);
        // Course 1004 is this teacher's plan in the week opened from the second plan row. The wait
        // also needs its block drawn before it is clicked.
        TeacherTests.waitUntil("my plan", () -> title(detail).equals("Cloud network") && courseView(detail, "1004") != null);

        courseView(detail, "1004").performClick();
        // Tapping the teacher's own course in the week hides the action button.
        assertEquals(View.GONE, accept.getVisibility());

        courseView(detail, "1002").performClick();
        // Tapping another course's block switches the detail in place: the title changes at once,
        // with no wait, and the button offers booking.
        assertEquals("Cloud storage", title(detail));
        assertEquals("预约", accept.getText().toString());
        accept.performClick();
        TeacherTests.waitUntil("booked", () -> "已预约".equals(TeacherTests.lastToast()));
        TeacherTests.waitUntil("cancel offered", () -> "取消".equals(accept.getText().toString()));
    }

    /** A course booked by 00100002 is not offered for cancel to employee 0010000. */
    @Test
    public void courseBookedByAnotherNumberHoldingMineOffersNothing() throws Exception {
        // 0010000 is a prefix of 00100002, and the hidden button shows that the booker's number is
        // not matched by prefix.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "hu_employeenumber", "0010000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursesBookingDetailActivity.class)
                .putExtra(CoursesBookingDetailActivity.HU_CLASSID, "501")
                .putExtra(CoursesBookingDetailActivity.HU_COURSELISTID, "1004")
                .putExtra(CoursesBookingDetailActivity.HU_COURSEDATE, "2036-03-12");
        final CoursesBookingDetailActivity detail = Robolectric.buildActivity(CoursesBookingDetailActivity.class, intent).setup().get();
        TeacherTests.waitUntil("the class's week", () -> courseView(detail, "1004") != null);
        assertEquals("no cancel", View.GONE, detail.findViewById(R.id.btn_accept).getVisibility());
    }

    /** Opens the plans or invitations from the teacher home and the detail of a row. */
    private static CoursesBookingDetailActivity openFromList(int homeItem, int row) throws Exception {
        // Each call builds a fresh home. listOf waits for two rows, so row must be 0 or 1.
        HuMainActivity home = Robolectric.buildActivity(HuMainActivity.class).setup().get();
        home.findViewById(homeItem).performClick();
        ListView list = ClassPlansAndInviteTest.listOf(shadowOf(home).getNextStartedActivity());
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(CoursesBookingDetailActivity.class, intent).setup().get();
    }

    private static String title(Activity detail) {
        // The top bar's centre text, which the tests expect to follow the selected course's name.
        return ((TextView) detail.findViewById(R.id.tv_center)).getText().toString();
    }

    /** The block of a course in the week shown, or null. */
    private static CourseView courseView(Activity detail, String courseListId) {
        // Every child of the week view is cast to CourseView, so a child of any other type would
        // throw here.
        ViewGroup week = (ViewGroup) detail.findViewById(R.id.courseListView);
        for (int i = 0; i < week.getChildCount(); i++) {
            CourseView view = (CourseView) week.getChildAt(i);
            // Comparing from the argument's side means a course with no course-list id does not
            // match and does not throw.
            if (courseListId.equals(view.getCourse().hu_courselistid)) {
                return view;
            }
        }
        // Returning null lets the wait conditions keep waiting until the block is drawn.
        return null;
    }

    @Test
    public void refusedInvitationLeavesTheInvitations() throws Exception {
        // Row 1 of the invitations is Cloud storage, the invitation this test declines.
        CoursesBookingDetailActivity detail = openFromList(R.id.ll_teacher_please, 1);
        final View refuse = detail.findViewById(R.id.btn_refuse);
        TeacherTests.waitUntil("the invitation", () -> title(detail).equals("Cloud storage") && refuse.isShown());

        refuse.performClick();
        TeacherTests.waitUntil("declined", () -> "Declined".equals(TeacherTests.lastToast()));
        // A new home and a new list screen are built so the invitations are read from the server
        // again after the decline.
        HuMainActivity home = Robolectric.buildActivity(HuMainActivity.class).setup().get();
        home.findViewById(R.id.ll_teacher_please).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The list is built by hand instead of with listOf, which waits for two rows and would
        // never see the single row that remains.
        ClassPlansAndInviteActivity invites = Robolectric.buildActivity(ClassPlansAndInviteActivity.class, intent).setup().get();
        final ListView list = (ListView) invites.findViewById(R.id.lv_plans);
        TeacherTests.waitUntil("one invitation", () -> list.getChildCount() == 1);
        assertEquals("Data analysis", ClassPlansAndInviteTest.courseAt(list, 0));
    }
}
