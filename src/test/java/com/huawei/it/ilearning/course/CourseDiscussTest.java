/*
 * Opens the course 1001 detail on its discussion page and checks a new comment, a grade and a
 * reply. openDiscussion waits until the good grade shows one vote and the known comment row is
 * listed. The tests then act on the screen and check the result at the server through
 * findResourceComment. A reply goes through V2CourseDetailCommentActivity, which is started for
 * result; the test runs that screen itself and hands its result back to the course screen.
 */
package com.huawei.it.ilearning.course;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.LearningServer;

/** The discussion page: comments, a new comment, a reply, and the good/general/bad grade. */
@RunWith(RobolectricTestRunner.class)
public class CourseDiscussTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        // Every test runs as user01, the account that posts and grades.
        signIn("user01");
    }

    @Test
    public void aCommentIsPostedAndTheGradeIsCountedOnce() {
        CurriculumDetailsActivity course = openDiscussion();
        View bottom = course.findViewById(R.id.curriculum_bottom);
        ((TextView) bottom.findViewById(R.id.curriculum_text)).setText("Well explained");
        bottom.findViewById(R.id.curriculum_button).performClick();
        // A new comment is stored with an empty quoteId, unlike a reply, which quotes the comment
        // it answers.
        await(() -> comments().contains("\"content\":\"Well explained\",\"quoteId\":\"\",\"w3account\":\"user01\""));

        TextView good = (TextView) course.findViewById(R.id.course_good_rb);
        good.performClick();
        // The good count goes from 1 to 2 once the server accepts the grade.
        await(() -> (course.getString(R.string.course_good) + "(2)").contentEquals(good.getText()));
        // Graded once: another tap only says so.
        course.findViewById(R.id.course_bad_rb).performClick();
        assertEquals(course.getString(R.string.grade_already), CourseDetailTest.toast());
        // The count still reads (2), so the bad tap changed nothing that is shown.
        assertEquals(course.getString(R.string.course_good) + "(2)", good.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aReplyToAnotherUsersCommentGoesUnderIt() {
        CurriculumDetailsActivity course = openDiscussion();
        RecyclerView list = (RecyclerView) course.findViewById(R.id.discuss_list);
        // A tap on another user's comment starts the reply editor for result.
        row(list, "The quiz at the end helps").findViewById(R.id.lly_content).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(V2CourseDetailCommentActivity.class.getName(), editor.intent.getComponent().getClassName());

        // The editor is run directly from the intent the course screen started.
        V2CourseDetailCommentActivity box = Robolectric.buildActivity(V2CourseDetailCommentActivity.class, editor.intent).setup().get();
        ((TextView) box.findViewById(R.id.et_del)).setText("Same here");
        TextView send = (TextView) box.findViewById(R.id.btn_search);
        assertEquals(box.getString(R.string.send_discuss), send.getText().toString());
        tap(send);
        // The editor's result code and intent are handed back to the course screen, which then
        // sends the reply.
        shadowOf(course).receiveResult(editor.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        // quoteId 2 ties the reply to the comment it was written under.
        await(() -> comments().contains("\"content\":\"Same here\",\"quoteId\":\"2\""));
    }

    private static CurriculumDetailsActivity openDiscussion() {
        // selectComment opens the detail on its discussion page.
        CurriculumDetailsActivity course = Robolectric.buildActivity(CurriculumDetailsActivity.class,
                new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity").putExtra("courseId", 1001)
                        .putExtra("selectComment", true)).setup().get();
        TextView good = (TextView) course.findViewById(R.id.course_good_rb);
        // good is looked up once, before the wait; the count (1) shows that the grade answer has
        // arrived.
        await(() -> good != null && (course.getString(R.string.course_good) + "(1)").contentEquals(good.getText()));
        RecyclerView list = (RecyclerView) course.findViewById(R.id.discuss_list);
        // Waiting for the known row too means the comment list has arrived.
        await(() -> row(list, "The quiz at the end helps") != null);
        return course;
    }

    /** The comment row showing the text, else null (the list also holds a load-more row). */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.content_text);
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String comments() {
        // The first page of ten comments on resource 1001 of type 1, as the server's raw answer
        // text.
        return ask("ilearning/comment/comment/findResourceComment", "rid=1001&type=1&currentPage=1&pageSize=10");
    }
}
