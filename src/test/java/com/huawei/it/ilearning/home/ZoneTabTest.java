/*
 * Checks the zone tab under Robolectric after a login. zoneList finds the tab's
 * PinnedHeaderListView by fragment tag and returns null until it has a view, so it can be polled.
 * sections unwraps the section adapter from it. Positions clicked on the list count the header
 * views, then each section's letter row followed by its zones.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.huawei.it.ilearning.home.find.find.adapter.ZoneSectionAdapter;
import com.huawei.it.ilearning.home.widget.pinned.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The zone tab (V2ZoneFragment): the user's joined zones, the other zones in A-Z sections by
 * the spelling of their names (non-letters under "#"), a tap opens the zone.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    private static PinnedHeaderListView zoneList(V2MainActivity main) {
        Fragment zone = main.getSupportFragmentManager().findFragmentByTag("2");
        // The fragment tagged "2" may not be added or may not have a view yet while the tab opens,
        // so both cases give null.
        return zone == null || zone.getView() == null ? null
                : (PinnedHeaderListView) zone.getView().findViewById(R.id.listView);
    }

    private static ZoneSectionAdapter sections(PinnedHeaderListView list) {
        // The ListView wraps its adapter in a HeaderViewListAdapter once header views are added,
        // so the section adapter is unwrapped from it. Without such a wrapper the cast fails.
        return (ZoneSectionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void joinedZonesAndTheOthersFromAToZ() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_zone).performClick();
        HomeTests.waitUntil("zone sections", () -> zoneList(main) != null && sections(zoneList(main)).getSectionCount() == 4);
        PinnedHeaderListView list = zoneList(main);
        ZoneSectionAdapter adapter = sections(list);
        List<String> names = new ArrayList<String>();
        for (int s = 0; s < adapter.getSectionCount(); s++) {
            // Item 0 of each section shows its sort letter and first zone. The sections must run
            // A, D, Y, then # for the name that starts with a digit, placed after the letters.
            names.add(adapter.getItem(s, 0).getSortLetters() + " " + adapter.getItem(s, 0).getZoneName());
        }
        assertEquals(Arrays.asList("A Agile teams", "D Data centre", "Y 云计算", "# 3D printing"), names);
        // The joined zone is looked up among the texts shown by the list view itself, separate
        // from the A-Z sections.
        HomeTests.waitUntil("joined zone shown", () -> HomeTests.shownTexts(list).contains("Security zone"));

        // Flat rows: A, Agile teams, D, Data centre, ... after the one list header.
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        // Header count + 3 is Data centre, after A, Agile teams and D. It opens zone 304.
        Intent zone = shadowOf(main).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneDetailActivity", zone.getAction());
        assertEquals("304", zone.getStringExtra("zoneId"));
    }

    /** A tap on a section's letter row opens nothing. */
    @Test
    public void sectionRowOpensNothing() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_zone).performClick();
        HomeTests.waitUntil("zone sections", () -> zoneList(main) != null && sections(zoneList(main)).getSectionCount() == 4);
        PinnedHeaderListView list = zoneList(main);
        // Header count + 2 lands on the D letter row, so no activity may start.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
