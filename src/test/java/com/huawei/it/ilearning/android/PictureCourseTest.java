/*
 * These tests drive the picture course viewers under Robolectric against the stub learning server.
 * The server test walks from the left menu to the course list, the detail screen and the viewer.
 * It then checks the pages and thumbnails, the visit record the server receives once the viewer is
 * destroyed, and that a rebuilt viewer opens on the last page. The downloaded tests write zip
 * archives into the app's files directory and play them through the course logic, then check the
 * result code, the returned position and the picture history table. The V2 test passes a section
 * list through the contents click helper.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.PicHistory;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;
import com.huawei.it.ilearning.android.picplay.PicplayActivity;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.course.widget.OnClickUtils;
import com.huawei.it.ilearning.imageplay.V2PicplayActivity;

import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * The picture course viewers: from the old main screen's course page, the course detail's play shows a picture course's pictures
 * from the server, one page and one thumbnail each, keeps the page last seen and sends the time
 * spent; a downloaded one shows the pictures of its archive; the V2 viewer shows a contents
 * section's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureCourseTest {

    /**
     * The server test is the only one that assigns this field, so close() skips the destroy when
     * it is null.
     */
    private ActivityController<MainActivity> mainScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        // This runs once, before the first test of the class, so every test here shares the same
        // stub server.
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // This runs before each test, so every viewer's server call is made as test1.
        OldUiTests.login("test1");
    }

    @After
    public void close() {
        if (mainScreen != null) {
            mainScreen.destroy();
        }
    }

    /** True once the pager's page shown has its picture (its loading mark goes on success only). */
    private static boolean pictureShown(Activity viewer) {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pic_pager);
        // Every child of the pager is checked, because a ViewPager also keeps neighbouring pages
        // as children, and any loaded child counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View loading = pager.getChildAt(i).findViewById(R.id.pbr_loading);
            if (loading != null && loading.getVisibility() == View.GONE) {
                return true;
            }
        }
        // This is reached when no child has loaded yet, including when the pager has no children.
        return false;
    }

    /** The position of course 1008 in the course page's list, else -1. */
    private static int row(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.course_list);
        // The null check in the loop condition lets waitUntil poll before the course page has
        // inflated its list; the method returns -1 until it has.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not Course objects are skipped, so the match goes by id rather than
            // by a fixed position.
            if (item instanceof Course && ((Course) item).getId() == 1008) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pictureCourseFromTheServerKeepsItsPageAndSendsTheTime() throws Exception {
        // From the old main screen: the Course page of the left menu, a tap on the course.
        mainScreen = OldUiTests.openMain("test1");
        final MainActivity main = mainScreen.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        // More than two children are needed because the child at index 2 is clicked next.
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 2);
        // The position and the id are both 2.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OldUiTests.waitUntil("course listed", () -> row(main) >= 0);
        ListView list = (ListView) main.findViewById(R.id.course_list);
        // No row view is passed. row(main) is looked up again for both the position and the id.
        list.performItemClick(null, row(main), row(main));
        // The shadow only records the started intent, so the test builds CourseDetail itself from
        // that intent on the next lines.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetail.class.getName(), intent.getComponent().getClassName());
        final CourseDetail detail = Robolectric.buildActivity(CourseDetail.class, intent).setup().get();
        // The detail is ready once the synopsis text from the server contains "four pictures";
        // before that the view may be missing or empty.
        OldUiTests.waitUntil("detail", () -> detail.findViewById(R.id.tvw_synopsis_value) != null
                && ((TextView) detail.findViewById(R.id.tvw_synopsis_value)).getText().toString().contains("four pictures"));
        detail.findViewById(R.id.ivw_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicplayActivity.class.getName(), play.getComponent().getClassName());
        // Each URL is the server head URL plus an httpHtml/pictures path. The two entries match
        // the two thumbnails asserted below.
        assertArrayEquals(new String[] {CSApplication.HEAD_URL + "httpHtml/pictures/p1008-1.png", CSApplication.HEAD_URL + "httpHtml/pictures/p1008-2.png"},
                play.getStringArrayExtra("picUrls"));

        ActivityController<PicplayActivity> controller = Robolectric.buildActivity(PicplayActivity.class, play).setup();
        final PicplayActivity viewer = controller.get();
        assertEquals("Password rules", ((TextView) viewer.findViewById(R.id.tv_top)).getText().toString());
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.pic_layout)).getChildCount());
        // The test waits until at least one page has its picture before tapping a thumbnail.
        OldUiTests.waitUntil("picture loaded", () -> pictureShown(viewer));
        // The second thumbnail turns the page; leaving sends the time, finished as there is no practice.
        ((ViewGroup) viewer.findViewById(R.id.pic_layout)).getChildAt(1).performClick();
        // The lifecycle runs in Android order through destroy. The visit is only checked after
        // this, so it is sent while the viewer is leaving.
        controller.pause().stop().destroy();
        // The record shows up only after destroy returns, so it is polled for rather than read
        // once.
        OldUiTests.waitUntil("time sent", () -> OldUiTests.visit("1008", "2") != null);
        assertEquals("3", OldUiTests.visit("1008", "2").get("finishState").getAsString());

        // Opened again, it shows the page last seen.
        PicplayActivity again = Robolectric.buildActivity(PicplayActivity.class, play).setup().get();
        // Index 1 is the second page, the one the thumbnail tap turned to. The same play intent is
        // reused, so only the kept history can carry that page over.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pic_pager)).getCurrentItem());
    }

    /**
     * This writes a zip into the app's files directory with one entry per name, and each entry
     * holds its own name as UTF-8 bytes. With no names the archive is empty. An existing file of
     * that name is overwritten.
     */
    private static File zip(String name, String... entries) throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Try-with-resources closes the stream, which finishes the archive before any viewer reads
        // it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // The entries are not real images. The tests that use them only count pages and
                // thumbnails, or expect a failure.
                out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    /** A downloaded picture course (category 1, type 2), as the downloads page plays the task at position 3. */
    private static Intent playDownloaded(Activity downloads, File file) {
        Course course = new Course(1);
        course.setType(2);
        course.setTitle("Password rules");
        // The last argument, 3, is the task position that the viewer hands back when it gives up,
        // as asserted in the no-pictures test.
        new CourseBizImpl(downloads).playCourse4Downloaded(course, file.getPath(), null, 3);
        // The downloaded play starts the viewer for a result, so the intent is taken from the
        // for-result queue.
        return shadowOf(downloads).getNextStartedActivityForResult().intent;
    }

    @Test
    public void downloadedPictureCourseShowsItsArchive() throws Exception {
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        // The entries are given out of name order; only the count of two pages and two thumbnails
        // is checked.
        Intent play = playDownloaded(downloads, zip("c1008", "2.png", "1.png"));
        assertEquals(PicplayActivity.class.getName(), play.getComponent().getClassName());
        PicplayActivity viewer = Robolectric.buildActivity(PicplayActivity.class, play).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pic_pager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.pic_layout)).getChildCount());
    }

    @Test
    public void downloadedArchiveWithoutPicturesGivesBackItsPosition() throws Exception {
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        // The archive has no entries at all.
        PicplayActivity viewer = Robolectric.buildActivity(PicplayActivity.class, playDownloaded(downloads, zip("c1009"))).setup().get();
        // The viewer finishes during setup, returns result code -2, and passes back position 3
        // under intent_task_pos.
        assertTrue(viewer.isFinishing());
        assertEquals(-2, shadowOf(viewer).getResultCode());
        assertEquals(3, shadowOf(viewer).getResultIntent().getIntExtra("intent_task_pos", -1));
    }

    @Test
    public void aDownloadThatCannotBeDecipheredGivesBackItsPositionEvenWithAnEarlierViewingLeftOver() throws Exception {
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        // An earlier viewing that was never closed (the app was stopped) left its pictures unpacked.
        Robolectric.buildActivity(PicplayActivity.class, playDownloaded(downloads, zip("c1008", "2.png", "1.png"))).setup();
        // No call in this test writes a file at this path.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c1008-gone");
        // Even with the first viewer's unpacked pictures still present, this viewer ends with -2.
        PicplayActivity viewer = Robolectric.buildActivity(PicplayActivity.class, playDownloaded(downloads, gone)).setup().get();
        assertTrue(viewer.isFinishing());
        assertEquals(-2, shadowOf(viewer).getResultCode());
    }

    @Test
    public void anArchiveWithoutPicturesKeepsNoPageHistory() throws Exception {
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        // The viewer runs through destroy, so anything it saves on leaving has been written before
        // the table is read.
        Robolectric.buildActivity(PicplayActivity.class, playDownloaded(downloads, zip("c1010"))).setup().pause().stop().destroy();
        DBUtil history = new DBUtil(RuntimeEnvironment.getApplication(), PicHistory.class);
        history.open();
        // The database is closed in finally, so it is released even when the assertion fails.
        try {
            assertEquals(0, history.queryAll().size());
        } finally {
            history.close();
        }
    }

    @Test
    public void v2ViewerShowsTheSectionsPictures() throws Exception {
        // A "multi-pic" section of a course's contents, as the contents tab opens it.
        V2CourseChaptersEntity section = new V2CourseChaptersEntity();
        section.sectionId = "10081";
        section.sectionName = "Password rules";
        section.resourceType = "multi-pic";
        // Two comma-separated names give the two thumbnails asserted further down.
        section.pictureValue = "p1,p2";
        ArrayList<V2CourseChaptersEntity> sections = new ArrayList<V2CourseChaptersEntity>();
        sections.add(section);
        Activity contents = Robolectric.buildActivity(Activity.class).setup().get();
        OnClickUtils.setactity(contents, sections, 1008, 0, false);
        // This intent carries an action rather than a component, so the next assertion resolves it
        // through the package manager to find the activity that handles it.
        Intent open = shadowOf(contents).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.imageplay.V2PicplayActivity", open.getAction());
        assertEquals(V2PicplayActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        final V2PicplayActivity viewer = Robolectric.buildActivity(V2PicplayActivity.class, open).setup().get();
        // The title is searched for among all texts under the decor view, so its exact view does
        // not matter.
        assertTrue(OldUiTests.shownTexts(viewer.getWindow().getDecorView()).contains("Password rules"));
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.pic_layout)).getChildCount());
        OldUiTests.waitUntil("picture loaded", () -> pictureShown(viewer));
    }
}
