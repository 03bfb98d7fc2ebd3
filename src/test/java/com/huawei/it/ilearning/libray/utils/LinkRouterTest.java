/*
 * Checks how V2OpenResourseHelper turns notice and CBG links into screen starts. Every call is
 * made from a bare activity whose shadow records the intents it starts. Each test pulls those
 * intents in order with getNextStartedActivity and checks their action and extras, and sometimes
 * resolves the intent to its activity class and builds that screen. jumpUrl returns true when it
 * opened a screen and false for an unknown or empty link, in which case nothing is started. The
 * same id can travel as a string in one route and as an int in another, so every assertion reads
 * the extra with the type that route uses.
 */
package com.huawei.it.ilearning.libray.utils;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.huawei.it.ilearning.course.WebV2Activity;
import com.huawei.it.ilearning.zone.R;
import com.huawei.it.ilearning.zone.V2ZoneAnnouncementActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/** Links of notices and CBG pages open the screen they name, with the ids they carry. */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {

    /**
     * A plain host activity; shadowOf(from) keeps a queue of the intents it started, and each
     * getNextStartedActivity call removes the oldest one.
     */
    private Activity from;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        signIn("user01");
        // Granted at install, as on the Android version the app is written for (requests carry the device id).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup takes the activity through create, start and resume, so it can start other
        // activities.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aZoneNoticeLinkOpensTheZonesNotices() {
        // The zone id sits in the path, not in a query, and must come out as the string extra
        // "301".
        V2OpenResourseHelper.gotoResourceDetailCBG(from, "https://learning.example/#/zone/301/zonenotice");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals("301", opened.getStringExtra("zoneId"));
        // Resolving through the package manager checks that the intent really reaches the notices
        // screen, whether it names the class or only an action.
        ResolveInfo screen = from.getPackageManager().resolveActivity(opened, 0);
        assertEquals(V2ZoneAnnouncementActivity.class.getName(), screen.activityInfo.name);

        V2ZoneAnnouncementActivity notices = Robolectric.buildActivity(V2ZoneAnnouncementActivity.class, opened).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.listView);
        // The built screen has to load its notices by itself from the intent; the test waits until
        // the list holds two rows.
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void eachLinkCarriesItsIdsInTheFormItsScreenReads() {
        // A bare hash link with no host: 301 from the path and 5 from the query must both arrive
        // as int extras.
        assertTrue(V2OpenResourseHelper.jumpUrl("#/zone/301/zonecourse?sectionId=5", from));
        Intent section = shadowOf(from).getNextStartedActivity();
        // This route names its target by an action string equal to the class name rather than by
        // an explicit class.
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneCoursesListActivity", section.getAction());
        assertEquals(301, section.getIntExtra("zoneId", 0));
        assertEquals(5, section.getIntExtra("sectionId", 0));

        // subWebId=109 goes out as the string extra "Id"; resId is not checked.
        assertTrue(V2OpenResourseHelper.jumpUrl("#/cbghome?subWebId=109&resId=1553952", from));
        Intent cbg = shadowOf(from).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.home.V2MainActivity", cbg.getAction());
        assertEquals("109", cbg.getStringExtra("Id"));

        assertTrue(V2OpenResourseHelper.jumpUrl("#/learnCourse.html?courseId=1003", from));
        Intent course = shadowOf(from).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", course.getAction());
        assertEquals(1003, course.getIntExtra("courseId", 0));

        // Every MOOC value travels as a string, under renamed keys: clazzId becomes "classID" and
        // isVirtual becomes "isViture".
        assertTrue(V2OpenResourseHelper.jumpUrl("#/moocDetail?courseId=5001&clazzId=7&isVirtual=1&resourceId=9", from));
        Intent mooc = shadowOf(from).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.home.mooc.V2MoocActivity", mooc.getAction());
        assertEquals("5001", mooc.getStringExtra("courseId"));
        assertEquals("7", mooc.getStringExtra("classID"));
        assertEquals("1", mooc.getStringExtra("isViture"));
        assertEquals("9", mooc.getStringExtra("resourceId"));
    }

    @Test
    public void examAndFaceToFaceLinksWithFurtherParametersOpenTheirScreens() {
        // Extra query parameters, one of them empty (parentId=), must not stop the route; id=17133
        // arrives as the int extra "ftfId".
        assertTrue(V2OpenResourseHelper.jumpUrl("#/faceteachInfo?id=17133&resTypeName=face2face&parentId=", from));
        Intent session = shadowOf(from).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.ftf.V2FtfDetailActivity", session.getAction());
        assertEquals(17133, session.getIntExtra("ftfId", 0));

        assertTrue(V2OpenResourseHelper.jumpUrl("#/examinationInfo?examinationId=42&resTypeName=exam", from));
        Intent exam = shadowOf(from).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.exam.ExamDetailActivity", exam.getAction());
        assertEquals(42, exam.getIntExtra("examinationId", 0));
    }

    @Test
    public void aNoticeListLinkShowsItsPage() {
        // A full URL with a host; the page is expected to load exactly this string.
        String link = "https://learning.example/#/noticeList/12";
        assertTrue(V2OpenResourseHelper.jumpUrl(link, from));
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(WebV2Activity.class.getName(), from.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        WebV2Activity page = Robolectric.buildActivity(WebV2Activity.class, opened).setup().get();
        // The page must accept the intent and keep running, instead of finishing at once.
        assertFalse(page.isFinishing());
        // The last URL the WebView loaded equals the link unchanged, so the link is passed through
        // whole.
        assertEquals(link, shadowOf((WebView) page.findViewById(com.huawei.it.ilearning.course.R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aLinkOfNoKnownScreenOpensNothing() {
        // Both an unknown route and an empty string return false.
        assertFalse(V2OpenResourseHelper.jumpUrl("https://learning.example/#/unknown?id=1", from));
        assertFalse(V2OpenResourseHelper.jumpUrl("", from));
        // Null means neither call queued any start.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
