/*
 * Robolectric tests for the zone list and a zone's home. The list shows two zones and a tap starts
 * the home for the tapped zone. The native home for zone 301 shows the zone's name, courses,
 * notices and discussions, and its menu leaves the zone. Zone 302's home shows an H5 page instead,
 * a link in that page opens zone 301, and back from it joins zone 302. An unknown zone's home
 * closes itself. openHome is also used by the other zone tests to reach a fully loaded native
 * home.
 */
package com.huawei.it.ilearning.zone;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/** The zone list, and the zone home with join and exit. */
@RunWith(RobolectricTestRunner.class)
public class ZoneListTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void zoneListShowsTheZonesAndATapOpensTheZoneHome() {
        V2ZoneListActivity list = Robolectric.buildActivity(V2ZoneListActivity.class,
                new Intent("com.huawei.it.ilearning.zone.V2ZoneListActivity")).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.grid_list);
        // The adapter is set only after the zones arrive, so the await checks that it exists and
        // holds both zones.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Position 1 is zone 302, and the started intent carries that id as a string.
        grid.performItemClick(null, 1, 1);
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(V2ZoneDetailActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("302", home.getStringExtra("zoneId"));
    }

    @Test
    public void nativeZoneHomeShowsTheZoneAndExitLeavesIt() {
        V2ZoneDetailActivity home = openHome("301");
        assertEquals("Security zone", ((TextView) home.findViewById(R.id.tvw_zone_name)).getText().toString());
        ListView courses = (ListView) home.findViewById(R.id.course_list);
        assertEquals(3, courses.getAdapter().getCount());
        // Before the menu is used, user01 is a member of zone 301.
        assertTrue(home.isAddZone);
        // tap returns the intent a view started, so the started screen's class can be checked for
        // each tile.
        assertEquals(V2ZoneAnnouncementActivity.class.getName(), tap(home, R.id.rly_report).getComponent().getClassName());
        assertEquals(V2ZoneDiscussionListActivity.class.getName(), tap(home, R.id.rly_dicussion_list).getComponent().getClassName());

        // With a null view, the right title button opens a popup menu; clicking its join item
        // while a member leaves the zone.
        home.onRightBtnClick(null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvw_join_prefecture).performClick();
        assertFalse(home.isAddZone);
        // Both the flag on the screen and the server's answer must show that the membership has
        // ended.
        await(() -> ask("ilearning/v2/zoneService/isAddZone", "zoneId=301&w3Account=user01").contains("\"isAddZone\":0"));
    }

    @Test
    public void zoneWithAnH5PageShowsItsPage() {
        V2ZoneDetailActivity home = Robolectric.buildActivity(V2ZoneDetailActivity.class,
                new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity").putExtra("zoneId", "302")).setup().get();
        // The webview exists only once the server has told the zone's type, so its presence and a
        // loaded url are both awaited.
        await(() -> home.findViewById(R.id.webview) != null
                && shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page.endsWith("/ilearningmobile/zone/sales/index.html"));
        // Strips the host so ask can fetch the page by its path, and checks the page belongs to
        // the Sales zone.
        assertTrue(ask(page.substring(page.indexOf("ilearningmobile")), "").contains("Sales zone"));
    }

    @Test
    public void backFromAZoneLinkedInTheH5PageJoinsTheH5Zone() {
        V2ZoneDetailActivity home = Robolectric.buildActivity(V2ZoneDetailActivity.class,
                new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity").putExtra("zoneId", "302")).setup().get();
        await(() -> home.findViewById(R.id.webview) != null
                && shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        WebView page = (WebView) home.findViewById(R.id.webview);
        // Simulates the page following a link to zone 301's home, which makes the screen switch to
        // zone 301's native layout.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "#/zone/301/zonehome");
        await(() -> home.findViewById(R.id.tvw_zone_name) != null
                && "Security zone".equals(((TextView) home.findViewById(R.id.tvw_zone_name)).getText().toString()));

        // Back returns to zone 302's H5 page; the right button there joins zone 302, and the
        // server then reports membership 1.
        home.onBackPressed();
        home.onRightBtnClick(null);
        await(() -> ask("ilearning/v2/zoneService/isAddZone", "zoneId=302&w3Account=user01").contains("\"isAddZone\":1"));
    }

    @Test
    public void unknownZoneClosesItsHome() {
        V2ZoneDetailActivity home = Robolectric.buildActivity(V2ZoneDetailActivity.class,
                new Intent().putExtra("zoneId", "399")).setup().get();
        // Zone 399 is unknown to the server, so its home closes on its own.
        await(home::isFinishing);
    }

    /**
     * Package-private so that the course, discussion, member and notice tests can start from a
     * loaded home and tap its tiles.
     */
    static V2ZoneDetailActivity openHome(String zoneId) {
        V2ZoneDetailActivity home = Robolectric.buildActivity(V2ZoneDetailActivity.class,
                new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity").putExtra("zoneId", zoneId)).setup().get();
        // The zone's layout is inflated once the server has told its type: look its views up then.
        await(() -> home.findViewById(R.id.tvw_zone_name) != null
                && ((TextView) home.findViewById(R.id.tvw_zone_name)).getText().length() > 0
                && ((ListView) home.findViewById(R.id.course_list)).getAdapter().getCount() > 0);
        return home;
    }
}
