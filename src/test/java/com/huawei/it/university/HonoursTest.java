/*
 * Opens my honours from the home's menu cell 6 and checks the grid of two honours from the server,
 * the medal type that a tap passes, and the detail screen's remark and close button. A second test
 * switches to a teacher user id with no honours, starts the screen without an intent, and expects
 * the toast and an empty grid.
 */
package com.huawei.it.university;

import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.myhoner.MyHonerActivity;
import com.huawei.it.university.myhoner.MyHonerDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My honours as the teacher home's honours cell opens them: the teacher's honours, newest
 * first, and a tap shows one with its remark.
 */
@RunWith(RobolectricTestRunner.class)
public class HonoursTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void honoursAndOneOfThem() throws Exception {
        MyHonerActivity honours = Robolectric.buildActivity(MyHonerActivity.class, TeacherTests.menu(TeacherTests.home(), 6)).setup().get();
        final GridView grid = (GridView) honours.findViewById(R.id.lv_myhoner);
        // The wait is on laid-out grid cells, so getChildAt can read both of them below.
        TeacherTests.waitUntil("two honours", () -> grid.getChildCount() == 2);
        assertNotNull(TeacherTests.findText(grid.getChildAt(0), "Fire course"));
        assertNotNull(TeacherTests.findText(grid.getChildAt(1), "2025-06-01"));

        shadowOf(grid).performItemClick(1);
        // Tapping the second cell passes that honour's medal type, 1, as a string extra.
        Intent intent = shadowOf(honours).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra(MyHonerDetailActivity.STR_MEDALTYPE));
        MyHonerDetailActivity detail = Robolectric.buildActivity(MyHonerDetailActivity.class, intent).setup().get();
        // The remark is searched for across the whole window, not under one view id.
        assertNotNull(TeacherTests.findText(detail.getWindow().getDecorView(), "Rated gold lecturer of the year"));
        tap(detail, R.id.honordetail_close);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noHonoursEncourage() throws Exception {
        // This test changes the teacher user id, not the employee number that the other screens'
        // tests change.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "hu_teacheruserid", "9004");
        MyHonerActivity honours = Robolectric.buildActivity(MyHonerActivity.class).setup().get();
        TeacherTests.waitUntil("the toast", () -> "您暂未获得荣誉，请再接再厉".equals(TeacherTests.lastToast()));
        assertEquals(0, ((GridView) honours.findViewById(R.id.lv_myhoner)).getAdapter().getCount());
    }
}
