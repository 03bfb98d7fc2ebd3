package com.huawei.it.ilearning.video;

import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.course.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LearningServer;

/** Z9: the video player plays a section's address and resumes where the user left it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    private String url;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        url = signIn("user01").base() + "ilearningmobile/servlet/CourseDownloadToServlert?type=2&imageId=video1001";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void z9_playsTheSectionAndResumesWhereItWasLeft() {
        VideoPlayActivityV2 player = open();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(0, video.getCurrentPosition());
        // The controller's play/pause pauses; the big play button it shows then resumes.
        AreaScreens.tap(player, R.id.mediacontroller_play_pause);
        assertTrue(!video.isPlaying());
        AreaScreens.tap(player, R.id.ibtn_video_play);
        assertTrue(video.isPlaying());

        video.seekTo(42000);
        player.finish();

        VideoView again = (VideoView) open().findViewById(R.id.surface_view);
        assertEquals(42000, again.getCurrentPosition());
    }

    @Test
    public void z9_anotherUserStartsFromTheBeginning() throws Exception {
        VideoPlayActivityV2 player = open();
        ((VideoView) player.findViewById(R.id.surface_view)).seekTo(42000);
        player.finish();

        signIn("test1");
        assertEquals(0, ((VideoView) open().findViewById(R.id.surface_view)).getCurrentPosition());
    }

    private VideoPlayActivityV2 open() {
        return Robolectric.buildActivity(VideoPlayActivityV2.class,
                new Intent("com.huawei.it.ilearning.video.VideoPlayActivityV2").putExtra("url", url)
                        .putExtra("sectionId", "11").putExtra("courseId", 1001).putExtra("title", "Security basics"))
                .setup().get();
    }
}
