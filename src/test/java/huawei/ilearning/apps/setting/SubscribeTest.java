/*
 * Checks subscription settings as user01 against the LearningServer. The screen loads a four-group
 * label tree; the test toggles child rows by their flat list positions, submits with the header's
 * right button, and then checks both the server's subscribed case list and a freshly opened
 * screen. The refresh broadcast to the cases screen must also have been sent. A second test clears
 * the static special-topic ids and waits until SettingService.getSpecialList fills them from the
 * server.
 */
package huawei.ilearning.apps.setting;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.cases.utils.CasesPublicConst;
import huawei.ilearning.apps.iapp.utils.IAppPublicConst;
import huawei.ilearning.apps.setting.entity.SubscribeEntity;
import huawei.ilearning.apps.setting.service.SettingService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/** Subscription settings, from the server's label tree and then from the saved copy; the special-topic ids. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * Every caller reads the adapter only after this returns, since the tree fills apart from
     * setup.
     */
    private static SubscribeActivity open() {
        SubscribeActivity screen = Robolectric.buildActivity(SubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class)).setup().get();
        ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.elv_subscribe);
        // Four groups mean the full tree has loaded, not just an empty adapter.
        await(() -> tree.getExpandableListAdapter().getGroupCount() == 4);
        return screen;
    }

    /**
     * il_isSelected holds 1 for subscribed and 0 for not.
     */
    private static SubscribeEntity label(ExpandableListAdapter tree, int group, int child) {
        return (SubscribeEntity) tree.getChild(group, child);
    }

    @Test
    public void subscriptionsAreShownChangedAndSaved() throws Exception {
        signIn("user01");
        SubscribeActivity screen = open();
        ExpandableListView view = (ExpandableListView) screen.findViewById(R.id.elv_subscribe);
        ExpandableListAdapter tree = view.getExpandableListAdapter();
        assertEquals("产品", ((SubscribeEntity) tree.getGroup(1)).il_name);
        assertEquals(1, label(tree, 1, 0).il_isSelected);
        assertEquals(0, label(tree, 1, 1).il_isSelected);

        // Networks off, Cloud and Delivery on, then submit.
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        screen.findViewById(R.id.header_right_btn).performClick();
        // Submitting goes to the server, so finishing is awaited before anything is checked.
        await(screen::isFinishing);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> CasesPublicConst.INTENT_CASES_REFRESH.equals(i.getAction())));
        // isSubscribe=1 asks for user01's subscribed cases only, so the two new labels' cases must
        // appear and the unsubscribed one must not.
        String subscribed = ask("ilearningmobile/services/mobile/imcase/imcase/listAllCase",
                "isSubscribe=1&currentPage=0&pageSize=10&il_lableType=0&w3Account=user01");
        assertTrue(subscribed.contains("Cloud move of a retailer"));
        assertTrue(subscribed.contains("Cutting delivery time in half"));
        assertFalse(subscribed.contains("metro"));

        // Opened again, the saved copy shows the new choices.
        ExpandableListAdapter again = ((ExpandableListView) open().findViewById(R.id.elv_subscribe)).getExpandableListAdapter();
        assertEquals(0, label(again, 1, 0).il_isSelected);
        assertEquals(1, label(again, 1, 1).il_isSelected);
        assertEquals(1, label(again, 2, 0).il_isSelected);
    }

    @Test
    public void specialTopicIdsComeFromTheServer() throws Exception {
        signIn("user01");
        // The ids are static and may be left over from another test; clearing them lets the await
        // see the fill.
        IAppPublicConst.ids = null;
        // As the old main screen asks at its start.
        SettingService.getSpecialList(RuntimeEnvironment.getApplication());
        await(() -> IAppPublicConst.ids != null);
        assertEquals(12, IAppPublicConst.ids.length);
        assertEquals("102301", IAppPublicConst.getId(IAppPublicConst.ID_INDEX_GYB_FACTION_ID));
    }
}
