/*
 * Checks the message screens for user01 against the shared test server. The first test opens the
 * list as the right menu does and waits for its rows and for the server's new-message count to
 * reach zero. It then clicks the welcome row and builds the detail screen from the intent that
 * click started. The second test feeds one parsed JSON message straight to the list adapter.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.more.MessageActivity;
import com.huawei.it.ilearning.android.activity.more.MessageDetailActivity;
import com.huawei.it.ilearning.android.adapter.MessageListAdapter;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages as the right menu opens them: opening marks them read on the server, the list
 * shows them, a text message opens its detail with the server's content.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    @Test
    public void listMarksReadAndOpensTheDetail() throws Exception {
        final MessageActivity list = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        final ListView messages = (ListView) list.findViewById(R.id.pdlv_message);
        // Rows load asynchronously; seeing the welcome text means the adapter has been filled.
        OldUiTests.waitUntil("messages shown", () -> OldUiTests.shownTexts(messages).contains("Welcome to the learning centre"));
        assertEquals(2, messages.getAdapter().getCount());
        // Asks the server directly as user01; a msgCount of 0 shows that opening the list marked
        // every message read.
        OldUiTests.waitUntil("read on the server", () -> OldUiTests.server(
                "ilearningmobile/services/mobile/v2/wss/ws?classMethod=msgImpl@@getMessageNewCount", "user01").contains("\"msgCount\":\"0\""));

        // Stays -1 if no laid-out row shows the welcome text; when several match, the last one
        // wins.
        int welcome = -1;
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            if (OldUiTests.shownTexts(messages.getChildAt(i)).contains("Welcome to the learning centre")) {
                welcome = i;
            }
        }
        // The child index serves as the adapter position, which holds while the list starts at its
        // first row.
        messages.performItemClick(messages.getChildAt(welcome), welcome, welcome);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());

        final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        OldUiTests.waitUntil("content", () -> "Your learning plan for May is ready."
                .equals(((TextView) detail.findViewById(R.id.msg_detail_txt)).getText().toString()));
        // Each back control must finish its screen, the detail first and then the list.
        AreaScreens.tapCloses(detail, R.id.messagedetail_back_linearlayout);
        AreaScreens.tapCloses(list, R.id.message_back_linearlayout);
    }

    @Test
    public void aCommentMessageShowsItsText() throws Exception {
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // A type-4 message whose text sits in its first detail's description; its row must show
        // that description, not only the title.
        MessageListAdapter adapter = new MessageListAdapter(list, MessageItem.parseJsonList(new JSONObject(
                "{\"list\": [{\"msgType\": 4, \"msgTitle\": \"New reply\", \"detail\": [{\"description\": \"Well explained\"}]}]}")));
        assertTrue(OldUiTests.shownTexts(adapter.getView(0, null, new ListView(list))).contains("Well explained"));
    }
}
