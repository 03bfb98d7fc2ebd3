package com.huawei.it.ilearning.download;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.startDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.huawei.it.ilearning.libray.download.DownloadList;
import com.huawei.it.ilearning.libray.download.DownloadManager;
import com.huawei.it.ilearning.libray.download.DownloadTask;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.video.VideoPlayActivityV2;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

import stubs.server.LearningServer;

/** Z10: a course's section downloaded from the server, listed in my downloads and played offline. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadTest {

    private String base;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        base = signIn("user01").base();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void z10_aDownloadedSectionIsListedAndPlaysOffline() {
        download();
        V2MyDownLoadActivity mine = Robolectric.buildActivity(V2MyDownLoadActivity.class,
                new Intent("com.huawei.it.ilearning.download.V2MyDownLoadActivity")).setup().get();
        ListView courses = (ListView) mine.findViewById(R.id.downlaod_daital_list);
        assertEquals(1, courses.getAdapter().getCount());
        assertEquals("Security basics", ((DownloadCourseRecord) courses.getAdapter().getItem(0)).getCousrsename());

        courses.performItemClick(null, 0, 0);
        V2MySecondDownLoadActivity course = Robolectric.buildActivity(V2MySecondDownLoadActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView sections = (ListView) course.findViewById(R.id.downlaod_daital_list);
        await(() -> sections.getAdapter().getCount() == 1
                && ((DownloadTask) sections.getAdapter().getItem(0)).getState() == DownloadTask.State.DONE);
        sections.performItemClick(null, 0, 0);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("isLocalVideo", false));
        assertEquals("Welcome", play.getStringExtra("local_title"));
        // The player deciphers the file and prepares it: it plays, and its loading overlay goes.
        VideoPlayActivityV2 player = Robolectric.buildActivity(VideoPlayActivityV2.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        await(() -> shadowOf(video).getVideoURIString() != null);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertEquals("Loading over the playing video", View.GONE, player.findViewById(R.id.rltLoadingView).getVisibility());
    }

    /** Queues the course's video section the way the course's download picker does, and waits for the file. */
    private void download() {
        // The download service the main screen starts after login.
        startDownloads();
        V2CourseChaptersEntity section = new V2CourseChaptersEntity();
        section.courseId = "1001";
        section.relationId = "1001";
        section.sectionId = "11";
        section.sectionName = "Welcome";
        section.resourceId = "video1001";
        section.resourceType = "video";
        section.resourceSize = "2048";
        section.videoValue = base + "ilearningmobile/servlet/CourseDownloadToServlert?type=2&imageId=video1001";
        DownloadList sections = new DownloadList();
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), section);
        task.setParentManager(sections);
        LinkedList<DownloadTask> tasks = new LinkedList<DownloadTask>();
        tasks.add(task);
        sections.setATasks(tasks);

        V2CourseChaptersEntity course = new V2CourseChaptersEntity();
        course.courseId = "1001";
        course.setResourceName("Security basics");
        course.setCover("1001");
        DownloadTask courseTask = new DownloadTask(RuntimeEnvironment.getApplication(), course, 1);
        courseTask.setDownloadList(sections);
        DownloadManager.getInstance().addTask(courseTask);
        await(() -> task.getState() == DownloadTask.State.DONE);
    }
}
