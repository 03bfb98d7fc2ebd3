/*
 * Covers the learning-task screen, opened by its action string, with two tab fragments: 0 for
 * unfinished tasks and 1 for finished ones. Each tab shows its tasks as groups in an
 * ExpandableListView, found by list. Tests wait for the group count, check group names and child
 * counts, and tap a child to check the started intent. They also check the tab marking through
 * text colours and drawable resource ids, each user's own data, and the empty-state text. Signing
 * in again inside a test replaces the account set in user().
 */
package com.huawei.it.ilearning.tasks;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.tasks.entity.V2LearningTaskGroupEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** My learning tasks, unfinished and finished, each opening its course, exam or class. */
@RunWith(RobolectricTestRunner.class)
public class LearningTaskTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void unfinishedTaskListsItsItemsAndOpensTheExam() {
        V2MyLearningTaskActivity tasks = Robolectric.buildActivity(V2MyLearningTaskActivity.class,
                new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity")).setup().get();
        ExpandableListView unfinished = list(tasks, 0);
        // Waits until the adapter holds one group, the single unfinished task.
        await(() -> unfinished.getExpandableListAdapter().getGroupCount() == 1);
        assertRowShown(unfinished);
        ExpandableListAdapter rows = unfinished.getExpandableListAdapter();
        assertEquals("New hire path", ((V2LearningTaskGroupEntity) rows.getGroup(0)).getTaskName());
        // The community item (type 3) is left out.
        assertEquals(3, rows.getChildrenCount(0));

        // The position is a flat list position with the group header at 0, so 2 is the group's
        // second child when the group is expanded; that child is exam 2001.
        unfinished.performItemClick(null, 2, 0);
        Intent exam = shadowOf(tasks).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.exam.ExamDetailActivity", exam.getAction());
        assertEquals(2001, exam.getIntExtra("examinationId", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void finishedTabAsksForTheFinishedState() {
        V2MyLearningTaskActivity tasks = Robolectric.buildActivity(V2MyLearningTaskActivity.class,
                new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity")).setup().get();
        // At open the unfinished tab is marked; a tap on the finished tab moves the mark to it.
        assertMarked(tasks, R.id.tvw_record_finish_no, R.id.ivw_record_finish_no, R.id.tvw_record_finish, R.id.ivw_record_finish);
        tap(tasks.findViewById(R.id.tvw_record_finish));
        // Runs the frames after the tap so the new colours and drawables are applied before they
        // are checked.
        frames(tasks);
        // The same check with the arguments swapped: the finished tab's word and arrow are now
        // marked.
        assertMarked(tasks, R.id.tvw_record_finish, R.id.ivw_record_finish, R.id.tvw_record_finish_no, R.id.ivw_record_finish_no);
        ExpandableListView finished = list(tasks, 1);
        await(() -> finished.getExpandableListAdapter().getGroupCount() == 1);
        // Fragment 1 holds the finished tasks; its only group is "Onboarding".
        assertEquals("Onboarding", ((V2LearningTaskGroupEntity) finished.getExpandableListAdapter().getGroup(0)).getTaskName());
    }

    @Test
    public void eachUserSeesOnlyTheirOwnTasks() throws Exception {
        // Replaces the user01 sign-in from user(); test1 sees only "Office path".
        signIn("test1");
        V2MyLearningTaskActivity tasks = Robolectric.buildActivity(V2MyLearningTaskActivity.class,
                new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity")).setup().get();
        ExpandableListView unfinished = list(tasks, 0);
        await(() -> unfinished.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Office path", ((V2LearningTaskGroupEntity) unfinished.getExpandableListAdapter().getGroup(0)).getTaskName());
    }

    @Test
    public void aTabWithNoTasksSaysSo() throws Exception {
        signIn("test1");
        V2MyLearningTaskActivity tasks = Robolectric.buildActivity(V2MyLearningTaskActivity.class,
                new Intent("com.huawei.it.ilearning.tasks.V2MyLearningTaskActivity")).setup().get();
        // test1 has no finished tasks, so the finished tab must show its empty-state text.
        tap(tasks.findViewById(R.id.tvw_record_finish));
        View finished = tasks.getSupportFragmentManager().getFragments().get(1).getView();
        // The empty view may be added only after loading, so the test waits until it exists.
        await(() -> finished.findViewById(R.id.tv_no_data) != null);
        frames(tasks);
        TextView none = (TextView) finished.findViewById(R.id.tv_no_data);
        // The shown text must be the app's own learning_tast_not string, not just any text.
        assertEquals(tasks.getString(R.string.learning_tast_not), none.getText().toString());
        assertShown(none);
    }

    /** The marked tab's word red over its arrow, seen whole; the other tab's word dark over its line. */
    private static void assertMarked(V2MyLearningTaskActivity tasks, int word, int marker, int otherWord, int otherMarker) {
        // The marker image has to be fully visible, not only present.
        assertShown(tasks.findViewById(marker));
        assertEquals(tasks.getResources().getColor(R.color.v2_bg_red_theme), ((TextView) tasks.findViewById(word)).getCurrentTextColor());
        assertEquals(tasks.getResources().getColor(R.color.black_thin), ((TextView) tasks.findViewById(otherWord)).getCurrentTextColor());
        // getCreatedFromResId gives the resource the drawable was made from, so the check tells
        // the arrow apart from the line.
        assertEquals(R.drawable.content_course_arrow, shadowOf(((ImageView) tasks.findViewById(marker)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.content_course_line, shadowOf(((ImageView) tasks.findViewById(otherMarker)).getDrawable()).getCreatedFromResId());
    }

    private static ExpandableListView list(V2MyLearningTaskActivity tasks, int page) {
        // Page 0 is the unfinished tab and page 1 the finished one; both tabs use the same list
        // id.
        Fragment tab = tasks.getSupportFragmentManager().getFragments().get(page);
        return (ExpandableListView) tab.getView().findViewById(R.id.newcourse_task_listView);
    }
}
