/*
 * Opens the teaching records screen from the teacher home and checks its rows against the server's
 * records. A second test switches to an employee number with no records and checks that the empty
 * text is laid out and shown. Menu cells 3 and 4 both start CoursesRecordActivity, but only cell
 * 3's intent is run.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.coursesrecord.CoursesRecordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Teaching records and pay as the teacher home's record and pay cells open them: the teacher's
 * own courses, newest first, with hours, satisfaction, pay and its status; without any, the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesRecordTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void recordsAndPay() throws Exception {
        HuMainActivity home = TeacherTests.home();
        // Cell 4 is checked only for the screen it starts.
        assertEquals(CoursesRecordActivity.class.getName(), TeacherTests.menu(home, 4).getComponent().getClassName());
        Intent intent = TeacherTests.menu(home, 3);
        CoursesRecordActivity records = Robolectric.buildActivity(CoursesRecordActivity.class, intent).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.mListView);
        // The wait is on laid-out children rather than the adapter, so getChildAt can read both
        // rows below.
        TeacherTests.waitUntil("two records", () -> list.getChildCount() == 2);

        // Each text is looked up inside its own row, so these checks also fix the order of the
        // rows.
        assertNotNull(TeacherTests.findText(list.getChildAt(0), "Course:Data analysis"));
        assertNotNull(TeacherTests.findText(list.getChildAt(0), "2.5hours"));
        assertNotNull(TeacherTests.findText(list.getChildAt(0), "Unpaid"));
        assertNotNull(TeacherTests.findText(list.getChildAt(1), "1200"));
        assertNotNull(TeacherTests.findText(list.getChildAt(1), "4.8"));
        // This check runs over the whole list: no row may show Office tools.
        assertFalse(TeacherTests.shows(list, "Office tools"));
    }

    @Test
    public void noRecordsShowTheEmptyText() throws Exception {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "hu_employeenumber", "00100004");
        CoursesRecordActivity records = Robolectric.buildActivity(CoursesRecordActivity.class, TeacherTests.menu(TeacherTests.home(), 3)).setup().get();
        final View empty = records.findViewById(R.id.tvw_empty);
        TeacherTests.waitUntil("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        // isShown and a positive height prove the empty text is really laid out, not only flagged
        // visible. The expected text comes from the app's string resource, so it follows the
        // locale.
        assertTrue(empty.isShown() && empty.getHeight() > 0 && TeacherTests.shows(empty, records.getString(R.string.havenothingdata)));
    }
}
