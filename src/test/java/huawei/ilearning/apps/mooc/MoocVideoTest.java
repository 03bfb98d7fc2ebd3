/*
 * Reaches week 1 unit 1.1's video with three taps on the table of contents and runs
 * VideoPlayActivity from the captured intent under an ActivityController. The VideoView's address
 * must point at the server's download servlet, and the bytes fetched from it must equal the
 * attachment file on disk. Next and previous each record a new intent, which the test passes back
 * through controller.newIntent to the same player. After the player is destroyed, the play-history
 * table must hold exactly one bookmark, under unit 2003.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.android.VideoPlayerTest.fetch;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static huawei.ilearning.apps.mooc.MoocClassDetailTest.open;
import static huawei.ilearning.apps.mooc.MoocClassDetailTest.toc;
import static huawei.ilearning.apps.mooc.MoocTocTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.video.entity.V2VideoPlayHistory;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/**
 * A unit's video opened from the table of contents plays from its server address; "next" plays
 * the next video of the playlist, and leaving keeps its bookmark under its own unit.
 */
@RunWith(RobolectricTestRunner.class)
public class MoocVideoTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    @Test
    public void nextVideoOfThePlaylistKeepsItsBookmarkUnderItsUnit() throws Exception {
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        ListView toc = toc(page, 3);
        tap(toc, 0);
        tap(toc, 1);
        // Week 1, unit 1.1 (2001): "Video: projects around us".
        tap(toc, 2);
        Intent intent = shadowOf(page).getNextStartedActivity();

        // setup takes the player through creation to resumed and visible, which is when it starts
        // loading the video.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity player = controller.get();
        VideoView view = (VideoView) player.findViewById(R.id.surface_view);
        // The address is set apart from setup, so the test polls until it appears.
        await(() -> shadowOf(view).getVideoURIString() != null);
        assertEquals(LearningServer.shared().base() + "ilearningmobile/servlet/attachementBreakPointDownloadServlet?id=v3001",
                shadowOf(view).getVideoURIString());
        // The servlet id v3001 must serve the bytes of v3001.dat under the stub data folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/attachments/v3001.dat").toPath()), fetch(shadowOf(view).getVideoURIString()));

        // The next video is week 2, unit 2.1 (2003): "Video: building a schedule".
        assertShown(player.findViewById(R.id.mediacontroller_next));
        player.findViewById(R.id.mediacontroller_next).performClick();
        // The next video comes as a new intent to the same instance, so the test keeps using
        // player and reads the surface view again.
        controller.newIntent(shadowOf(player).getNextStartedActivity());
        VideoView next = (VideoView) player.findViewById(R.id.surface_view);
        // String.valueOf turns a still-null address into "null", so the poll keeps waiting instead
        // of throwing.
        await(() -> String.valueOf(shadowOf(next).getVideoURIString()).endsWith("id=v3005"));
        // The top bar's back button closes the player.
        assertShown(player.findViewById(R.id.left_img));
        player.findViewById(R.id.left_img).performClick();
        assertTrue(player.isFinishing());

        // The lifecycle is run to its end before the database is read, so anything the player
        // writes while leaving is already stored.
        controller.pause().stop().destroy();
        DBUtil db = new DBUtil(player, V2VideoPlayHistory.class);
        db.open();
        // The bookmark is keyed by the next video's unit 2003, not by unit 2001 where playback
        // began.
        List<?> marks = db.queryByColumn("videoFolderId", "2003");
        db.close();
        // Exactly one row means the unit got one bookmark, not one per play.
        assertEquals(1, marks.size());
        assertTrue(((V2VideoPlayHistory) marks.get(0)).mPath.endsWith("id=v3005"));
    }

    @Test
    public void previousPlaysTheVideoBeforeTheOtherResources() {
        MoocClassDetailActivity page = open(201, 101, "PM spring class", 0);
        ListView toc = toc(page, 3);
        tap(toc, 0);
        tap(toc, 1);
        tap(toc, 2);
        ActivityController<VideoPlayActivity> controller = Robolectric
                .buildActivity(VideoPlayActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        VideoPlayActivity player = controller.get();
        VideoView view = (VideoView) player.findViewById(R.id.surface_view);
        await(() -> String.valueOf(shadowOf(view).getVideoURIString()).endsWith("id=v3001"));
        player.findViewById(R.id.mediacontroller_next).performClick();
        controller.newIntent(shadowOf(player).getNextStartedActivity());
        // The same view object gets the new address, so it is polled directly.
        await(() -> String.valueOf(shadowOf(view).getVideoURIString()).endsWith("id=v3005"));

        // Before unit 2.1's video come a document, a quiz and a reading of week 1, then its video.
        assertShown(player.findViewById(R.id.mediacontroller_pre));
        player.findViewById(R.id.mediacontroller_pre).performClick();
        // Previous hands over a new intent instead of closing the player.
        assertFalse(player.isFinishing());
        Intent previous = shadowOf(player).getNextStartedActivity();
        // The intent carries the bare resource id, not the full servlet address checked earlier.
        assertEquals("v3001", previous.getStringExtra("intent_extra_mooc_res_url"));
        controller.newIntent(previous);
        await(() -> String.valueOf(shadowOf(view).getVideoURIString()).endsWith("id=v3001"));
        controller.pause().stop().destroy();
    }
}
