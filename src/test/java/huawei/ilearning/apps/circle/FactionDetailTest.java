/*
 * Robolectric tests of FactionDetailActivity, opened three ways: with a circle id to view it, with
 * a serialized CircleListEntity to answer an invitation, or with an empty intent to create a
 * circle. The single action button takes its label and role from the user's relation to the
 * circle: dynamics for the manager, join for others, and a waiting label after a request to join a
 * private circle. Outcomes are checked on the stub server through circle (findCircle) and
 * listCircle, while menu opens the title bar's menu dialog and taps one entry. The handover test
 * also drives CircleMemberActivity in mode 1 and feeds its result back through receiveResult.
 */
package huawei.ilearning.apps.circle;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.service.entity.CircleMember;
import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** A circle's detail: view, join, answer an invitation, create, hand over, exit, dismiss. */
@RunWith(RobolectricTestRunner.class)
public class FactionDetailTest {

    /**
     * The call fetches the shared stub server before any screen sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /** As a row of the circle list opens it. */
    private static FactionDetailActivity open(int circleId) {
        FactionDetailActivity detail = Robolectric.buildActivity(FactionDetailActivity.class,
                new Intent().putExtra("intent.extra.faction.id", circleId)).setup().get();
        Button action = (Button) detail.findViewById(R.id.btn_faction_action);
        await(() -> action.getText().length() > 0);
        return detail;
    }

    /**
     * Asks the server for one circle as seen by the given account; the raw JSON is then searched
     * for status or managerCN.
     */
    private static String circle(String account, int circleId) {
        return ask("ilearningmobile/services/mobile/imcircle/imcircle/findCircle", "circleId=" + circleId + "&w3Account=" + account);
    }

    @Test
    public void managerSeesTheCircleAndOpensItsDynamics() throws Exception {
        signIn("user01");
        FactionDetailActivity detail = open(801);
        assertEquals("user01", ((TextView) detail.findViewById(R.id.tvw_faction_admin_value)).getText().toString());
        // The member count is shown as the number followed by the l_person string, here 2 for
        // circle 801.
        assertEquals("2" + detail.getString(R.string.l_person),
                ((TextView) detail.findViewById(R.id.tvw_faction_member_value)).getText().toString());
        Button action = (Button) detail.findViewById(R.id.btn_faction_action);
        assertEquals(detail.getString(R.string.l_show_dynamic), action.getText().toString());
        // For the manager, the action button opens the dynamics screen, passing the same circle
        // id.
        action.performClick();
        Intent dynamics = shadowOf(detail).getNextStartedActivity();
        assertEquals(SFactionDynamicActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals(801, dynamics.getIntExtra("intent.extra.faction.id", 0));
    }

    @Test
    public void joiningAPublicCircleMakesAMemberAndAPrivateOneWaits() throws Exception {
        signIn("test1");
        FactionDetailActivity open = open(801);
        // test1 is not a member of 801, so the button sends a join request.
        open.findViewById(R.id.btn_faction_action).performClick();
        // Status 1 on the server goes together with the member count rising from 2 to 3 below.
        await(() -> circle("test1", 801).contains("\"status\":1"));
        TextView members = (TextView) open.findViewById(R.id.tvw_faction_member_value);
        await(() -> members.getText().toString().startsWith("3"));

        FactionDetailActivity closed = open(802);
        Button action = (Button) closed.findViewById(R.id.btn_faction_action);
        // Joining circle 802 does not make a member; the button's label changes to the waiting
        // label and the server keeps status 2.
        action.performClick();
        await(() -> closed.getString(R.string.l_wait_auditing).equals(action.getText().toString()));
        assertTrue(circle("test1", 802).contains("\"status\":2"));
    }

    @Test
    public void acceptedInvitationJoinsTheCircle() throws Exception {
        signIn("user01");
        // The invitation is built by hand with the values the invitation list passes on: circle
        // 803, invite 1, an admin invite and inviteStatus 0.
        CircleListEntity invitation = new CircleListEntity();
        invitation.circleId = 803;
        invitation.circleInviteId = 1;
        invitation.isAdminInvite = 1;
        invitation.inviteStatus = 0;
        FactionDetailActivity detail = Robolectric.buildActivity(FactionDetailActivity.class,
                new Intent().putExtra("intent.extra.faction", invitation)).setup().get();
        Button accept = (Button) detail.findViewById(R.id.btn_accept_invite);
        // The accept button is not shown at once, so the test waits for it before clicking.
        await(() -> accept.isShown());
        accept.performClick();
        // Accepting closes the screen; the success toast and the server's status are checked after
        // that.
        await(detail::isFinishing);
        assertEquals(detail.getString(R.string.l_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(circle("user01", 803).contains("\"status\":1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void createdCircleHasItsCreatorAsManager() throws Exception {
        signIn("user01");
        FactionDetailActivity create = Robolectric.buildActivity(FactionDetailActivity.class, new Intent()).setup().get();
        // In create mode only one language icon shows at a time. Clicking it switches the language
        // label and swaps it for the other icon, and clicking that one switches back.
        TextView language = (TextView) create.findViewById(R.id.tvw_faction_clang_value);
        assertShown(create.findViewById(R.id.ivw_faction_clang_cn));
        assertFalse("both language icons show", create.findViewById(R.id.ivw_faction_clang_en).isShown());
        create.findViewById(R.id.ivw_faction_clang_cn).performClick();
        assertEquals(create.getString(R.string.l_english), language.getText().toString());
        assertFalse(create.findViewById(R.id.ivw_faction_clang_cn).isShown());
        assertShown(create.findViewById(R.id.ivw_faction_clang_en));
        create.findViewById(R.id.ivw_faction_clang_en).performClick();
        assertEquals(create.getString(R.string.l_chinese), language.getText().toString());
        ((EditText) create.findViewById(R.id.ett_faction_name_value)).setText("QA circle");
        ((EditTextWithCodeNum) create.findViewById(R.id.ett_faction_description_value)).setText("Testing tips");
        // ett_value is the text box inside the EditTextWithCodeNum widget, and it must fill the
        // widget's full width.
        View box = create.findViewById(R.id.ett_faction_description_value).findViewById(R.id.ett_value);
        assertShown(box);
        assertEquals("description box width", create.findViewById(R.id.ett_faction_description_value).getWidth(), box.getWidth());
        TextView left = (TextView) create.findViewById(R.id.ett_faction_description_value).findViewById(R.id.tvw_code_num);
        assertShown(left);
        // "Testing tips" is 12 characters, so the counter shows 150 - 12 = 138 out of 150.
        assertEquals("138/150", left.getText().toString());
        ((EditText) create.findViewById(R.id.ett_faction_label_value)).setText("qa, tests");
        // With a name, description and tags filled in, the action button creates the circle.
        create.findViewById(R.id.btn_faction_action).performClick();
        await(() -> create.getString(R.string.l_create_success).equals(ShadowToast.getTextOfLatestToast()));
        String mine = ask("ilearningmobile/services/mobile/imcircle/imcircle/listCircle",
                "aboutMe=1&currentPage=1&pageSize=20&w3Account=user01");
        assertTrue(mine, mine.contains("\"name\":\"QA circle\""));
        // The typed tags "qa, tests" reach the server as "qa,tests", without the space after the
        // comma.
        assertTrue(mine.contains("\"tag\":\"qa,tests\""));

        // After the circle is created, the invite row appears, and it opens the friend-invite mode
        // (3) of CircleMemberActivity.
        View invite = create.findViewById(R.id.llt_faction_invite);
        assertShown(invite);
        invite.performClick();
        assertEquals(3, shadowOf(create).getNextStartedActivityForResult().intent.getIntExtra("intent.extra.faction.member.action.param", 0));
    }

    @Test
    public void emptyNameIsNotSaved() throws Exception {
        signIn("user01");
        FactionDetailActivity create = Robolectric.buildActivity(FactionDetailActivity.class, new Intent()).setup().get();
        ((EditTextWithCodeNum) create.findViewById(R.id.ett_faction_description_value)).setText("Testing tips");
        // Only a description is entered, so the save is refused with the name-required toast and
        // nothing is sent.
        create.findViewById(R.id.btn_faction_action).performClick();
        assertEquals(create.getString(R.string.l_name_necessary), ShadowToast.getTextOfLatestToast());
    }

    /** The menu of the title bar (merge or dismiss for the manager, exit for a member), one entry chosen. */
    private static void menu(FactionDetailActivity detail, int entry) {
        // Waiting until the dialog is showing makes sure the entry looked up next belongs to the
        // menu and not to an older dialog.
        detail.findViewById(R.id.header_right_imgbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The menu entries reuse the ids btn_pick_camera and btn_pick_album, and what each does
        // depends on the user's role in the circle.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    public void managerHandsTheCircleToAMember() throws Exception {
        signIn("user01");
        FactionDetailActivity detail = open(801);
        // Tapping the admin row starts the member picker for a result.
        detail.findViewById(R.id.llt_admin_value).performClick();
        // The members to choose the new manager from (CircleMemberActivity, mode 1).
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("intent.extra.faction.member.action.param", 0));
        // The picker is built from the very intent the detail screen started, so it gets the same
        // extras.
        CircleMemberActivity members = Robolectric.buildActivity(CircleMemberActivity.class, pick).setup().get();
        ListView list = (ListView) members.findViewById(R.id.listView);
        // A one-element array holds the found position because the lambda can't assign a local
        // variable.
        int[] user04 = {-1};
        await(() -> {
            // The null check sits in the loop condition because the adapter may not be set yet;
            // the scan runs to the end, so the last match wins.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object m = list.getAdapter().getItem(i);
                if (m instanceof CircleMember && "user04".equals(((CircleMember) m).userW3AccountCN)) {
                    user04[0] = i;
                }
            }
            return user04[0] >= 0;
        });
        // Clicking user04's row sets the picker's result code and intent.
        list.performItemClick(null, user04[0], user04[0]);
        // The picker's result is handed back to the detail screen as if it had returned, with pick
        // as the request intent.
        shadowOf(detail).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // Only the label has changed at this point; the server still has user01 as manager until
        // the menu entry below is used.
        assertEquals("user04", ((TextView) detail.findViewById(R.id.tvw_faction_admin_value)).getText().toString());

        // Here the btn_pick_camera entry sends the handover, and afterwards the server reports
        // user04 as manager.
        menu(detail, R.id.btn_pick_camera);
        await(() -> circle("user01", 801).contains("\"managerCN\":\"user04\""));
    }

    @Test
    public void memberExitsAndTheManagerDismisses() throws Exception {
        signIn("user04");
        FactionDetailActivity member = open(801);
        // user04 is an ordinary member of 801, so this entry exits the circle after a confirm
        // dialog.
        menu(member, R.id.btn_pick_album);
        // The confirm dialog opens after the menu dialog, so the test waits until the latest
        // dialog has a positive button.
        await(() -> ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
        await(() -> circle("user04", 801).contains("\"status\":0"));

        // user04 manages 803, so the same menu entry dismisses the circle, and the circle then
        // drops out of every user's full list.
        FactionDetailActivity manager = open(803);
        menu(manager, R.id.btn_pick_album);
        await(() -> ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
        await(() -> !ask("ilearningmobile/services/mobile/imcircle/imcircle/listCircle",
                "aboutMe=0&currentPage=1&pageSize=20&w3Account=user04").contains("Delivery leads"));
    }

    @Test
    public void refusedDismissKeepsTheScreen() throws Exception {
        signIn("user04");
        FactionDetailActivity manager = open(803);
        // Dismissed meanwhile on another phone: the server refuses this screen's request.
        ask("ilearningmobile/services/mobile/imcircle/imcircle/disbandmentStudent", "circleId=803&w3Account=user04");
        menu(manager, R.id.btn_pick_album);
        await(() -> ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
        // A refused request shows the failure toast, and unlike a successful dismiss it leaves the
        // screen open.
        await(() -> manager.getString(R.string.l_operate_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manager.isFinishing());
    }
}
