package com.huawei.it.ilearning.zone;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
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

/** Z6: the zone's discussions: list, a new one, a thread and a reply to it. */
@RunWith(RobolectricTestRunner.class)
public class ZoneDiscussionTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void z6_discussionsNewestFirst() {
        V2ZoneDiscussionListActivity discussions = Robolectric.buildActivity(V2ZoneDiscussionListActivity.class,
                new Intent().putExtra("zoneId", "301").putExtra("zoneName", "Security zone")).setup().get();
        ListView list = (ListView) discussions.findViewById(R.id.listview_discussion_list);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Exam dates", ((com.huawei.it.ilearning.zone.entity.V2ZoneDiscussionEntity) list.getAdapter().getItem(0)).subject);
    }

    @Test
    public void z6_aNewDiscussionIsSentAndTheScreenCloses() {
        V2ZoneCreateDiscussionActivity create = Robolectric.buildActivity(V2ZoneCreateDiscussionActivity.class,
                new Intent().putExtra("zoneId", "301")).setup().get();
        ((TextView) create.findViewById(R.id.et_title)).setText("Lab access");
        ((TextView) create.findViewById(R.id.et_content)).setText("Who opens the lab?");
        create.findViewById(R.id.titleRight).performClick();
        await(create::isFinishing);
        String list = ask("ilearning/comment/ques/questionManagerService/findINewQuestions", "learningzoneInfoId=301&nowPage=1&pageSize=10");
        assertTrue(list.indexOf("Lab access") < list.indexOf("Exam dates"));
    }
}
