/*
 * Drives the booking calendar against the server's records: the home's first menu cell starts the
 * calendar, the course list loads, one course row turns the same list into its March 2036 month, a
 * marked day lists its sessions, and a session starts the course detail with course-list id 1002,
 * class id 501 and a fromWhere of 4. The clock is pinned to 2036-03-01 before each test and
 * released after it, so the calendar opens on the month that holds the sessions.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.university.coursesbooking.CoursesBookingDetailActivity;
import com.huawei.it.university.coursesbooking.activity.CoursesBookingCalendarActivity;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bookable-course calendar as the teacher home's first menu cell opens it: a course row
 * opens its month, a day lists its sessions and a session opens the course detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingCalendarTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
        // The calendar opens on today's month: the records' sessions are in March 2036.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(2036, 3, 1).toDate().getTime());
    }

    @After
    public void clock() {
        // Restores Joda's system clock so that later tests in the same run do not see the pinned
        // date.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void aDayOfACourseOpensItsSession() throws Exception {
        Intent intent = TeacherTests.menu(TeacherTests.home(), 0);
        assertEquals(CoursesBookingCalendarActivity.class.getName(), intent.getComponent().getClassName());
        CoursesBookingCalendarActivity calendar = Robolectric.buildActivity(CoursesBookingCalendarActivity.class, intent).setup().get();
        final ListView courses = (ListView) calendar.findViewById(R.id.mListView);
        TeacherTests.waitUntil("the courses", () -> TeacherTests.findText(courses, "Cloud storage") != null);

        // The course list, the month and the day's sessions all appear in this one ListView, so
        // each later lookup searches courses again.
        shadowOf(courses).performItemClick(0);
        TeacherTests.waitUntil("March 2036", () -> TeacherTests.findText(courses, "2036-03") != null);
        // The day cell is waited on until it has a background, not only until it exists, and only
        // then is it clicked.
        TeacherTests.waitUntil("its days", () -> TeacherTests.findText(courses, "12").getBackground() != null);
        TeacherTests.findText(courses, "12").performClick();
        View session = TeacherTests.findText(courses, "Cloud storage 14:00-17:00");
        assertNotNull(session);

        session.performClick();
        Intent detail = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CoursesBookingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("hu_courselistid"));
        assertEquals("501", detail.getStringExtra("hu_classid"));
        assertEquals(4, detail.getIntExtra("fromWhere", -1));
    }
}
