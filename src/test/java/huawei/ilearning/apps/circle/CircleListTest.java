/*
 * Robolectric tests that drive CircleListActivity against the stub learning server in the modes
 * its intent extras select: my circles (aboutme 1), all circles (aboutme 0), the invitation list
 * (faction.invite true) and a picker (aboutme 1 with share 1 and selectedids). Each test signs in
 * an account and opens the screen through open, which waits until rows have loaded. It then reads
 * the rows through names or the adapter's views, and checks each click by the intent or result
 * that the shadow activity recorded. One test changes server data through ask and reloads the list
 * with a pull.
 */
package huawei.ilearning.apps.circle;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.pull;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.circle.service.entity.CircleListEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LearningServer;

/** The circle list in its four modes. */
@RunWith(RobolectricTestRunner.class)
public class CircleListTest {

    /**
     * The call fetches the shared stub server before any screen sends a request; the returned
     * instance is not kept.
     */
    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    /**
     * Builds the activity through setup, which creates, starts and resumes it. It then blocks
     * until the adapter holds at least one row, so it can't be used for an account with no
     * circles.
     */
    private static CircleListActivity open(Intent intent) {
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        // The pull-refresh view is also waited for because one test drags it to reload.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && list.findViewById(R.id.faction_pull_refresh_view) != null);
        return list;
    }

    /**
     * Collects the name of each CircleListEntity row in adapter order. Rows of any other type are
     * skipped, so an invitations row at position 0 adds nothing to the result while still taking a
     * position.
     */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof CircleListEntity) {
                names.add(((CircleListEntity) item).name);
            }
        }
        return names;
    }

    @Test
    public void myCirclesWithTheInvitationsAbove() throws Exception {
        signIn("user01");
        // As the menu opens it (AHrdActivity): my circles.
        CircleListActivity list = open(new Intent().putExtra("intent.extra.circle.aboutme", 1));
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        // open only waits for rows; the header note is filled in on its own, and the inviter and
        // circle checked below are read from it.
        await(() -> list.faction_list_item_header_note.getText().length() > 0);
        // Only three names come back although position 0 is clickable, because that row is not a
        // CircleListEntity.
        assertEquals("[Network engineers, 学习帮, 讨论吧]", names(rows).toString());
        assertTrue(list.faction_list_item_header_note.getText().toString().contains("User Four"));
        assertTrue(list.faction_list_item_header_note.getText().toString().contains("Delivery leads"));

        // The invitations row opens the invitation list; a circle opens its detail.
        rows.performItemClick(null, 0, 0);
        // Position 0 starts an activity with the same faction.invite extra that opens the
        // invitation mode in invitationListOpensTheInvitation.
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("intent.extra.faction.invite", false));
        // Position 1 is the first circle. Its detail is started for a result, so it is read with
        // getNextStartedActivityForResult and not with getNextStartedActivity.
        rows.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FactionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(801, detail.getIntExtra("intent.extra.faction.id", 0));
    }

    /** The invitation is accepted elsewhere; pulled down, the list has no invitations row and its first row is a circle. */
    @Test
    public void myCirclesPulledAfterTheInvitationIsAccepted() throws Exception {
        signIn("user01");
        CircleListActivity list = open(new Intent().putExtra("intent.extra.circle.aboutme", 1));
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        await(() -> list.faction_list_item_header_note.getText().length() > 0);
        // Accepts user01's invitation to circle 803 directly on the server, outside this screen,
        // so the list on screen is now stale.
        ask("mobile/imcircle/imcircle/manageCircleMember?isInvite=1",
                "circleId=803&circleInviteId=1&isAdminInvite=1&operType=1&isInvite=1&w3Account=user01");
        // A downward drag on the pull-refresh view makes the screen load the list again.
        pull(list.findViewById(R.id.faction_pull_refresh_view), 10, 410);
        // Four names means the accepted circle was added to the three shown before the reload.
        await(() -> names(rows).size() == 4);
        // Position 0 now opens circle 801's detail, which shows that no invitations row comes
        // before the circles any more.
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FactionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(801, detail.getIntExtra("intent.extra.faction.id", 0));
    }

    @Test
    public void allCirclesShowTheUsersStatus() throws Exception {
        signIn("user01");
        // Mode 0 lists every circle, including circles user01 has not joined.
        CircleListActivity list = open(new Intent().putExtra("intent.extra.circle.aboutme", 0));
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        // There is no non-entity row here, so adapter positions match the positions in this list:
        // 1 is Sales club and 0 is Network engineers.
        assertEquals("[Network engineers, Sales club, Delivery leads, 学习帮, 讨论吧]", names(rows).toString());
        // A fresh row view is built for each position, and its admin label reflects the user's
        // status in that circle: join for a circle the user has not joined, member for one the
        // user belongs to.
        View club = rows.getAdapter().getView(1, null, rows);
        assertEquals(list.getString(R.string.tip_faction_join),
                ((TextView) club.findViewById(R.id.faction_list_item_admin)).getText().toString());
        View mine = rows.getAdapter().getView(0, null, rows);
        assertEquals(list.getString(R.string.l_faction_member),
                ((TextView) mine.findViewById(R.id.faction_list_item_admin)).getText().toString());
    }

    @Test
    public void invitationListOpensTheInvitation() throws Exception {
        signIn("user01");
        // Invitation mode lists only the circles the user has been invited to.
        CircleListActivity list = open(new Intent().putExtra("intent.extra.faction.invite", true));
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        assertEquals("[Delivery leads]", names(rows).toString());
        // The clicked invitation is passed on whole, as a serialized CircleListEntity.
        rows.performItemClick(null, 0, 0);
        CircleListEntity invitation = (CircleListEntity) shadowOf(list).getNextStartedActivity()
                .getSerializableExtra("intent.extra.faction");
        // These are the values that acceptedInvitationJoinsTheCircle builds by hand to open
        // FactionDetailActivity.
        assertEquals(803, invitation.circleId);
        assertEquals(0, invitation.inviteStatus);
    }

    @Test
    public void pickerReturnsTheCheckedCircles() throws Exception {
        // A second account is used, whose own circles are offered for sharing.
        signIn("user04");
        // As the share screen opens it: my circles to pick from.
        CircleListActivity list = open(new Intent().putExtra("intent.extra.circle.aboutme", 1)
                .putExtra("intent.extra.circle.share", 1)
                .putExtra("intent.extra.circle.selectedids", new ArrayList<CircleListEntity>()));
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        // open only waits for at least one row; waiting for exactly three makes sure the whole
        // list is in before position 1 is clicked.
        await(() -> rows.getAdapter().getCount() == 3);
        // Here the click passes the row's own view, unlike the other tests, which pass null;
        // position 1 turns out to be Sales club.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // The header button ends the pick and sets the result read below: RESULT_OK and a
        // "circles" extra that holds the checked entities.
        list.findViewById(R.id.header_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        @SuppressWarnings("unchecked")
        List<CircleListEntity> picked = (List<CircleListEntity>) shadowOf(list).getResultIntent().getSerializableExtra("circles");
        assertEquals(1, picked.size());
        assertEquals("Sales club", picked.get(0).name);
    }

    @Test
    public void userWithoutCirclesSeesAnEmptyList() throws Exception {
        // test1 has no circles, so open would wait for rows that never come; the activity is built
        // directly instead.
        signIn("test1");
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class,
                new Intent().putExtra("intent.extra.circle.aboutme", 1)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.faction_lst);
        // The list is hidden as INVISIBLE, not GONE; a GONE list would not satisfy this wait.
        await(() -> rows.getVisibility() == View.INVISIBLE);
    }
}
