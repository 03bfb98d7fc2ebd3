/*
 * Checks the course download path under Robolectric with a signed-in user and the download service
 * started. Each test first writes a partial or whole file into DownloadManager.CACHE under the md5
 * name of the section's key. Then queue builds a section task inside a DownloadList and adds a
 * course task holding that list to the DownloadManager singleton. The tests watch the section
 * task's offset and state, the stored file in DownloadManager.DIRECTORY, and the records
 * DownloadInfoBiz reads back.
 */
package com.huawei.it.ilearning.libray.download;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static com.huawei.it.ilearning.AreaScreens.startDownloads;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.libray.download.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/**
 * A course's section queued with the V2 download manager comes down from where an earlier,
 * stopped download left its part, and the course and section are recorded in the download
 * records database.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    /**
     * Base URL of the signed-in server, set before each test and used by queue to build the
     * section's video URL.
     */
    private String base;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        base = signIn("user01").base();
    }

    @Test
    public void aStoppedSectionResumesFromItsPartAndIsRecorded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The download service the main screen starts after login.
        startDownloads();
        // The whole file as served, kept so that the stored file can be compared byte for byte.
        byte[] whole = Files.readAllBytes(Paths.get("stubs/server/data/files/attachments/video1001.dat"));
        new File(DownloadManager.CACHE).mkdirs();
        // The cache name is the md5 of a key made of the resource id video1001, the id 1001 and
        // section 11, the values queue gives the section.
        try (FileOutputStream part = new FileOutputStream(DownloadManager.CACHE + PublicUtil.md5("video1001__1001_11"))) {
            // Only the first 1500 bytes are written, so the queued task must start at offset 1500
            // and fetch the rest.
            part.write(Arrays.copyOf(whole, 1500));
        }

        DownloadTask section = queue(app);
        assertEquals(1500, section.getOffset());
        await(() -> section.getState() == DownloadTask.State.DONE);
        // The stored file must equal the whole file, so the remaining bytes were appended after
        // the 1500 in the part.
        assertArrayEquals(whole, Files.readAllBytes(Paths.get(DownloadManager.DIRECTORY + section.getFileName())));

        // The records are written on their own thread while the file comes down.
        DownloadInfoBiz records = new DownloadInfoBiz(app);
        // Both tables are polled together, since each may be written at a different moment.
        await(() -> records.getDownlaodCourseListForDB().size() == 1 && records.getResourceALLRecordFromDB().size() == 1);
        assertEquals("Security basics", records.getDownlaodCourseListForDB().get(0).getCousrsename());
        DownloadResourceRecord record = records.getResourceALLRecordFromDB().get(0);
        assertEquals("Welcome", record.getTitle());
        assertEquals(section.getFileName(), record.getLocalName());
    }

    @Test
    public void aSectionThatCannotBeStoredFailsAndStaysInTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        startDownloads();
        String part = DownloadManager.CACHE + PublicUtil.md5("video1001__1001_11");
        new File(DownloadManager.CACHE).mkdirs();
        // The whole file is copied as the part.
        Files.copy(Paths.get("stubs/server/data/files/attachments/video1001.dat"), Paths.get(part));

        // A folder under the section's name in the download folder keeps the file from being stored.
        DownloadTask section = LearningServer.shared().held(() -> {
            DownloadTask queued = queue(app);
            // A directory at the section's target path, with a child so that it is not empty, is
            // created while the server is held. The section can then not be stored under that
            // name.
            new File(DownloadManager.DIRECTORY + queued.getFileName(), "kept").mkdirs();
            return queued;
        });
        // Either final state ends the wait, so a wrong DONE fails on the assertion below instead
        // of timing out.
        await(() -> section.getState() == DownloadTask.State.FAILED || section.getState() == DownloadTask.State.DONE);
        assertEquals(DownloadTask.State.FAILED, section.getState());
        // After the failure the part remains in the cache.
        assertTrue(new File(part).exists());
    }

    /** The course with its one video section, queued the way the course's download picker queues it. */
    private DownloadTask queue(Context app) {
        // The section entity: resource video1001 of course 1001, section 11, size given as the
        // string "2048".
        V2CourseChaptersEntity chapter = new V2CourseChaptersEntity();
        chapter.courseId = "1001";
        chapter.relationId = "1001";
        chapter.sectionId = "11";
        chapter.sectionName = "Welcome";
        chapter.resourceId = "video1001";
        chapter.resourceType = "video";
        chapter.resourceSize = "2048";
        chapter.videoValue = base + "ilearningmobile/servlet/CourseDownloadToServlert?type=2&imageId=video1001";
        DownloadList sections = new DownloadList();
        DownloadTask task = new DownloadTask(app, chapter);
        // The section task's parent is the list, and only the course task below is added to the
        // manager, with the list attached.
        task.setParentManager(sections);
        LinkedList<DownloadTask> tasks = new LinkedList<DownloadTask>();
        tasks.add(task);
        sections.setATasks(tasks);

        V2CourseChaptersEntity course = new V2CourseChaptersEntity();
        course.courseId = "1001";
        course.setResourceName("Security basics");
        course.setCover("1001");
        // The three-argument constructor with 1 builds the course entry that carries the name and
        // cover for the course record.
        DownloadTask courseTask = new DownloadTask(app, course, 1);
        courseTask.setDownloadList(sections);
        DownloadManager.getInstance().addTask(courseTask);
        // Returns the section task, not the course task, because its offset, state and file name
        // are what the tests check.
        return task;
    }
}
