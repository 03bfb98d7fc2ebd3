package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The task page of the old home: a pull lists the user's open tasks in the start and
 * in-progress groups; a tap opens the task's course, and coming back marks the task started on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        controller = OldUiTests.openMain("test1");
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void tasksListedTapOpensTheCourseAndMarksItStarted() throws Exception {
        final MainActivity main = controller.get();
        main.findViewById(R.id.tv_task).performClick();
        // The welcome screen passed no tasks; a pull on the page asks the server.
        ((PullToRefreshView) main.findViewById(R.id.refresh_view)).executeRefresh();
        final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listview);
        OldUiTests.waitUntil("tasks shown", () -> OldUiTests.shownTexts(list).contains("Office tools"));
        assertEquals("Writing mails", ((TaskVoNew) list.getExpandableListAdapter().getChild(1, 0)).getTaskTitle());

        // Group 0 (start) holds the not started task, its first child is flat position 1.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(1004, ((Course) opened.getSerializableExtra("course")).getId());
        assertEquals(201, opened.getIntExtra("com.huawei.it.ilearning.android.intent.extra.task.id", -1));

        controller.pause().resume();
        OldUiTests.waitUntil("task started on the server", () -> OldUiTests.server(
                "ilearningmobile/services/mobile/mooc/imccourse/listTask?taskType=1&currentPage=1&pageSize=10", "test1")
                .contains("\"taskId\":201,\"taskType\":1,\"finishState\":2"));
    }
}
