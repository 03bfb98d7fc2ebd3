/*
 * Robolectric tests for a zone's discussions: the list loads newest first, a new discussion is
 * sent and its screen closes, a reply typed in a separate box becomes the thread's next floor, and
 * a send that fails leaves the text and the reply count as they were. The shared server is started
 * once per class and user01 signs in before each test. Server state is checked with ask, which
 * queries the service paths directly, and failure is produced by switching the server to
 * unavailable inside try/finally.
 */
package com.huawei.it.ilearning.zone;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** The zone's discussions: list, a new one, a thread and a reply to it. */
@RunWith(RobolectricTestRunner.class)
public class ZoneDiscussionTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void discussionsNewestFirst() {
        // The list screen is built from the intent that the discussion tile on zone 301's home
        // starts.
        V2ZoneDiscussionListActivity discussions = Robolectric.buildActivity(V2ZoneDiscussionListActivity.class,
                tap(ZoneListTest.openHome("301"), R.id.lly_discussion)).setup().get();
        ListView list = (ListView) discussions.findViewById(R.id.listview_discussion_list);
        // Two discussions are expected, and the first row is the newest, Exam dates.
        await(() -> list.getAdapter().getCount() == 2);
        assertRowShown(list);
        assertEquals("Exam dates", ((com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity) list.getAdapter().getItem(0)).subject);
    }

    @Test
    public void aNewDiscussionIsSentAndTheScreenCloses() {
        V2ZoneCreateDiscussionActivity create = Robolectric.buildActivity(V2ZoneCreateDiscussionActivity.class,
                new Intent().putExtra("zoneId", "301")).setup().get();
        ((TextView) create.findViewById(R.id.et_title)).setText("Lab access");
        ((TextView) create.findViewById(R.id.et_content)).setText("Who opens the lab?");
        create.findViewById(R.id.titleRight).performClick();
        // A successful send closes the screen, so isFinishing is what shows that the send went
        // through.
        await(create::isFinishing);
        // Page 1 of zone 301's questions, asked for directly; the new discussion appearing before
        // Exam dates shows it was stored as the newest.
        String list = ask("ilearning/comment/ques/questionManagerService/findINewQuestions", "learningzoneInfoId=301&nowPage=1&pageSize=10");
        assertTrue(list.indexOf("Lab access") < list.indexOf("Exam dates"));
    }

    @Test
    public void aRefusedDiscussionKeepsTheText() throws Exception {
        V2ZoneCreateDiscussionActivity create = Robolectric.buildActivity(V2ZoneCreateDiscussionActivity.class,
                new Intent().putExtra("zoneId", "301")).setup().get();
        TextView title = (TextView) create.findViewById(R.id.et_title);
        title.setText("Lab access");
        ((TextView) create.findViewById(R.id.et_content)).setText("Who opens the lab?");
        // The server is switched back to available in the finally block, so a failed await cannot
        // leave the shared server down for later tests.
        LearningServer.shared().unavailable(true);
        try {
            create.findViewById(R.id.titleRight).performClick();
            // This toast uses its own layout, so its text is read from the tvw_toast view and
            // compared with the failure message.
            await(() -> ShadowToast.getLatestToast() != null && create.getString(R.string.v2_learning_tips_discussion_failed)
                    .contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast)).getText()));
        } finally {
            LearningServer.shared().unavailable(false);
        }
        assertFalse(create.isFinishing());
        // After the failed send the screen stays open and the title keeps what was typed.
        assertEquals("Lab access", title.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aReplyToTheThreadShowsAsTheNextFloor() {
        V2ZoneDiscussionDetailActivity thread = Robolectric.buildActivity(V2ZoneDiscussionDetailActivity.class,
                new Intent().putExtra("zoneId", "301").putExtra("zoneName", "Security zone")
                        .putExtra("expertCircleQuestionId", "401")).setup().get();
        TextView subject = (TextView) thread.findViewById(R.id.tvw_subject);
        ListView floors = (ListView) thread.findViewById(R.id.listview_v2discu_detail);
        // The subject and the floors arrive from the server independently, so the await waits for
        // both before anything is read.
        await(() -> subject.getText().length() > 0 && floors.getAdapter() != null && floors.getAdapter().getCount() > 0);
        assertEquals("Which password manager?", subject.getText().toString());
        assertRowShown(floors);
        // Floor count before the reply; the reply must add exactly one.
        int before = floors.getAdapter().getCount();

        // The field opens the reply box, whose delete clears what was typed.
        thread.findViewById(R.id.curriculum_text).performClick();
        // The reply box is started for a result, and its intent is built into the reply activity
        // by hand.
        Intent box = shadowOf(thread).getNextStartedActivityForResult().intent;
        V2ZoneDetailCommentActivity reply = Robolectric.buildActivity(V2ZoneDetailCommentActivity.class, box).setup().get();
        TextView text = (TextView) reply.findViewById(R.id.et_del);
        text.setText("Thnaks");
        assertShown(reply.findViewById(R.id.iv_del));
        reply.findViewById(R.id.iv_del).performClick();
        assertEquals("", text.getText().toString());
        text.setText("Thanks");
        TextView send = (TextView) reply.findViewById(R.id.btn_search);
        assertEquals(reply.getString(R.string.send_discuss), send.getText().toString());
        tap(send);
        // The reply's result is handed back to the thread by hand because each activity here is
        // built on its own, which makes the thread reload its floors.
        shadowOf(thread).receiveResult(box, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        await(() -> floors.getAdapter().getCount() == before + 1);
        // The server itself now holds the reply in question 401's answers.
        assertTrue(ask("ilearning/comment/ques/quesAnswerService/findQuesAnswer", "questionId=401&currentPage=1&pageSize=10").contains("Thanks"));
    }

    @Test
    public void aRefusedReplyIsNotCounted() throws Exception {
        V2ZoneDiscussionDetailActivity thread = Robolectric.buildActivity(V2ZoneDiscussionDetailActivity.class,
                new Intent().putExtra("zoneId", "301").putExtra("zoneName", "Security zone")
                        .putExtra("expertCircleQuestionId", "401")).setup().get();
        // The reply count arrives from the server, so it is awaited and kept as text to compare
        // after the failed send.
        TextView count = (TextView) thread.findViewById(R.id.tvw_reply_count);
        await(() -> count.getText().length() > 0);
        String before = count.getText().toString();
        LearningServer.shared().unavailable(true);
        try {
            ((TextView) thread.findViewById(R.id.curriculum_text)).setText("Thanks");
            thread.findViewById(R.id.curriculum_button).performClick();
            // Here the failure toast is matched through its plain text.
            await(() -> thread.getString(R.string.v2_learning_tips_reply_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            LearningServer.shared().unavailable(false);
        }
        assertEquals(before, count.getText().toString());
    }
}
