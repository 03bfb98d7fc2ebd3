/*
 * Checks the comments screen against the shared test server at a phone-sized configuration. The
 * first test, as user01, reads the grouped comments, replies through ReplyCommentActivity and
 * hands that screen's result back to the list by hand. It then checks both the stored record and
 * the new row. The second signs in test1, writes a comment from a course's detail using
 * CommentsTest's helpers, then reopens the list and follows the course's row. row finds a laid-out
 * row by its comment text.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.more.CommentActivity;
import com.huawei.it.ilearning.android.activity.more.ReplyCommentActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * My comments (the right menu's comments): the user's comments and the replies to them
 * grouped by course, and a reply written on the reply screen is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /** The shown row of the list whose comment reads this, or null. */
    private static View row(ExpandableListView list, String content) {
        // Searches only laid-out children; rows with no tv_cc_content view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_cc_content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myCommentsGroupedAndReplySent() throws Exception {
        final CommentActivity mine = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.comment_ex_lv);
        // The adapter appears once the server answers, and exactly one group means a single course
        // with comments.
        OldUiTests.waitUntil("comments", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Security basics: my comment and test1's reply to it.
        assertEquals(2, groups.getChildrenCount(0));
        // The order of the two children is not relied on: reply is the index of test1's reply, and
        // 1 - reply picks the user's own comment.
        int reply = "Thanks, the quiz helps".equals(((CommentActivity.Comment) groups.getChild(0, 0)).content) ? 0 : 1;
        assertEquals("Clear and short", ((CommentActivity.Comment) groups.getChild(0, 1 - reply)).content);

        // A tap on test1's reply, and an answer to it.
        mine.onChildClick(list, null, 0, reply, 0);
        ShadowActivity.IntentForResult write = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(ReplyCommentActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals("test1", write.intent.getStringExtra("userName"));
        ReplyCommentActivity screen = Robolectric.buildActivity(ReplyCommentActivity.class, write.intent).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.ett_comment);
        // The focused box, as the screen's keyboard request gives it on a device.
        shadowOf(screen).setCurrentFocus(text);
        text.setText("Glad it helps");
        // The send control must be shown once the box holds text.
        AreaScreens.assertShown(screen.findViewById(R.id.lly_comment_sent));
        screen.findViewById(R.id.lly_comment_sent).performClick();
        // The reply screen was built on its own, so its result code and intent are handed to the
        // list by hand, as the system would deliver them.
        shadowOf(mine).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The success toast is the discuss-success text for the current language index.
        OldUiTests.waitUntil("sent", () -> LanguageInfo.l_discuss_success[LanguageInfo.CURRENT_LANGUAGE_INDEX].equals(ShadowToast.getTextOfLatestToast()));
        // The server row for this reply on target 1001 must have parentId 2, isReply true and the
        // signed-in account user01.
        JsonObject sent = OldUiTests.record("oldComments", "contentDesc", "Glad it helps", "targetId", "1001");
        assertEquals("2", sent.get("parentId").getAsString());
        assertEquals("true", sent.get("isReply").getAsString());
        assertEquals("user01", sent.get("w3Account").getAsString());
        // The reply under test1's words in the course's group, as the list shows it.
        OldUiTests.waitUntil("reply listed", () -> row(list, "Glad it helps") != null);
        // The reply joins the existing course group rather than adding a second group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        TextView quoted = (TextView) row(list, "Glad it helps").findViewById(R.id.tv_cc_reply_content);
        AreaScreens.assertShown(quoted);
        // The quoted line is the reply prefix, then the author, a colon and the replied text:
        // prefix + "test1:Thanks, the quiz helps".
        assertEquals(LanguageInfo.l_reply[LanguageInfo.CURRENT_LANGUAGE_INDEX] + "test1:Thanks, the quiz helps", quoted.getText().toString());
    }

    /**
     * test1's comment on a course, sent from the comment screen of the course's detail, is listed
     * under that course's title with its author, and a tap on the course's row opens that course.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewCommentListedUnderItsCourse() throws Exception {
        // openMain signs in again as test1, so the comment below is written by test1 and the list
        // afterwards is test1's.
        ActivityController<MainActivity> mainScreen = OldUiTests.openMain("test1");
        final MainActivity main = mainScreen.get();
        OldUiTests.coursePage(main, "Writing mails");
        final CourseDetail detail = CommentsTest.fromList(main, "Writing mails");
        OldUiTests.waitUntil("comments tab", () -> detail.findViewById(R.id.lly_sent_comment) != null);
        AreaScreens.tap(detail.findViewById(R.id.lly_sent_comment));
        CommentsTest.write(detail, "Short and to the point");
        // Waits for the server's record of the comment on course 1005 before the main screen is
        // destroyed.
        OldUiTests.waitUntil("sent", () -> OldUiTests.record("oldComments", "contentDesc", "Short and to the point", "targetId", "1005") != null);
        mainScreen.destroy();

        CommentActivity mine = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.comment_ex_lv);
        OldUiTests.waitUntil("comment listed", () -> row(list, "Short and to the point") != null);
        AreaScreens.frames(mine);
        View comment = row(list, "Short and to the point");
        // The course's row just above its comment: the course's title, then the comment's author.
        View course = list.getChildAt(list.indexOfChild(comment) - 1);
        AreaScreens.assertShown(course);
        assertEquals("Writing mails", ((TextView) course.findViewById(R.id.tv_cg_ctitle)).getText().toString());
        AreaScreens.assertShown(comment);
        assertEquals("test1", ((TextView) comment.findViewById(R.id.tv_cc_name1)).getText().toString());
        // performItemClick takes an adapter position: the first visible position plus the row's
        // index among the laid-out children.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(course);
        list.performItemClick(course, position, position);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), open.getComponent().getClassName());
        // The detail opened carries the commented course, whose id is 1005.
        assertEquals(1005, ((Course) open.getSerializableExtra("course")).getId());
    }
}
