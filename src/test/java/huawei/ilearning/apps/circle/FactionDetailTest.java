package huawei.ilearning.apps.circle;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static huawei.ilearning.apps.AppsScreens.await;
import static huawei.ilearning.apps.AppsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.widget.EditTextWithCodeNum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/** B9: a circle's detail: view, join, answer an invitation, create. */
@RunWith(RobolectricTestRunner.class)
public class FactionDetailTest {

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

    private static String circle(String account, int circleId) {
        return ask("ilearningmobile/services/mobile/imcircle/imcircle/findCircle", "circleId=" + circleId + "&w3Account=" + account);
    }

    @Test
    public void b9_managerSeesTheCircleAndOpensItsDynamics() throws Exception {
        signIn("user01");
        FactionDetailActivity detail = open(801);
        assertEquals("user01", ((TextView) detail.findViewById(R.id.tvw_faction_admin_value)).getText().toString());
        assertEquals("2" + detail.getString(R.string.l_person),
                ((TextView) detail.findViewById(R.id.tvw_faction_member_value)).getText().toString());
        Button action = (Button) detail.findViewById(R.id.btn_faction_action);
        assertEquals(detail.getString(R.string.l_show_dynamic), action.getText().toString());
        action.performClick();
        Intent dynamics = shadowOf(detail).getNextStartedActivity();
        assertEquals(SFactionDynamicActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals(801, dynamics.getIntExtra("intent.extra.faction.id", 0));
    }

    @Test
    public void b9_joiningAPublicCircleMakesAMemberAndAPrivateOneWaits() throws Exception {
        signIn("test1");
        FactionDetailActivity open = open(801);
        open.findViewById(R.id.btn_faction_action).performClick();
        await(() -> circle("test1", 801).contains("\"status\":1"));
        TextView members = (TextView) open.findViewById(R.id.tvw_faction_member_value);
        await(() -> members.getText().toString().startsWith("3"));

        FactionDetailActivity closed = open(802);
        Button action = (Button) closed.findViewById(R.id.btn_faction_action);
        action.performClick();
        await(() -> closed.getString(R.string.l_wait_auditing).equals(action.getText().toString()));
        assertTrue(circle("test1", 802).contains("\"status\":2"));
    }

    @Test
    public void b9_acceptedInvitationJoinsTheCircle() throws Exception {
        signIn("user01");
        CircleListEntity invitation = new CircleListEntity();
        invitation.circleId = 803;
        invitation.circleInviteId = 1;
        invitation.isAdminInvite = 1;
        invitation.inviteStatus = 0;
        FactionDetailActivity detail = Robolectric.buildActivity(FactionDetailActivity.class,
                new Intent().putExtra("intent.extra.faction", invitation)).setup().get();
        Button accept = (Button) detail.findViewById(R.id.btn_accept_invite);
        await(() -> accept.isShown());
        accept.performClick();
        await(detail::isFinishing);
        assertEquals(detail.getString(R.string.l_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(circle("user01", 803).contains("\"status\":1"));
    }

    @Test
    public void b9_createdCircleHasItsCreatorAsManager() throws Exception {
        signIn("user01");
        FactionDetailActivity create = Robolectric.buildActivity(FactionDetailActivity.class, new Intent()).setup().get();
        ((EditText) create.findViewById(R.id.ett_faction_name_value)).setText("QA circle");
        ((EditTextWithCodeNum) create.findViewById(R.id.ett_faction_description_value)).setText("Testing tips");
        ((EditText) create.findViewById(R.id.ett_faction_label_value)).setText("qa, tests");
        create.findViewById(R.id.btn_faction_action).performClick();
        await(() -> create.getString(R.string.l_create_success).equals(ShadowToast.getTextOfLatestToast()));
        String mine = ask("ilearningmobile/services/mobile/imcircle/imcircle/listCircle",
                "aboutMe=1&currentPage=1&pageSize=20&w3Account=user01");
        assertTrue(mine, mine.contains("\"name\":\"QA circle\""));
        assertTrue(mine.contains("\"tag\":\"qa,tests\""));
    }

    @Test
    public void b9_emptyNameIsNotSaved() throws Exception {
        signIn("user01");
        FactionDetailActivity create = Robolectric.buildActivity(FactionDetailActivity.class, new Intent()).setup().get();
        ((EditTextWithCodeNum) create.findViewById(R.id.ett_faction_description_value)).setText("Testing tips");
        create.findViewById(R.id.btn_faction_action).performClick();
        assertEquals(create.getString(R.string.l_name_necessary), ShadowToast.getTextOfLatestToast());
    }
}
