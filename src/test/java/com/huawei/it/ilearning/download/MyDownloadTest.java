/*
 * Exercises the my-downloads screens with a real transfer from the shared server through
 * DownloadManager. download() builds a course-level task whose DownloadList holds the one video
 * section task, hands it to the manager and waits until the section is DONE. The first test then
 * walks from the course list to the section list to the player intent and plays the file. The
 * second test plants a 1500-byte partial file and its record, as an earlier session would leave
 * them. It draws the section row while the server holds its answers, then lets the resumed
 * download complete. videoSection() supplies the same 2048-byte section to both tests.
 */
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
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.huawei.base.utils.PublicUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;

import stubs.server.LearningServer;

/** A course's section downloaded from the server, listed in my downloads and played offline. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadTest {

    /**
     * Base URL from signIn; videoSection() builds the section's download URL on it, so it must be
     * set before any section is made.
     */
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
    public void aDownloadedSectionIsListedAndPlaysOffline() {
        // The download must finish before the screen is built, so the course record exists when
        // the list first loads.
        download();
        V2MyDownLoadActivity mine = Robolectric.buildActivity(V2MyDownLoadActivity.class,
                new Intent("com.huawei.it.ilearning.download.V2MyDownLoadActivity")).setup().get();
        ListView courses = (ListView) mine.findViewById(R.id.downlaod_daital_list);
        // The course list reads records synchronously during setup, so one course row is expected
        // without waiting.
        assertEquals(1, courses.getAdapter().getCount());
        assertEquals("Security basics", ((DownloadCourseRecord) courses.getAdapter().getItem(0)).getCousrsename());

        courses.performItemClick(null, 0, 0);
        // Clicking the course only records a start request; the test replays that intent into a
        // newly built section screen.
        V2MySecondDownLoadActivity course = Robolectric.buildActivity(V2MySecondDownLoadActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView sections = (ListView) course.findViewById(R.id.downlaod_daital_list);
        // Section tasks are restored asynchronously, so the test waits for one row that has also
        // reached DONE.
        await(() -> sections.getAdapter().getCount() == 1
                && ((DownloadTask) sections.getAdapter().getItem(0)).getState() == DownloadTask.State.DONE);
        sections.performItemClick(null, 0, 0);
        Intent play = shadowOf(course).getNextStartedActivity();
        // The flag and the title taken from the section name tell the player to open the local
        // file instead of streaming.
        assertTrue(play.getBooleanExtra("isLocalVideo", false));
        assertEquals("Welcome", play.getStringExtra("local_title"));
        // The player deciphers the file and prepares it: it plays, and its loading overlay goes.
        VideoPlayActivityV2 player = Robolectric.buildActivity(VideoPlayActivityV2.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        // The player sets the video URI only after the file is deciphered, so a non-null URI marks
        // that step done.
        await(() -> shadowOf(video).getVideoURIString() != null);
        // The shadowed VideoView does not prepare by itself, so the test fires the prepared
        // callback with a null player to reach the playing state.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertEquals("Loading over the playing video", View.GONE, player.findViewById(R.id.rltLoadingView).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aStoppedSectionShowsHowFarItGotBeforeItResumes() throws Exception {
        startDownloads();
        // An earlier session got 1500 of the section's 2048 bytes and left its records.
        byte[] whole = Files.readAllBytes(Paths.get("stubs/server/data/files/attachments/video1001.dat"));
        new File(DownloadManager.CACHE).mkdirs();
        // The partial file must sit under the cache name the task derives from this section's ids;
        // otherwise the task would not find the 1500 bytes and would start from zero.
        try (FileOutputStream part = new FileOutputStream(DownloadManager.CACHE + PublicUtil.md5("video1001__1001_11"))) {
            part.write(Arrays.copyOf(whole, 1500));
        }
        V2CourseChaptersEntity section = videoSection();
        // writeRecord saves the task's record so the section screen finds a stopped download to
        // resume.
        new DownloadTask(RuntimeEnvironment.getApplication(), section).writeRecord();
        DownloadCourseRecord record = new DownloadCourseRecord();
        record.setCousrseid("1001");
        record.setCousrsename("Security basics");
        record.setCoursecover("1001");

        Intent open = new Intent("com.huawei.it.ilearning.download.V2MySecondDownLoadActivity")
                .putExtra("courseid", "1001").putExtra("courseRecord", record);
        // A one-element array lets the lambda hand the list view out, since a lambda cannot assign
        // a local variable.
        ListView[] sections = new ListView[1];
        // The row as it is drawn before the server has answered the resumed download.
        int progress = LearningServer.shared().held(() -> {
            V2MySecondDownLoadActivity course = Robolectric.buildActivity(V2MySecondDownLoadActivity.class, open).setup().get();
            sections[0] = (ListView) course.findViewById(R.id.downlaod_daital_list);
            await(() -> sections[0].getAdapter() != null && sections[0].getAdapter().getCount() == 1);
            View row = sections[0].getAdapter().getView(0, null, sections[0]);
            return ((ProgressBar) row.findViewById(R.id.download_seekBar_v2)).getProgress();
        });
        // Worked value: 1500 of 2048 bytes is 73.24 percent, and the progress bar holds 73.
        assertEquals(73, progress);
        // Once held returns, the server answers and the resumed download reaches DONE.
        await(() -> ((DownloadTask) sections[0].getAdapter().getItem(0)).getState() == DownloadTask.State.DONE);
    }

    /** Queues the course's video section the way the course's download picker does, and waits for the file. */
    private void download() {
        // The download service the main screen starts after login.
        startDownloads();
        V2CourseChaptersEntity section = videoSection();
        // The section task and its list point at each other: the task gets the list as parent
        // manager, and the list holds the task.
        DownloadList sections = new DownloadList();
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), section);
        task.setParentManager(sections);
        LinkedList<DownloadTask> tasks = new LinkedList<DownloadTask>();
        tasks.add(task);
        sections.setATasks(tasks);

        // The course-level entity carries only the course id, name and cover that the my-downloads
        // list shows.
        V2CourseChaptersEntity course = new V2CourseChaptersEntity();
        course.courseId = "1001";
        course.setResourceName("Security basics");
        course.setCover("1001");
        DownloadTask courseTask = new DownloadTask(RuntimeEnvironment.getApplication(), course, 1);
        courseTask.setDownloadList(sections);
        // The manager singleton is the one the service started by startDownloads runs, so adding
        // the task here begins the transfer.
        DownloadManager.getInstance().addTask(courseTask);
        // The test waits on the section task, not the course task, because the section's file is
        // the one that must exist.
        await(() -> task.getState() == DownloadTask.State.DONE);
    }

    /** The course's video section (2048 bytes), as the course's download picker hands it on. */
    private V2CourseChaptersEntity videoSection() {
        V2CourseChaptersEntity section = new V2CourseChaptersEntity();
        section.courseId = "1001";
        section.relationId = "1001";
        section.sectionId = "11";
        section.sectionName = "Welcome";
        section.resourceId = "video1001";
        section.resourceType = "video";
        // The size is a string and must match the 2048 bytes the server sends, because the resume
        // progress is computed against it.
        section.resourceSize = "2048";
        // Points at the server's download servlet for resource video1001, under the signed-in
        // base.
        section.videoValue = base + "ilearningmobile/servlet/CourseDownloadToServlert?type=2&imageId=video1001";
        return section;
    }
}
