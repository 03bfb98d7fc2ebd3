/*
 * Robolectric tests of CircleMemberActivity, whose behaviour is chosen by the int extra
 * faction.member.action.param: 2 manages a circle's members, 3 invites friends and 5 shares a
 * MOOC. Tests open the screen, find a person's adapter position and press that row's or the
 * header's controls. row matches userW3AccountCN and is used in modes 2 and 5, while shows matches
 * followingUserAccount for friend rows in mode 3. Outcomes are checked on the stub server through
 * members, ask or its records, and not only on screen.
 */
package huawei.ilearning.apps.circle;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.circle.service.entity.CircleMember;
import huawei.ilearning.apps.circle.service.entity.FactionEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** A circle's members, managed by its manager, and friends invited to it. */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberTest {

    /**
     * The call fetches the shared stub server before any screen sends a request; the returned
     * instance is not discarded by the server.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /** As the circle's detail opens it, with the circle it loaded. */
    private static CircleMemberActivity open(int mode, int circleId, String manager) {
        // Builds the circle that the detail screen would pass: its id, its manager account and
        // isPublic set to 1.
        FactionEntity circle = new FactionEntity();
        circle.circleId = circleId;
        circle.managerCN = manager;
        circle.isPublic = 1;
        return Robolectric.buildActivity(CircleMemberActivity.class, new Intent()
                .putExtra("intent.extra.faction", circle)
                .putExtra("intent.extra.faction.member.action.param", mode)).setup().get();
    }

    /** The position of a person in the list (index rows of letters come between). */
    private static int row(ListAdapter list, String account) {
        // Scans every adapter position, skipping letter rows and any other non-member rows through
        // the instanceof check. It returns -1 when the account is absent, so callers wait for >= 0
        // to see a person appear and < 0 to see one gone.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItem(i);
            if (item instanceof CircleMember && ((CircleMember) item).userW3AccountCN != null
                    && account.equals(((CircleMember) item).userW3AccountCN)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Asks the server for up to 100 members of the circle in one page, as user04, and returns the
     * raw response text that the tests search with contains.
     */
    private static String members(int circleId) {
        return ask("ilearningmobile/services/mobile/imcircle/imcircle/listCircleMember",
                "circleIds=" + circleId + "&currentPage=1&pageSize=100&w3Account=user04");
    }

    @Test
    public void managerApprovesAWaitingRequest() throws Exception {
        signIn("user04");
        // Mode 2 on circle 803, with user04 as its manager.
        CircleMemberActivity screen = open(2, 803, "user04");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Waiting for test1 specifically, not for any row, makes sure the waiting request has
        // loaded.
        await(() -> list.getAdapter() != null && row(list.getAdapter(), "test1") >= 0);
        assertTrue(row(list.getAdapter(), "user04") >= 0);

        // The header button is pressed before any row's operation view is used.
        screen.findViewById(R.id.header_right_btn).performClick();
        int pos = row(list.getAdapter(), "test1");
        // getView with a null convertView builds a fresh row bound to test1, and clicking its add
        // view runs that row's handler.
        View test1 = list.getAdapter().getView(pos, null, list);
        test1.findViewById(R.id.tv_operation_add).performClick();
        // Passes once test1 is listed as a member and no record with status 0 is left on the
        // server.
        await(() -> members(803).contains("\"userName\":\"test1\",\"userW3AccountCN\":\"test1\"")
                && !members(803).contains("\"status\":0"));
        assertEquals(screen.getString(R.string.l_operation_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteConfirmedAfterASearchRemovesTheTappedMember() throws Exception {
        signIn("user04");
        CircleMemberActivity screen = open(2, 803, "user04");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && row(list.getAdapter(), "test1") >= 0);
        screen.findViewById(R.id.header_right_btn).performClick();
        // test1 is approved first, and the wait below makes sure the adapter's entry has status 1
        // before its delete is tapped.
        list.getAdapter().getView(row(list.getAdapter(), "test1"), null, list).findViewById(R.id.tv_operation_add).performClick();
        await(() -> row(list.getAdapter(), "test1") >= 0
                && ((CircleMember) list.getAdapter().getItem(row(list.getAdapter(), "test1"))).status == 1);

        // test1's delete tapped, then the list narrowed by a search before the delete is confirmed.
        list.getAdapter().getView(row(list.getAdapter(), "test1"), null, list).findViewById(R.id.tv_operation_delete).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("user");
        // "test1" does not contain "user", so the filter hides it. Waiting for its row to go makes
        // sure the adapter has changed before the delete is confirmed.
        await(() -> row(list.getAdapter(), "test1") < 0);
        // The confirm dialog's buttons come from a different R class than the screen's own views.
        ShadowDialog.getLatestDialog().findViewById(com.huawei.it.university.R.id.btn_positive).performClick();
        // test1 is removed although it is no longer shown, so the delete keeps the member tapped
        // before the search.
        await(() -> !members(803).contains("\"test1\""));
        // user04, who may now sit at test1's old position, is still a member, so no other person
        // was deleted.
        assertTrue(members(803).contains("\"userW3AccountCN\":\"user04\""));
    }

    @Test
    public void friendsNotInTheCircleAreInvited() throws Exception {
        signIn("user01");
        // Mode 3 invites user01's friends into circle 801.
        CircleMemberActivity screen = open(3, 801, "user01");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Wait for the friend itself: the list can hold other rows first.
        await(() -> list.getAdapter() != null && shows(list, "test1"));
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is cast without a type check, so in this mode the adapter must hold only
            // CircleMember or null; any other item fails with a ClassCastException.
            CircleMember m = (CircleMember) list.getAdapter().getItem(i);
            if (m == null) {
                continue;
            }
            // Every friend row is checked, so a current member showing up at any position fails
            // the test.
            assertTrue("user04 is a member already", !"user04".equals(m.followingUserAccount));
            if ("test1".equals(m.followingUserAccount)) {
                pos = i;
            }
        }
        assertTrue(pos >= 0);
        ((CheckBox) list.getAdapter().getView(pos, null, list).findViewById(R.id.cb_member_item)).setChecked(true);
        // With test1's check box ticked, the header button sends the invitations.
        screen.findViewById(R.id.header_right_btn).performClick();
        await(() -> screen.getString(R.string.l_send_invitations_success).equals(ShadowToast.getTextOfLatestToast()));
        // test1's invitation news on the server must name the circle the invitation was sent for.
        String invitations = ask("ilearningmobile/services/mobile/imcircle/imcircle/listInviteNews",
                "currentPage=1&pageSize=10&w3Account=test1");
        assertTrue(invitations, invitations.contains("\"name\":\"Network engineers\""));
    }

    @Test
    public void userWithoutFriendsHasNoneToInvite() throws Exception {
        signIn("test1");
        // test1 is signed in and has no friends, so the invite mode has nothing to list.
        CircleMemberActivity screen = open(3, 801, "user01");
        // The empty view takes the list's place, and its text comes from a view id in the other R
        // class.
        await(() -> screen.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.l_no_friends),
                ((android.widget.TextView) screen.findViewById(com.huawei.it.university.R.id.emptyTxt)).getText().toString());
    }

    @Test
    public void moocSharedToAFriend() throws Exception {
        // Mode 5 gets no circle; instead it gets the MOOC's class id, course name and course id,
        // the last one passed as a long.
        signIn("user01");
        // As a MOOC's detail opens it from its share menu.
        CircleMemberActivity screen = Robolectric.buildActivity(CircleMemberActivity.class, new Intent()
                .putExtra("intent.extra.faction.member.action.param", 5)
                .putExtra("intent_extra_clazz_id", 61)
                .putExtra("intent_extra_course_name", "Optical basics")
                .putExtra("intent_extra_course_id", 6001L)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // In this mode, friends are matched by userW3AccountCN, which is why row works here but
        // shows is used in mode 3.
        await(() -> list.getAdapter() != null && row(list.getAdapter(), "test1") >= 0);
        assertTrue(row(list.getAdapter(), "user04") >= 0);
        ((CheckBox) list.getAdapter().getView(row(list.getAdapter(), "test1"), null, list)
                .findViewById(R.id.cb_member_item)).setChecked(true);
        // The header button shares with the checked friend and then closes the screen; the test
        // waits for the close before reading the toast.
        screen.findViewById(R.id.header_right_btn).performClick();
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.tip_toast_share_success), ShadowToast.getTextOfLatestToast());
        // The share is read from the records the stub server kept under "personShares", and the
        // whole record text serves as the failure message.
        String share = LearningServer.shared().records("personShares").toString();
        assertTrue(share, share.contains("\"toAccount\":\"test1\"") && share.contains("\"sentAs\":\"9002,test1\"")
                && share.contains("\"courseName\":\"Optical basics\"")
                && share.contains("\"il_moocClazzId\":\"61\""));
    }

    /**
     * Like row, but it matches followingUserAccount, the field friend rows carry in invite mode,
     * and it returns only whether a match exists.
     */
    private static boolean shows(ListView list, String account) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof CircleMember && account.equals(((CircleMember) m).followingUserAccount)) {
                return true;
            }
        }
        return false;
    }
}
