/*
 * Robolectric tests for zone notices: zone 301's notices load with the newest first, a tap on a
 * row starts the notice's detail screen, which shows the same title, and zone 302, which has no
 * notices, shows the empty message. The shared server is started once per class and user01 signs
 * in before each test.
 */
package com.huawei.it.ilearning.zone;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LearningServer;

/** The zone's notices, newest first, and a notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class ZoneNoticeTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void noticesNewestFirstAndATapShowsTheNotice() {
        V2ZoneAnnouncementActivity notices = Robolectric.buildActivity(V2ZoneAnnouncementActivity.class,
                tap(ZoneListTest.openHome("301"), R.id.lly_report)).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.listView);
        // Two notices are expected; the await holds until both have arrived from the server.
        await(() -> list.getAdapter().getCount() == 2);
        // getView with a null convertView builds a new row for position 0, so its title can be
        // read without any layout pass.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Exam week", ((TextView) row.findViewById(R.id.tvw_notice_title)).getText().toString());

        // The click on row 0 starts the detail screen, which is built from that started intent.
        list.performItemClick(row, 0, 0);
        V2ZoneAnnouncementDetailAcitvity detail = Robolectric.buildActivity(V2ZoneAnnouncementDetailAcitvity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals("Exam week", ((TextView) detail.findViewById(R.id.tvw_title)).getText().toString());
    }

    @Test
    public void aZoneWithoutNoticesSaysSo() {
        V2ZoneAnnouncementActivity notices = Robolectric.buildActivity(V2ZoneAnnouncementActivity.class,
                new Intent().putExtra("zoneId", "302")).setup().get();
        // The empty text is set only after the server's empty answer arrives, so the await waits
        // for non-empty text first.
        await(() -> notices.getEmptyView2().getText().length() > 0);
        assertEquals(notices.getString(R.string.v2_zone_no_announcement), notices.getEmptyView2().getText().toString());
    }
}
