/*
 * Drives the prepare-lessons screen against the shared learning server, opened with the intent
 * that the teacher home's menu cell at position 1 starts. Both tests see the same two courses
 * because the server's records are reset and the teacher's numbers stored before each test. One
 * test goes from the course list into a course's documents and on to the document player's intent.
 * The other makes the server unavailable, waits for the error panel and retries from it.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.huawei.it.university.preparelessons.PrepareLessonsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LearningServer;

/**
 * Prepare lessons as the teacher home's second cell opens it: the teacher's courses, a
 * course's documents, and a document opens in the document player.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareLessonsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    /**
     * Runs before every test, so records or availability changed by one test do not reach the
     * next.
     */
    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void coursesAndTheirDocuments() throws Exception {
        // Position 1 of the menu grid is the prepare-lessons cell; menu() returns the intent that
        // the tap started, and the activity is built from it.
        PrepareLessonsActivity lessons = Robolectric.buildActivity(PrepareLessonsActivity.class, TeacherTests.menu(TeacherTests.home(), 1)).setup().get();
        final ExpandableListView list = (ExpandableListView) lessons.findViewById(R.id.prepare_lesson_listView);
        // The courses load asynchronously, so the list has its two group rows only after the main
        // looper has run; waitUntil allows up to ten seconds.
        TeacherTests.waitUntil("two courses", () -> list.getChildCount() == 2);
        assertNotNull(TeacherTests.findText(list.getChildAt(0), "Cloud storage"));
        assertNotNull(TeacherTests.findText(list.getChildAt(1), "V1.1"));

        // Expanding group 0 loads that course's documents, so its child rows appear only once that
        // load ends.
        list.expandGroup(0);
        TeacherTests.waitUntil("its documents", () -> TeacherTests.findText(list, "Cloud storage exercises") != null);
        assertNotNull(TeacherTests.findText(list, "Documents (2)"));
        // With group 0 expanded, flat position 2 falls among its child rows; the asserted intent
        // shows it is the ppt document with id doc3.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent play = shadowOf(lessons).getNextStartedActivity();
        // The player is started by an action string rather than a component class, so the action
        // is what is compared.
        assertEquals("com.huawei.it.iclass.webdoc.WebDocsPlayActivity", play.getAction());
        // Only the end of the params string, the download servlet with its id and type, is
        // compared, so the server's host part does not matter.
        assertTrue(play.getStringExtra("params").endsWith("servlet/attachementDownloadServlet?id=doc3','type':'ppt'}"));
    }

    @Test
    public void retryAfterAFailedLoadHidesTheErrorPanel() throws Exception {
        // The home and the menu tap run while the server still answers, so only the
        // prepare-lessons load fails.
        Intent intent = TeacherTests.menu(TeacherTests.home(), 1);
        LearningServer.shared().unavailable(true);
        try {
            PrepareLessonsActivity lessons = Robolectric.buildActivity(PrepareLessonsActivity.class, intent).setup().get();
            final View error = lessons.findViewById(R.id.llt_net_error);
            // The server is restored only after the panel shows, so the retry is the only load
            // that can succeed.
            TeacherTests.waitUntil("the error panel", () -> error.getVisibility() == View.VISIBLE);
            LearningServer.shared().unavailable(false);
            error.performClick();
            final ExpandableListView list = (ExpandableListView) lessons.findViewById(R.id.prepare_lesson_listView);
            TeacherTests.waitUntil("two courses", () -> list.getChildCount() == 2);
            // After a successful retry the panel must be GONE, not merely covered by the list.
            assertEquals("the error panel hidden", View.GONE, error.getVisibility());
        } finally {
            // Restored in finally, so a failed assertion still leaves the shared server answering
            // for later tests.
            LearningServer.shared().unavailable(false);
        }
    }
}
