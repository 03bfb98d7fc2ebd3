package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.university.points.HuPointsAvtivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Points by year as the teacher home's points cell opens them: the latest year and its total
 * in the title, its points without the zero ones, and the year picked in the title's list.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void pointsOfTheLatestYear() throws Exception {
        HuPointsAvtivity points = Robolectric.buildActivity(HuPointsAvtivity.class, TeacherTests.menu(TeacherTests.home(), 5)).setup().get();
        final TextView title = (TextView) points.findViewById(R.id.tv_center);
        final ListView list = (ListView) points.findViewById(R.id.mListView);
        // Four points of 2025 in the records, the zero one is not shown.
        TeacherTests.waitUntil("three points", () -> list.getAdapter().getCount() == 3);
        assertEquals("Points in 2025: 35", title.getText().toString());
        assertNotNull(TeacherTests.findText(list.getChildAt(0), "+20 points"));
        assertNotNull(TeacherTests.findText(list.getChildAt(1), "-5 points"));
    }
}
