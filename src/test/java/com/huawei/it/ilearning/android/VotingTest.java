/*
 * Robolectric tests of the voting screens, run as test1 against a server that OldUiTests starts
 * once for the class. The helper run asks the server's refreshVoting service for a vote's live
 * counters, so a test can check what a click changed on the server, not only on the screen. The
 * helper tap builds the vote list page and clicks a vote's row, and open returns the intent that
 * click recorded, or null when a password dialog came up instead. Screens are built from captured
 * intents, and asynchronous loads and toasts are awaited with waitUntil.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.lightapp.AllVotesActivity;
import com.huawei.it.ilearning.android.activity.lightapp.CreatVoteActivity;
import com.huawei.it.ilearning.android.activity.lightapp.RatingActivity;
import com.huawei.it.ilearning.android.activity.lightapp.VoteActivity;
import com.huawei.it.ilearning.android.biz.vo.Vote;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Classroom voting as the light-app page's vote tool opens it: the server's running votes
 * listed, one opened, the user's voice and rating counted by the server, a second voice refused;
 * a vote created, started and stopped; a wrong password and a search without match.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the class, so vote 801's counters carry over between tests in the same
        // run.
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Every request and screen here acts as test1, the user whose voices and ratings the
        // server counts.
        OldUiTests.login("test1");
    }

    /** The current run of a vote as the server counts it. */
    static JsonObject run(int votingId) throws Exception {
        // The raw answer of the refresh service, fetched as test1.
        String answer = OldUiTests.server("ilearningmobile/services/mobile/voting/voting/refreshVoting?votingId=" + votingId, "test1");
        // votingResVO holds a JSON document as a string, so it is parsed a second time to reach
        // fields such as voting, status and ratingCount.
        return JsonParser.parseString(JsonParser.parseString(answer).getAsJsonObject().get("votingResVO").getAsString()).getAsJsonObject();
    }

    /** The screen the vote opens, or null (its password asked) on the vote tool's page. */
    static Intent open(String vote) throws Exception {
        // Null when the click started no activity, which is the case when the vote asks for its
        // password first.
        return shadowOf(tap(vote)).getNextStartedActivity();
    }

    /** The vote tool's page (LightAppListAdapter), with the row of the vote tapped. */
    static AllVotesActivity tap(String vote) throws Exception {
        // A fresh page on each call, so its list is read from the server again.
        final AllVotesActivity all = Robolectric.buildActivity(AllVotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllVotesActivity.class)).setup().get();
        final ListView rows = (ListView) all.findViewById(R.id.vote_all_lst);
        OldUiTests.waitUntil("votes listed", () -> OldUiTests.shownTexts(rows).contains(vote));
        // Only the attached child views are searched, and every row whose texts contain the title
        // is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (OldUiTests.shownTexts(rows.getChildAt(i)).contains(vote)) {
                // The child index serves as the adapter position, which matches while the list has
                // no header rows and is scrolled to the top.
                rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            }
        }
        return all;
    }

    @Test
    public void listedVoteOpenedAndTheVoiceCounted() throws Exception {
        // Before the click the server counts one voice on vote 801.
        assertEquals(1, run(801).get("voting").getAsInt());
        Intent opened = open("Speaker feedback");
        assertEquals(VoteActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VoteActivity> controller = Robolectric.buildActivity(VoteActivity.class, opened).setup();
        final VoteActivity vote = controller.get();
        // The rule label stays empty until the run has been fetched, so its length marks the
        // screen as loaded.
        OldUiTests.waitUntil("run shown", () -> ((TextView) vote.findViewById(R.id.tv_vote_rule_0)).length() > 0);
        // The rule: 10 voices of 30 (33%) add the delay of 5 minutes.
        assertEquals("33%", ((TextView) vote.findViewById(R.id.tv_vote_rule_0)).getText().toString());

        // Voicing is sent asynchronously; the server count rising from 1 to 2 confirms it arrived.
        vote.findViewById(R.id.rl_vote).performClick();
        OldUiTests.waitUntil("voice counted", () -> run(801).get("voting").getAsInt() == 2);
        // After voting, the button no longer takes clicks on this screen.
        assertTrue(!vote.findViewById(R.id.rl_vote).isClickable());
        controller.destroy();

        // Reopening from the same intent is a fresh screen, so only the server can refuse the
        // second voice.
        controller = Robolectric.buildActivity(VoteActivity.class, opened).setup();
        final VoteActivity again = controller.get();
        OldUiTests.waitUntil("run shown", () -> ((TextView) again.findViewById(R.id.tv_vote_rule_0)).length() > 0);
        again.findViewById(R.id.rl_vote).performClick();
        // The refusal shows the repeat-vote toast, and the count checked next stays at 2.
        OldUiTests.waitUntil("refused", () -> again.getString(R.string.l_voting_repeat).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, run(801).get("voting").getAsInt());
        controller.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void createdStartedAndStopped() throws Exception {
        // The list's right button opens my votes (MyVoteFragment), whose add button opens the form without a vote id.
        AllVotesActivity list = Robolectric.buildActivity(AllVotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllVotesActivity.class)).setup().get();
        // The top bar: back, the title and my votes in one row.
        AreaScreens.assertOneRow(list.findViewById(R.id.left_btn_img), list.findViewById(R.id.center_txt), list.findViewById(R.id.right_btn_img));
        assertEquals("Votes", ((TextView) list.findViewById(R.id.center_txt)).getText().toString());
        assertNotNull(((ImageButton) list.findViewById(R.id.left_btn_img)).getDrawable());
        assertNotNull(((ImageButton) list.findViewById(R.id.right_btn_img)).getDrawable());
        // Opens the user's own votes inside the list page.
        list.findViewById(R.id.right_btn_img).performClick();
        // The add button of MyVoteFragment, not the dead one of the sliding menu's own copy of myvote_list.
        AreaScreens.tap(list.getSupportFragmentManager().findFragmentById(R.id.rly_myvote_main).getView().findViewById(R.id.rl_create_myvote_iv));
        // The add button records the form's intent, which is checked and then used to build the
        // form.
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(CreatVoteActivity.class.getName(), create.getComponent().getClassName());
        ActivityController<CreatVoteActivity> controller = Robolectric.buildActivity(CreatVoteActivity.class, create).setup();
        CreatVoteActivity form = controller.get();
        // The form has no right control: back and the title only.
        AreaScreens.assertOneRow(form.findViewById(R.id.left_btn_img), form.findViewById(R.id.center_txt));
        assertFalse("a blank right control shows", form.findViewById(R.id.right_btn_flt).isShown());
        assertEquals("Create a vote", ((TextView) form.findViewById(R.id.center_txt)).getText().toString());
        type(form, R.id.ett_vote_name_value, "Team demo");
        type(form, R.id.ett_vote_num_value, "12");
        // The password set here is entered again in the dialog at the end of the test.
        type(form, R.id.ett_vote_password_value, "246810");
        ((TextView) form.findViewById(R.id.tvw_vote_start_time_value)).setText("2030/01/01 09:00");
        ((TextView) form.findViewById(R.id.tvw_vote_end_time_value)).setText("2030/01/01 11:00");
        // Vote (with its lecture time and rule) is ticked already; classroom grade too.
        form.findViewById(R.id.cbx_vote_type_c).performClick();
        // This 3 comes back from the server as gradeNumber.
        type(form, R.id.ett_vote_time_value_two, "3");
        type(form, R.id.ett_vote_lecture_time_value, "30");
        type(form, R.id.ett_vote_time_value, "6");
        type(form, R.id.ett_vote_rule_value, "5");
        // Saving is asynchronous, and the success toast marks the end of the request.
        form.findViewById(R.id.rly_save).performClick();
        OldUiTests.waitUntil("created", () -> form.getString(R.string.tip_vote_create_success).equals(ShadowToast.getTextOfLatestToast()));
        // Lists the user's own votes, first page of up to 10, to find the id the server gave the
        // new vote.
        String mine = OldUiTests.server("ilearningmobile/services/mobile/voting/voting/listVoting?aboutMe=1&currentPage=1&pageSize=10", "test1");
        assertTrue(mine, mine.contains("\"votingName\":\"Team demo\""));
        // The id is taken from the first item of that page.
        int id = JsonParser.parseString(mine).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("votingId").getAsInt();

        // The same control toggles the run: this click starts it (status 1), the second one stops
        // it (status 0).
        form.findViewById(R.id.ivw_start).performClick();
        OldUiTests.waitUntil("started", () -> run(id).get("status").getAsInt() == 1);
        // The run reports votingType 2 for the options ticked on this form.
        assertEquals(2, run(id).get("votingType").getAsInt());
        assertEquals(3, run(id).get("gradeNumber").getAsInt());
        form.findViewById(R.id.ivw_start).performClick();
        OldUiTests.waitUntil("stopped", () -> run(id).get("status").getAsInt() == 0);
        assertShown(form.findViewById(R.id.left_btn_img));
        assertNotNull(((ImageButton) form.findViewById(R.id.left_btn_img)).getDrawable());
        form.findViewById(R.id.left_btn_img).performClick();
        // The back button finishes the form rather than keeping it open.
        assertTrue(form.isFinishing());
        controller.destroy();

        // Its password, sent encrypted, opens it from the list.
        AllVotesActivity all = tap("Team demo");
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password_ext)).setText("246810");
        assertShown(ask.findViewById(R.id.flt_pwd_ok));
        ask.findViewById(R.id.flt_pwd_ok).performClick();
        // The correct password leads to the vote screen being started from the list page.
        assertEquals(VoteActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordKeepsTheVoteClosed() throws Exception {
        // Null confirms the tap opened the password dialog and no screen.
        assertEquals(null, open("Lab quiz"));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password_ext)).setText("4321");
        ask.findViewById(R.id.flt_pwd_ok).performClick();
        // The wrong password ends in the password-error toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.l_password_error), ShadowToast.getTextOfLatestToast());
        // Exactly one toast was shown, so no other message came along with the refusal.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A vote the server no longer has (removed since the list was read): the failure is told, and the screen stays up as it polls again. */
    @Test
    public void voteGoneFromTheServerKeepsTheScreenUp() throws Exception {
        // A vote built locally with id 999, which the server does not know.
        Vote gone = new Vote();
        gone.setVotingId(999);
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class)
                .putExtra("com.huawei.it.ilearning.android.activity.lightapp.creatvoteactivity.vote", gone);
        ActivityController<VoteActivity> controller = Robolectric.buildActivity(VoteActivity.class, opened).setup();
        final VoteActivity vote = controller.get();
        // The first fetch fails and shows the data-failure toast.
        OldUiTests.waitUntil("failure told", () -> vote.getString(R.string.l_get_data_failure).equals(ShadowToast.getTextOfLatestToast()));
        // The next poll, 5 seconds on, fails the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Two toasts: the first failure plus the one from the poll, while the screen stays open.
        OldUiTests.waitUntil("polled again", () -> ShadowToast.shownToastCount() == 2);
        assertFalse(vote.isFinishing());
        controller.destroy();
    }

    /**
     * Puts text straight into a field of the form; no key events are sent.
     */
    private static void type(CreatVoteActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ratingCountedIntoTheScore() throws Exception {
        ActivityController<VoteActivity> controller = Robolectric.buildActivity(VoteActivity.class, open("Speaker feedback")).setup();
        final VoteActivity vote = controller.get();
        OldUiTests.waitUntil("run shown", () -> ((TextView) vote.findViewById(R.id.tv_vote_rule_0)).length() > 0);
        // AreaScreens.tap returns the intent the button recorded, which should be the rating
        // screen.
        Intent rate = AreaScreens.tap(vote, R.id.btn_rating);
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        controller.destroy();

        final RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, rate).setup().get();
        final ListView row = (ListView) rating.findViewById(R.id.listview);
        // 4.00 is the score before this test rates, with one rating counted.
        OldUiTests.waitUntil("score shown", () -> OldUiTests.shownTexts(row).contains("4.00"));
        // The first row's submit button opens the star dialog.
        row.getChildAt(0).findViewById(R.id.btn_submit).performClick();
        Dialog stars = ShadowDialog.getLatestDialog();
        // The rating dialog (dialog_rating, as the course detail's) shows its submit label.
        assertTrue(stars.findViewById(R.id.rl_submit).isShown()
                && OldUiTests.shownTexts(stars.findViewById(R.id.rl_submit)).contains(rating.getString(R.string.l_submit)));
        ((RatingBar) stars.findViewById(R.id.ratingBar)).setRating(2);
        stars.findViewById(R.id.rl_submit).performClick();
        // A rating of 2 joins the earlier 4, so the average becomes (4 + 2) / 2 = 3.00.
        OldUiTests.waitUntil("score counted", () -> OldUiTests.shownTexts(row).contains("3.00"));
        // The server confirms two ratings now count toward vote 801's score.
        assertEquals(2, run(801).get("ratingCount").getAsInt());
    }

    @Test
    public void searchWithoutMatchShowsTheNoVoteNotice() throws Exception {
        final AllVotesActivity all = Robolectric.buildActivity(AllVotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllVotesActivity.class)).setup().get();
        final ListView rows = (ListView) all.findViewById(R.id.vote_all_lst);
        // The full list loads first, so the search below changes an already populated list.
        OldUiTests.waitUntil("votes listed", () -> OldUiTests.shownTexts(rows).contains("Lab quiz"));
        ((EditText) all.findViewById(R.id.et_search)).setText("chemistry");
        all.findViewById(R.id.btn_search).performClick();
        // The empty notice is shown once the search result comes back.
        OldUiTests.waitUntil("notice", () -> all.findViewById(R.id.empty_layout).getVisibility() == android.view.View.VISIBLE);
        assertEquals(all.getString(R.string.no_vote), ((TextView) all.findViewById(R.id.emptyTxt)).getText().toString());
        // The adapter holds no rows, so the notice is the only thing the list page shows.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
