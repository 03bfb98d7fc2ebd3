/*
 * Checks the favourites and browse history screens against a server started once for the class,
 * with user01 logged in before each test. Lists are read through OldUiTests.shownTexts. Each
 * deletion is confirmed by polling the server's own list paths (FAVOURITES, HISTORY) until the
 * deleted ids disappear, and only then is the screen checked. The delete helper works through the
 * long-press popup and the tick helper through a row's check box. One test makes the server
 * unavailable and restores it in a finally block. Another plays a favourite and reads its state
 * badge after the screen resumes.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.mylearning.MyFavorite;
import com.huawei.it.ilearning.android.activity.mylearning.RecordsActivity;
import com.huawei.it.ilearning.android.util.LanguageInfo;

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

import stubs.server.LearningServer;

/**
 * Favourites and browse history as the right menu opens them: the server's lists, a long
 * press deletes an entry on the server, and Edit deletes the ticked favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {

    /**
     * This is the first page of the user's favourites, ten per page. Tests search its text for
     * target ids.
     */
    private static final String FAVOURITES = "ilearningmobile/services/imobile/commonService/commonService/getFavoritePageList?currentPage=1&pageSize=10";
    /**
     * This is the first page of browse history, ten per page. Tests match records by their
     * COURSEID field.
     */
    private static final String HISTORY = "ilearningmobile/services/imobile/userBrowseService/userBrowseService/getUserBrowseList?currentPage=1&pageSize=10";

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /** A long press on a row and the popup's delete (lly_delete_item) or delete all, shown before the tap. */
    private static void delete(ListView list, int position, int choice) {
        // The listener is called directly, with the position also used as the id. The child index
        // equals the position only while the first visible position is 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        // Advancing the main looper by 150 ms lets posted work, such as showing the popup, run
        // before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // choice is a view id in the popup's content view, such as lly_delete_item or
        // lly_delete_all.
        assertShown(pop.getContentView().findViewById(choice));
        pop.getContentView().findViewById(choice).performClick();
    }

    /** A tap on a row's tick box (its touch listener ticks it), shown before the tap. */
    private static void tick(ListView list, int position) {
        // The box is found inside the row's view, so position counts children from the first
        // visible row.
        View box = list.getChildAt(position).findViewById(R.id.ckb_del_myfavorite);
        assertShown(box);
        // A touch is sent rather than performClick, because performClick would not reach the touch
        // listener that ticks the box.
        AreaScreens.touch(box);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void favouriteListedAndDeleted() throws Exception {
        MyFavorite favourites = Robolectric.buildActivity(MyFavorite.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavorite.class)).setup().get();
        final ListView list = (ListView) favourites.findViewById(R.id.listview_myfavorite);
        OldUiTests.waitUntil("favourite shown", () -> OldUiTests.shownTexts(list).contains("Onboarding"));
        // Onboarding's 1048576 bytes.
        assertTrue(OldUiTests.shownTexts(list).contains("1MB"));
        // The Edit button must be on screen, because the taps below go through it.
        assertShown(favourites.findViewById(R.id.right_btn));
        // Deletes the first row, and the server check that follows expects target 1003 to be gone
        // from the list.
        delete(list, 0, R.id.lly_delete_item);
        OldUiTests.waitUntil("deleted on the server", () -> !OldUiTests.server(FAVOURITES, "user01").contains("\"targetId\":1003"));
        // Edit, tick the two rows left (a course and a video), Delete: both leave the server and the list.
        OldUiTests.waitUntil("two left", () -> OldUiTests.shownTexts(list).contains("Safe browsing") && !OldUiTests.shownTexts(list).contains("Onboarding"));
        // The first tap on this button starts editing so the rows show tick boxes. The second tap,
        // after both ticks, deletes the ticked rows.
        AreaScreens.tap(favourites.findViewById(R.id.right_btn));
        tick(list, 0);
        tick(list, 1);
        AreaScreens.tap(favourites.findViewById(R.id.right_btn));
        // Once no targetId is left in the server's list, both ticked favourites have been deleted
        // there.
        OldUiTests.waitUntil("ticked deleted on the server", () -> !OldUiTests.server(FAVOURITES, "user01").contains("targetId"));
        // A count of 0 shows the list on screen was emptied as well, not just the server's.
        OldUiTests.waitUntil("ticked left the list", () -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void historyByDayAndDeleted() throws Exception {
        // This test has no size qualifiers, so it runs on the default screen.
        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordsActivity.class)).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.pdlv);
        OldUiTests.waitUntil("history shown", () -> OldUiTests.shownTexts(list).contains("Security basics"));
        // This date is the day header row under which visits are grouped.
        assertTrue(OldUiTests.shownTexts(list).contains("2024-05-02"));
        // Row 0 is the day, row 1 its first visit.
        delete(list, 1, R.id.lly_delete_item);
        // Course 1001 is the Security basics visit, so its absence on the server confirms the
        // single delete.
        OldUiTests.waitUntil("deleted on the server", () -> !OldUiTests.server(HISTORY, "user01").contains("\"COURSEID\":\"1001\""));
        // The list is checked right after the server wait, with no wait of its own, so it must
        // already have dropped the row.
        assertFalse(OldUiTests.shownTexts(list).contains("Security basics"));
        // Row 1 again, now the day's next visit, opens the popup whose delete all clears every
        // record on the server.
        delete(list, 1, R.id.lly_delete_all);
        OldUiTests.waitUntil("all deleted on the server", () -> !OldUiTests.server(HISTORY, "user01").contains("COURSEID"));
        // A count of 0 means the day header rows are gone too.
        OldUiTests.waitUntil("list emptied", () -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void historyRefreshEndsWhenTheServerFails() throws Exception {
        // The class shares one server, so the finally block puts it back for the tests that
        // follow.
        LearningServer.shared().unavailable(true);
        try {
            // uptimeMillis marks the start, so the time taken to end the refresh can be measured.
            long start = SystemClock.uptimeMillis();
            RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RecordsActivity.class)).setup().get();
            final TextView header = (TextView) records.findViewById(R.id.main_pull_refresh_view).findViewById(R.id.pull_to_refresh_text);
            // The expected header text is the refresh-complete label in the current language.
            final String complete = LanguageInfo.l_refreshcomplete[LanguageInfo.CURRENT_LANGUAGE_INDEX];
            OldUiTests.waitUntil("refresh ended", () -> complete.equals(header.getText().toString()));
            // Ended by the failed answer, not by the 30-second time-out.
            assertTrue("ended after " + (SystemClock.uptimeMillis() - start) + " ms", SystemClock.uptimeMillis() - start < 30000);
        } finally {
            LearningServer.shared().unavailable(false);
        }
    }

    /** The learning state a favourite's row shows (its state badge's label). */
    private static String state(ListView list, String title) {
        // The badge label is the second child (index 1) of the row's ifl_right group, so this
        // lookup depends on that layout.
        return ((TextView) ((ViewGroup) OldUiTests.row(list, title).findViewById(R.id.ifl_right)).getChildAt(1)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFavouritePlayedReadsInProgressOnReturn() throws Exception {
        ActivityController<MyFavorite> screen = Robolectric.buildActivity(MyFavorite.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavorite.class)).setup();
        final ListView list = (ListView) screen.get().findViewById(R.id.listview_myfavorite);
        // The wait covers both the title and a row found for it, because state() needs the row.
        OldUiTests.waitUntil("favourites shown", () -> OldUiTests.courseTitles(list).contains("Office tools") && OldUiTests.row(list, "Office tools") != null);
        assertEquals("START", state(list, "Onboarding"));

        // Plays course 1003 from Onboarding's ifl_right view, which leaves the favourites screen
        // for the player.
        OldUiTests.playFromStart(screen.get(), OldUiTests.row(list, "Onboarding").findViewById(R.id.ifl_right), "1003");

        // Back on the favourites (left for the player), which ask for the list again.
        screen.pause().resume();
        // IN PROGRESS shows the list was fetched again on resume and Onboarding's new state was
        // bound.
        OldUiTests.waitUntil("state on return", () -> "IN PROGRESS".equals(state(list, "Onboarding")));
        AreaScreens.frames(screen.get());
        assertShown(OldUiTests.row(list, "Onboarding").findViewById(R.id.ifl_right));
        // Office tools was not played, so it still reads START.
        assertEquals("START", state(list, "Office tools"));
        assertShown(OldUiTests.row(list, "Office tools").findViewById(R.id.ifl_right));
    }
}
