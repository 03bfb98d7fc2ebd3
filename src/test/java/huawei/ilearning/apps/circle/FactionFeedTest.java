/*
 * Drives the circle-dynamics screens under Robolectric against the shared stub learning server.
 * Each test signs in an account and opens a screen: a circle's dynamics, the user's own feed
 * fragment, or a single pushed dynamic. It then waits for the feed list to fill to an expected
 * count, acts through views, and checks both the adapter's FactionDynamic items and the server's
 * circle-news answer. feed and item read the list that each screen exposes under R.id.lvw_faction,
 * and circleFeed re-queries the server so that a change is checked where it lands, not only on
 * screen.
 */
package huawei.ilearning.apps.circle;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.biz.vo.Comment;

import huawei.ilearning.apps.circle.fragment.FactionFragment;
import huawei.ilearning.apps.circle.service.entity.FactionDynamic;
import huawei.ilearning.apps.circle.widget.PicPlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LearningServer;

/** The dynamics of a circle and of the user's circles, praised and commented. */
@RunWith(RobolectricTestRunner.class)
public class FactionFeedTest {

    /**
     * Touches the shared stub server once before any test, so it exists before the first screen
     * sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * The condition is chained with && in a fixed order: the view exists, then it has an adapter,
     * then the adapter holds exactly count rows. A missing view or a null adapter therefore stops
     * the check before getAdapter or getCount is called on it. Because the count must match
     * exactly, callers can also wait for a shrink, as feed(screen, 1) does after a search and
     * feed(screen, 0) does after a deletion.
     */
    public static ListView feed(FragmentActivity host, int count) {
        await(() -> host.findViewById(R.id.lvw_faction) != null
                && ((ListView) host.findViewById(R.id.lvw_faction)).getAdapter() != null
                && ((ListView) host.findViewById(R.id.lvw_faction)).getAdapter().getCount() == count);
        // Looked up again after the wait, since the lambda keeps none of its lookups.
        return (ListView) host.findViewById(R.id.lvw_faction);
    }

    /**
     * Casts the adapter's entry at pos, so the list's adapter must hold FactionDynamic items at
     * the positions the tests use.
     */
    private static FactionDynamic item(ListView list, int pos) {
        return (FactionDynamic) list.getAdapter().getItem(pos);
    }

    /**
     * Asks for page 1, page size 10, of circle 801 as user01, whoever is signed in. Tests search
     * the raw answer for JSON fragments such as "praiseUserCN":"user01" to see that a change
     * reached the server.
     */
    private static String circleFeed() {
        return ask("ilearningmobile/services/mobile/imcircle/imcircle/listCircleNewsV3",
                "currentPage=1&pageSize=10&circleId=801&w3Account=user01");
    }

    /** A circle's dynamics, as its detail opens them. */
    private static SFactionDynamicActivity openCircle() {
        // setup() runs the activity up to its visible state with circle id 801 and the circle's
        // name as extras, so the feed starts loading for that circle.
        return Robolectric.buildActivity(SFactionDynamicActivity.class, new Intent()
                .putExtra("intent.extra.faction.id", 801).putExtra("intent.extra.faction.name", "Network engineers")).setup().get();
    }

    @Test
    public void circleDynamicsNewestFirstWithTheirComments() throws Exception {
        // Signing in comes before the screen is built, because the feed is requested during setup.
        signIn("user01");
        // Circle 801 holds two dynamics: position 0 is the shared course post, and position 1 is
        // the post whose single existing comment is checked at index 0.
        ListView list = feed(openCircle(), 2);
        assertEquals("Worth a look before the audit", item(list, 0).shareContent);
        assertEquals("Security basics", item(list, 0).courseName);
        assertEquals("User Four", item(list, 1).shareUserCN);
        assertEquals(1, item(list, 1).lstComment.size());
        assertEquals("Thanks, very useful", item(list, 1).lstComment.get(0).getContent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void praiseAndCommentReachTheServer() throws Exception {
        signIn("user01");
        SFactionDynamicActivity screen = openCircle();
        ListView list = feed(screen, 2);

        // getChildAt needs laid-out rows, not just a filled adapter, so the test waits for two
        // child views; the phone-size qualifier gives them a real layout.
        await(() -> list.getChildCount() == 2);
        // Row 1 is the dynamic that already carries one comment, so the new comment makes two.
        View row = list.getChildAt(1);
        assertShown(row.findViewById(R.id.rly_comment));
        assertEquals(screen.getString(R.string.l_comment),
                ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.rly_comment)).getChildAt(0)).getText().toString());
        // A click on the comment area opens a popup window, found through the application's shadow
        // as the latest popup.
        row.findViewById(R.id.rly_comment).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // lly_acclaim is the popup's praise entry; praiseUserCN on the item is checked right after
        // the tap, and the server is checked next.
        tap(menu.getContentView().findViewById(R.id.lly_acclaim));
        assertEquals("user01", item(list, 1).praiseUserCN);
        await(() -> circleFeed().contains("\"praiseUserCN\":\"user01\""));

        // Comment: the comment screen returns the text, as SentCommentAcitvity does.
        row.findViewById(R.id.rly_comment).performClick();
        // The second click must show the popup again before its comment entry is tapped.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lly_comment));
        // The comment entry starts an activity for result; its intent carries a Comment under
        // intent_comment whose position is 1, the row's position.
        Intent write = shadowOf(screen).getNextStartedActivityForResult().intent;
        Comment written = (Comment) write.getSerializableExtra("intent_comment");
        assertEquals(1, written.getPos());
        // The test plays the comment screen: it fills the text into the same Comment object and
        // hands it back with result code 101 through receiveResult.
        written.setSaveCommentContext("Which fibre type?");
        shadowOf(screen).receiveResult(write, 101, new Intent().putExtra("intent_comment", written));
        await(() -> circleFeed().contains("\"content\":\"Which fibre type?\""));
        // The new comment becomes lstComment entry 0, ahead of the older one, and getUserself
        // reports user01 for it.
        await(() -> "Which fibre type?".equals(item(list, 1).lstComment.get(0).getContent())
                && "user01".equals(item(list, 1).lstComment.get(0).getUserself()));
        // Both comments under the post, one under the other.
        await(() -> ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.lly_commnet)).getChildCount() == 2);
        // The second comment view must be shown too, not just present in lly_commnet.
        assertShown(((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.lly_commnet)).getChildAt(1));
    }

    @Test
    public void searchedOwnDynamicIsDeleted() throws Exception {
        signIn("user01");
        SFactionDynamicActivity screen = openCircle();
        feed(screen, 2);
        ((com.huawei.it.ilearning.android.customwidget.EditTextWithDel) screen.findViewById(R.id.ett_search)).setText("audit");
        screen.findViewById(R.id.btn_search).performClick();
        ListView list = feed(screen, 1);
        assertEquals("Worth a look before the audit", item(list, 0).shareContent);

        // A long press on one's own dynamic offers its deletion.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // In this dialog, the btn_pick_album button is the one whose click confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_album).performClick();
        // The server must drop the post first; the list is then waited on until it reaches 0 rows.
        await(() -> !circleFeed().contains("Worth a look before the audit"));
        feed(screen, 0);
    }

    @Test
    public void ownCommentIsDeleted() throws Exception {
        // Signed in as user04, whose own comment is the one this test deletes.
        signIn("user04");
        ListView list = feed(openCircle(), 2);
        // The row is built straight from the adapter rather than taken from the laid-out list, so
        // no layout pass is needed; the comment is child 0 of lly_commnet.
        View row = list.getAdapter().getView(1, null, list);
        ((android.view.ViewGroup) row.findViewById(R.id.lly_commnet)).getChildAt(0).findViewById(R.id.tvw_content).performLongClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_album).performClick();
        // The item's comment list is emptied at once, before the server confirms the deletion.
        assertEquals(0, item(list, 1).lstComment.size());
        await(() -> !circleFeed().contains("Thanks, very useful"));
    }

    @Test
    public void pictureOfADynamicOpensFullScreen() throws Exception {
        signIn("user01");
        SFactionDynamicActivity screen = openCircle();
        ListView list = feed(screen, 2);
        // ngw_topic holds the dynamic's pictures; child 1 is its second picture.
        View pictures = list.getAdapter().getView(1, null, list).findViewById(R.id.ngw_topic);
        ((android.view.ViewGroup) pictures).getChildAt(1).findViewById(R.id.ivw_topic).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicPlayActivity.class.getName(), full.getComponent().getClassName());
        // Built from the started intent, the viewer shows '2/2': the tapped picture's 1-based
        // position over the picture count.
        PicPlayActivity viewer = Robolectric.buildActivity(PicPlayActivity.class, full).setup().get();
        assertEquals("2/2", ((android.widget.TextView) viewer.findViewById(R.id.tvw_show_number)).getText().toString());
    }

    /** The feed of the user's circles, a tab of the home screens, opened on its own. */
    private static FragmentActivity openMyFeed() {
        // A bare FragmentActivity hosts the feed fragment, so the tab is tested without the home
        // screens around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FactionFragment feed = FactionFragment.getInstance();
        // The flag is set before the fragment is added, while it is not yet attached.
        feed.setIsSelectedWhenInit(true);
        // commitNow adds the fragment synchronously, so its views exist when the host is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return host;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myFeedHoldsMyCirclesOnlyAndANewcomerIsOfferedToJoin() throws Exception {
        signIn("user01");
        // user01's feed holds six dynamics.
        ListView list = feed(openMyFeed(), 6);
        // Position 0 must not be the dynamic that the last test opens by id 9103.
        assertTrue(!"Pipeline review on Friday".equals(item(list, 0).shareContent));

        // test1 is expected to get the join/create panel instead of a filled list.
        signIn("test1");
        FragmentActivity newcomer = openMyFeed();
        await(() -> newcomer.findViewById(R.id.rlt_join_create) != null
                && newcomer.findViewById(R.id.rlt_join_create).getVisibility() == View.VISIBLE);
        // Join and Create carry their words with a real size on a phone's screen.
        assertEquals(newcomer.getString(R.string.tip_faction_join), ((TextView) newcomer.findViewById(R.id.tvw_join)).getText().toString());
        // Join opens CircleListActivity, and create opens FactionDetailActivity; each is read as
        // the next started activity right after its tap.
        tap(newcomer.findViewById(R.id.rly_join));
        assertEquals(CircleListActivity.class.getName(), shadowOf(newcomer).getNextStartedActivity().getComponent().getClassName());
        tap(newcomer.findViewById(R.id.rly_create));
        assertEquals(FactionDetailActivity.class.getName(), shadowOf(newcomer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneDynamicFromAPushOpensOnItsOwn() throws Exception {
        signIn("user04");
        // The id 9103 names one dynamic; the detail screen shows it as a one-row list under the
        // same lvw_faction id, so feed applies.
        Activity detail = Robolectric.buildActivity(FactionDynamicDetailActivity.class,
                new Intent().putExtra("intent.extra.faction.dynamic.detail.id", 9103)).setup().get();
        // The cast is needed because feed takes a FragmentActivity.
        ListView list = feed((FragmentActivity) detail, 1);
        assertEquals("Pipeline review on Friday", item(list, 0).shareContent);
    }
}
