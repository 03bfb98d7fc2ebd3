/*
 * Tests the discussion tab of the class screen, opened on tab index 2 through
 * intent_extra_init_position, with every test fixed at a 360 by 640 dp screen. rows reads the
 * texts from the CommentListAdapter beneath the list's HeaderViewListAdapter, and discussion waits
 * until their count is a given number. write taps a button and takes the SentCommentAcitvity
 * intent started for result. It sets the text on that intent's Comment and hands it back to the
 * page with result code 101. The tests check class 201's discussion, a reply and a new topic
 * posted to it, and that class 203 refuses a post.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.frames;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.SentCommentAcitvity;
import com.huawei.it.ilearning.android.biz.vo.Comment;

import huawei.ilearning.apps.mooc.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** A class's discussion by unit, and a new topic posted from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoocDiscussionTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    private static MoocClassDetailActivity open(int clazzId, long courseId) {
        // intent_extra_init_position 2 opens the discussion tab; the title is fixed as "class".
        Intent intent = new Intent().putExtra("intent_extra_mooc_task_id", clazzId).putExtra("intent_extra_mooc_course_id", courseId)
                .putExtra("intent_extra_mooc_title", "class").putExtra("intent_extra_course_isopen", 0)
                .putExtra("intent_extra_init_position", 2);
        return Robolectric.buildActivity(MoocClassDetailActivity.class, intent).setup().get();
    }

    /** The rows of the discussion: unit titles, topics and replies, by their text. */
    private static List<String> rows(ListView list) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter's positions leave those views out.
        CommentListAdapter adapter = (CommentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getRattingContent gives the text for every row kind: unit titles, topics and
            // replies.
            texts.add(adapter.getItem(i).getRattingContent());
        }
        return texts;
    }

    private static ListView discussion(MoocClassDetailActivity page, int rows) {
        await(() -> page.findViewById(R.id.listview) != null);
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The rows arrive from the server, so their count is awaited.
        await(() -> rows(list).size() == rows);
        return list;
    }

    /** The comment screen that the button opens, its answer: the text written, sent (result 101). */
    private static Comment write(MoocClassDetailActivity page, View button, String text) {
        tap(button);
        // Only the intent of the started-for-result request is used; it must open
        // SentCommentAcitvity.
        Intent sent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SentCommentAcitvity.class.getName(), sent.getComponent().getClassName());
        // The Comment in the extra already says what it answers; write only sets its content.
        Comment comment = (Comment) sent.getSerializableExtra("intent_comment");
        comment.setSaveCommentContext(text);
        // receiveResult matches this intent to the one started for result, so the page's
        // onActivityResult gets its own request code with result 101.
        shadowOf(page).receiveResult(sent, 101, new Intent().putExtra("intent_comment", comment));
        return comment;
    }

    @Test
    public void topicsByUnitAndANewTopicShowsAfterPosting() {
        MoocClassDetailActivity page = open(201, 101);
        // Class 201's discussion has 5 rows, the first being unit 2.1's title.
        ListView list = discussion(page, 5);
        assertEquals("Unit 2.1 Schedules", rows(list).get(0));
        // The list from its top, as it opens on a phone (out of touch mode it keeps its footer selected and in view):
        // the unit and its first topic, pinned, whole with its Reply, which answers the topic's writer.
        frames(page);
        list.setSelection(0);
        assertRowShown(list);
        View topic = list.getChildAt(1);
        assertTrue("the first topic is not shown whole", topic.getBottom() <= list.getHeight());
        assertShown(topic.findViewById(R.id.tv_top));
        // Row 4 of the adapter is a topic's text.
        assertEquals("One page is enough for a small project.", rows(list).get(4));
        String writer = ((TextView) topic.findViewById(R.id.txt_username)).getText().toString();
        // The reply's Comment must name the topic's shown writer as its userself.
        assertEquals(writer, write(page, topic.findViewById(R.id.btn_apply), "A shared sheet.").getUserself());
        // The user's reply is drawn in the row that showed the lecturer's reply: it bears no role label.
        await(() -> rows(list).indexOf("A shared sheet.") == 2);
        frames(page);
        assertEquals("A shared sheet.", ((TextView) list.getChildAt(2).findViewById(R.id.txt_content)).getText().toString());
        // An empty type flag means the reused row shows no role label.
        assertEquals("", ((TextView) list.getChildAt(2).findViewById(R.id.txt_type_flag)).getText().toString());

        // The reply button outside any topic posts a new topic, which must appear in the rows.
        write(page, page.findViewById(R.id.btn_mooc_comment_reply), "Hello all");
        await(() -> rows(list).contains("Hello all"));
        // The success toast is read from LanguageInfo's array at the current language index.
        assertEquals(com.huawei.it.ilearning.android.util.LanguageInfo.l_discuss_success[com.huawei.it.ilearning.android.util.LanguageInfo.CURRENT_LANGUAGE_INDEX], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassNotBegunTakesNoPost() {
        MoocClassDetailActivity page = open(203, 102);
        // Class 203 of course 102 has no discussion rows, so the wait is for a count of 0.
        discussion(page, 0);
        write(page, page.findViewById(R.id.btn_mooc_comment_reply), "Too early");
        // The post to class 203 is refused with the l_mooc_class_not_start toast, which is awaited
        // since the answer comes later.
        await(() -> page.getString(R.string.l_mooc_class_not_start).equals(ShadowToast.getTextOfLatestToast()));
    }
}
