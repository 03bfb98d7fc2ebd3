/*
 * Robolectric tests for a zone's course folders: the folder screen loads zone 301's top-level
 * directories from the server, an item click descends one level in place, a click on a leaf starts
 * the course list for that section, and the back key climbs one level instead of closing the
 * screen. The shared server is started once per class, and user01 is signed in before each test.
 * name() reads a row's directory name straight from the adapter.
 */
package com.huawei.it.ilearning.zone;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.assertRowShown;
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

/** The zone's course folders, and the course list of a folder. */
@RunWith(RobolectricTestRunner.class)
public class ZoneCoursesTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("user01");
    }

    @Test
    public void foldersOpenDownToTheCourseListOfASection() {
        // The folder screen is built from the intent that the zone home's course tile starts for
        // zone 301.
        V2ZoneCourseClassifyActivity dirs = Robolectric.buildActivity(V2ZoneCourseClassifyActivity.class,
                tap(ZoneListTest.openHome("301"), R.id.lly_course)).setup().get();
        ListView list = (ListView) dirs.findViewById(R.id.listview);
        // The adapter appears only after the folders arrive from the server, so it is awaited
        // before any rows are read.
        await(() -> list.getAdapter() != null);
        assertEquals("Security", name(list, 0));
        assertEquals("Talks", name(list, 1));

        // Clicking Security, at position 0, replaces the list with its two children in the same
        // screen rather than starting a new one.
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Basics", name(list, 0));
        // Basics is a leaf, so this click starts the course list screen, with the section id
        // carried as the int 3102.
        list.performItemClick(null, 0, 0);
        Intent section = shadowOf(dirs).getNextStartedActivity();
        assertEquals(3102, section.getIntExtra("sectionId", 0));

        V2ZoneCoursesListActivity courses = Robolectric.buildActivity(V2ZoneCoursesListActivity.class, section).setup().get();
        ListView rows = (ListView) courses.findViewById(R.id.courseList);
        // The course list loads separately, so the await holds until its single row, course 1001,
        // is present.
        await(() -> rows.getAdapter().getCount() == 1);
        assertRowShown(rows);
        assertEquals(1001, ((com.huawei.it.ilearning.zone.entity.V2ZoneCourseEntity) rows.getAdapter().getItem(0)).courseId);
    }

    @Test
    public void backStepsUpOneFolder() {
        V2ZoneCourseClassifyActivity dirs = Robolectric.buildActivity(V2ZoneCourseClassifyActivity.class,
                new Intent().putExtra("zoneId", "301")).setup().get();
        ListView list = (ListView) dirs.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        // Back is delivered through onKeyDown with a null event; after one level down it brings
        // back the top level, where Talks is again at position 1, and the activity keeps running.
        dirs.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("Talks", name(list, 1));
        assertTrue(!dirs.isFinishing());
    }

    /**
     * Casts the adapter item to V2CourseDirEntity, so it only works on an adapter that holds
     * directory entities.
     */
    private static String name(ListView list, int position) {
        return ((com.huawei.it.ilearning.zone.entity.V2CourseDirEntity) list.getAdapter().getItem(position)).name;
    }
}
