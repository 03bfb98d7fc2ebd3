/*
 * Opens the light-app message list for two app ids against the stub server, signed in as test1.
 * For app 341 it waits for two messages, checks the first title, clicks the second row and reads
 * the MessageItem passed to the detail screen, then checks a row is visible and that back closes
 * the screen. For app 421 it waits for the list's empty view and checks that the adapter is empty.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.tapCloses;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.more.MessageDetailActivity;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LearningServer;

/** A light app's messages, newest first; a message opens in the message detail. */
@RunWith(RobolectricTestRunner.class)
public class LearningInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared stub server once for the class, before any test builds a screen.
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    public void messagesOfTheAppAndOneOpened() {
        LearningInfoActivity info = Robolectric.buildActivity(LearningInfoActivity.class,
                new Intent().putExtra("huawei.ilearning.apps.iapphomeactivity.intent_appid", 341)).setup().get();
        ListView list = (ListView) info.findViewById(R.id.pdlv_message);
        // Both messages arrive with the answer, so the count is awaited; item 0 is the first
        // message the list shows.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Product week starts Monday", ((MessageItem) list.getAdapter().getItem(0)).getMsgTitle());

        // Position and id are both 1, the second message; the row view comes from the adapter,
        // because performItemClick needs one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(info).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole item, serialized as msgDetail, so id 951 is read back
        // from that extra.
        assertEquals(951, ((MessageItem) detail.getSerializableExtra("msgDetail")).getMsgId());

        assertRowShown(list);
        tapCloses(info, R.id.view_left);
    }

    @Test
    public void anAppWithoutMessagesShowsTheEmptyView() {
        LearningInfoActivity info = Robolectric.buildActivity(LearningInfoActivity.class,
                new Intent().putExtra("huawei.ilearning.apps.iapphomeactivity.intent_appid", 421)).setup().get();
        ListView list = (ListView) info.findViewById(R.id.pdlv_message);
        // The empty view is set once the answer has come, so the test waits for it before checking
        // the count.
        await(() -> list.getEmptyView() != null);
        assertEquals(0, list.getAdapter().getCount());
    }
}
