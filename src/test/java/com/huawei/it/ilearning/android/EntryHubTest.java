/*
 * Opens the entry hub directly under Robolectric as user01 and follows its buttons. tap returns
 * the intent each button starts; the test checks its target class and, for pages, builds it into
 * an AHrdFragmentActivity to see what loads. The lists helper scans a ListView's adapter for a
 * Course with a given title, and waits on it cover the asynchronous course load from the server.
 * The case page is built only to check the unavailable toast, and the task page is refreshed by
 * calling executeRefresh on its pull view.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.AHrdActivity;
import com.huawei.it.ilearning.android.activity.AHrdFragmentActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyFavorite;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The entry hub (no caller; opened by its class): its buttons open the old pages on their
 * own screen (here the course list from the server) or the user's screens (favourites); case and
 * book only say they are not available. On a phone's screen the page's title shows its words.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryHubTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /**
     * Returns false on a null adapter and skips items that are not Course, so no other row type
     * can match; true means some Course item has exactly this title.
     */
    private static boolean lists(ListView list, String title) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Course && title.equals(((Course) a.getItem(i)).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh hub on each call, so the two tests do not share one activity.
     */
    private static AHrdActivity hub() {
        return Robolectric.buildActivity(AHrdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AHrdActivity.class)).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hubOpensPages() throws Exception {
        AHrdActivity hub = hub();

        // Favourites go straight to the user's MyFavorite screen, not through the fragment host.
        assertEquals(MyFavorite.class.getName(), tap(hub, R.id.favorite_list).getComponent().getClassName());

        Intent page = tap(hub, R.id.course_list);
        assertEquals(AHrdFragmentActivity.class.getName(), page.getComponent().getClassName());
        final AHrdFragmentActivity courses = Robolectric.buildActivity(AHrdFragmentActivity.class, page).setup().get();
        // The list view may not exist until the page's content is attached, so the wait checks for
        // null before scanning.
        OldUiTests.waitUntil("course list", () -> courses.findViewById(R.id.course_list) != null
                && lists((ListView) courses.findViewById(R.id.course_list), "Security basics"));
        assertShown(courses.findViewById(R.id.center_txt));
        // The expected title is taken from l_record at the current language index, so the check
        // holds whichever language is set.
        assertEquals(LanguageInfo.l_record[LanguageInfo.CURRENT_LANGUAGE_INDEX], ((TextView) courses.findViewById(R.id.center_txt)).getText().toString());

        // Building the case page is enough to raise the toast; its intent comes from the hub's
        // case button.
        Robolectric.buildActivity(AHrdFragmentActivity.class, tap(hub, R.id.case_list)).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.function_not), ShadowToast.getTextOfLatestToast());
    }

    /** Page 1, the user's tasks: a pull lists them (the page has no listener for new tasks). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void taskPageListsTheTasksOnAPull() throws Exception {
        // home_task opens the task page, and executeRefresh triggers the same load a pull would,
        // without a gesture.
        final AHrdFragmentActivity tasks = Robolectric.buildActivity(AHrdFragmentActivity.class, tap(hub(), R.id.home_task)).setup().get();
        ((PullToRefreshView) tasks.findViewById(R.id.refresh_view)).executeRefresh();
        OldUiTests.waitUntil("task rows", () -> OldUiTests.shownTexts(tasks.findViewById(R.id.listview)).contains("Security basics"));
    }
}
