/*
 * Opens the learning records screen, moves to its tasks page and checks that only the user's
 * finished task is listed. A tap on the first task then opens CourseDetail for its course,
 * carrying the task id and the status-change flag.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.RecordsActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The finished tasks page of the learning records (the right menu's records): the user's
 * finished tasks from the server, and a tap opens the task's course.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishedTasksTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    @Test
    public void finishedTasksListedAndOpened() throws Exception {
        final RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordsActivity.class)).setup().get();
        // The tasks page is selected before its list is read.
        records.findViewById(R.id.tvw_records_task).performClick();
        final ListView tasks = (ListView) records.findViewById(R.id.listview_mytask);
        OldUiTests.waitUntil("finished task", () -> OldUiTests.shownTexts(tasks).contains("Onboarding"));
        // Only the finished one (task state 2) of the user's tasks.
        assertFalse(OldUiTests.shownTexts(tasks).contains("Security exam"));

        // The first task's position is the number of header rows, so with one header the first
        // task is at position 1 and is also child 1.
        int position = tasks.getHeaderViewsCount();
        tasks.performItemClick(tasks.getChildAt(position), position, position);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), open.getComponent().getClassName());
        // Onboarding maps to course 1003 and task 104.
        assertEquals(1003, ((Course) open.getSerializableExtra("course")).getId());
        assertEquals(104, open.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1));
        // The flag's default is false, so true shows the detail was told it may change the task's
        // status.
        assertTrue(open.getBooleanExtra("intent.extra.change.task.status", false));
    }
}
