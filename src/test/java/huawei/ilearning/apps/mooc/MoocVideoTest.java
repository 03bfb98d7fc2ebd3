/*
 * Checks that MoocUtil.playMoocCourseRes starts VideoPlayActivity for a video resource, and that
 * the player's VideoView is pointed at the server's break-point download servlet with the video's
 * id. It also checks that destroying the player leaves one V2VideoPlayHistory row in the local
 * database. A plain Activity serves as the caller, and the intent it is asked to start is then
 * built into the player.
 */
package huawei.ilearning.apps.mooc;

import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.video.entity.V2VideoPlayHistory;

import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.Node;
import huawei.ilearning.apps.mooc.util.MoocUtil;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/** M8: a unit's video opened from the table of contents plays from its server address and keeps a bookmark. */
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

    /**
     * The entity is a video (il_resType 1) in section 2001 of course 101, class 201; il_resUrl
     * holds the video id, which ends up as the servlet's id parameter.
     */
    private static MoocResourseEntity video(int resId, String videoId, String name) {
        MoocResourseEntity res = new MoocResourseEntity();
        res.il_resId = resId;
        res.il_resType = 1;
        res.il_resUrl = videoId;
        res.il_resName = name;
        res.il_sectionId = 2001;
        res.il_courseId = 101;
        res.il_clazzId = 201;
        return res;
    }

    @Test
    public void m8_videoPlaysFromItsAddressAndLeavingKeepsABookmark() throws Exception {
        Activity unit = Robolectric.buildActivity(Activity.class).setup().get();
        MoocResourseEntity first = video(3001, "v3001", "Video: projects around us");
        List<Node> nodes = new ArrayList<Node>();
        // Each node id is its parent's id plus the resource id after an underscore; the second
        // video sits under a different parent.
        nodes.add(new Node("1001_2001_3001", "1001_2001", first));
        nodes.add(new Node("1002_2003_3005", "1002_2003", video(3005, "v3005", "Video: building a schedule")));
        MoocUtil.playMoocCourseRes(first, unit, 17, nodes, 0);
        // The started intent is captured rather than run, so the player is built from exactly what
        // playMoocCourseRes put in it.
        Intent intent = shadowOf(unit).getNextStartedActivity();

        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity player = controller.get();
        VideoView view = (VideoView) player.findViewById(R.id.surface_view);
        // The video URI may be set after setup() returns, so the test waits until the shadow has
        // one.
        await(() -> shadowOf(view).getVideoURIString() != null);
        // The expected address is the server base, the servlet path and id=v3001, the il_resUrl
        // given above.
        assertEquals(LearningServer.shared().base() + "ilearningmobile/servlet/attachementBreakPointDownloadServlet?id=v3001",
                shadowOf(view).getVideoURIString());

        // The player is taken through pause, stop and destroy, and the bookmark is then read from
        // the database.
        controller.pause().stop().destroy();
        DBUtil db = new DBUtil(player, V2VideoPlayHistory.class);
        db.open();
        // Bookmarks are looked up by videoFolderId, expected to hold the section id 2001 as text.
        List<?> marks = db.queryByColumn("videoFolderId", "2001");
        db.close();
        // Exactly one row is expected, and its path must end with the played video's id.
        assertEquals(1, marks.size());
        assertTrue(((V2VideoPlayHistory) marks.get(0)).mPath.endsWith("id=v3001"));
    }
}
