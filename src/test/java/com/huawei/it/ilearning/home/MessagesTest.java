/*
 * Covers the notice types screen and the comment list, built directly instead of through the mine
 * tab. The first test, as test1, checks the type row, taps it, checks that the comment screen is
 * started for a result, then polls the server through unreadComments until the comment notices
 * count zero before building that screen. The second test switches the session to user01, taps the
 * second comment and follows the intent it starts into the zone discussion. Each test gets fresh
 * server records from login, so the read state left by the first test does not reach the second.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.it.ilearning.home.mine.module.message.V2InfoMessageActivity;
import com.huawei.it.ilearning.home.mine.module.message.V2InfoMessageCommentActivity;
import com.huawei.it.ilearning.home.mine.service.V2MineService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.zone.V2ZoneDiscussionDetailActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The messages (V2InfoMessageActivity) as the mine tab opens them: the notice types with the
 * unread count; opening a type with unread notices marks them read and shows its notices.
 * Runs as test1, whose comment notice is unread; user01's comments hold a zone reply, which opens
 * the zone discussion.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login("test1");
    }

    @Test
    public void noticeTypesThenTheCommentsMarkedRead() throws Exception {
        V2InfoMessageActivity messages = Robolectric.buildActivity(V2InfoMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), V2InfoMessageActivity.class)).setup().get();
        final ListView types = (ListView) messages.findViewById(R.id.message_lv);
        // Exactly two type rows are expected for test1.
        HomeTests.waitUntil("notice types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        // A row shows its label followed by its unread count.
        assertEquals(Arrays.asList("Comments", "1"), HomeTests.shownTexts(types.getAdapter().getView(0, null, types)));

        // The tap is what marks the comments read on the server, so the wait below asks the server
        // rather than checking the screen.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        assertEquals(V2InfoMessageCommentActivity.class.getName(),
                shadowOf(messages).getNextStartedActivityForResult().intent.getComponent().getClassName());
        HomeTests.waitUntil("comments read", () -> "0".equals(unreadComments()));

        // The comment screen is built from a new explicit intent, because the started intent is
        // only recorded.
        V2InfoMessageCommentActivity comments = Robolectric.buildActivity(V2InfoMessageCommentActivity.class,
                new Intent(messages, V2InfoMessageCommentActivity.class)).setup().get();
        final ListView list = (ListView) comments.findViewById(R.id.comment_lv);
        HomeTests.waitUntil("the comment", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && HomeTests.shownTexts(list.getAdapter().getView(0, null, list)).contains("User One replied to your comment"));
    }

    @Test
    public void zoneReplyListedAndOpensTheDiscussion() throws Exception {
        // A second login resets the records again and replaces the test1 session set in @Before.
        HomeTests.login("user01");
        V2InfoMessageCommentActivity comments = Robolectric.buildActivity(V2InfoMessageCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), V2InfoMessageCommentActivity.class)).setup().get();
        final ListView list = (ListView) comments.findViewById(R.id.comment_lv);
        // A count above one makes sure index 1 exists before getView is asked for it.
        HomeTests.waitUntil("the zone reply", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && HomeTests.shownTexts(list.getAdapter().getView(1, null, list)).contains("User Four replied in Security zone"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = shadowOf(comments).getNextStartedActivity();
        // The intent names its target only as its action, so setClass adds a component for
        // buildActivity while keeping the extras.
        assertEquals(V2ZoneDiscussionDetailActivity.class.getName(), open.getAction());
        open.setClass(comments, V2ZoneDiscussionDetailActivity.class);
        final V2ZoneDiscussionDetailActivity discussion = Robolectric.buildActivity(V2ZoneDiscussionDetailActivity.class, open).setup().get();
        HomeTests.waitUntil("the discussion", () -> HomeTests.shownTexts(discussion.getWindow().getDecorView()).contains("Which password manager?"));
    }

    /** The server's unread count of test1's comment notices. */
    private static String unreadComments() throws Exception {
        final AtomicReference<String> count = new AtomicReference<String>();
        // Request code 4 lists the user's notices with their counts.
        V2MineService.findUserNoticeList(RuntimeEnvironment.getApplication(), 4, new EntityCallbackHandlerExtra() {
            @Override
            public void onSuccess(int requestCode, String json) {
                // Only this exact JSON fragment counts as zero; any other count, key order or
                // spacing maps to "1", so "1" means that a count of zero was not found.
                count.set(json.contains("\"messageType\":\"3\",\"noReadCount\":\"0\"") ? "0" : "1");
            }

            @Override
            public void onSuccess(int requestCode, ResultEntity re) {
            }

            @Override
            public void onFinish(int requestCode) {
            }
        });
        HomeTests.waitUntil("unread count", () -> count.get() != null);
        return count.get();
    }
}
