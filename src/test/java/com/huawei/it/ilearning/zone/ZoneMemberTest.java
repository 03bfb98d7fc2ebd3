/*
 * A Robolectric test for zone 301's member screen: members arrive from the server and are grouped
 * into sections by the first letter of their account, each led by a header row, in a pinned-header
 * list that also has an empty header view at the top. The shared server is started once and user01
 * signs in before the test. The checks cover the member count text, that the first member row is
 * shown, the total row count, and an item in each section, read through the wrapped
 * SectionedBaseAdapter.
 */
package com.huawei.it.ilearning.zone;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** The zone's members under pinned A-Z headers. */
@RunWith(RobolectricTestRunner.class)
public class ZoneMemberTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void membersGroupedByTheirAccountsLetter() {
        // The member screen is built from the intent that the member tile on zone 301's home
        // starts.
        V2ZoneMemberActivity members = Robolectric.buildActivity(V2ZoneMemberActivity.class,
                tap(ZoneListTest.openHome("301"), R.id.lly_member)).setup().get();
        TextView count = (TextView) members.findViewById(R.id.tv_zoneNumber);
        com.huawei.it.ilearning.zone.widget.pinned.PinnedHeaderListView list =
                (com.huawei.it.ilearning.zone.widget.pinned.PinnedHeaderListView) members.findViewById(R.id.member_head);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The count text is the v2zone_number string formatted with the 3 members.
        assertEquals(members.getString(R.string.v2zone_number, 3), count.getText().toString());
        // The first member's row, below the list's empty header.
        await(() -> list.getChildCount() > list.getHeaderViewsCount());
        assertShown(list.getChildAt(list.getHeaderViewsCount()));
        // "T": test1, then "U": user01 and user04, each section led by its header row.
        android.widget.ListAdapter rows = list.getAdapter();
        // Two section headers (T and U) plus three members make five rows, once the list's own
        // header views are excluded.
        assertEquals(5, rows.getCount() - list.getHeaderViewsCount());
        // When the list has header views, getAdapter returns a HeaderViewListAdapter, so the
        // sectioned adapter is unwrapped from it before items are read by section and position.
        com.huawei.it.ilearning.zone.widget.pinned.SectionedBaseAdapter sections =
                (com.huawei.it.ilearning.zone.widget.pinned.SectionedBaseAdapter) (rows instanceof android.widget.HeaderViewListAdapter
                        ? ((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter() : rows);
        // Section 0, item 0 is test1, filed under T.
        assertEquals("T", ((com.huawei.it.ilearning.zone.entity.SortModel) sections.getItem(0, 0)).getSortLetters());
        // Section 1, item 1 is the second member under U, user04, whose name is User Four.
        assertEquals("User Four", ((com.huawei.it.ilearning.zone.entity.SortModel) sections.getItem(1, 1)).getZoneName());
    }
}
