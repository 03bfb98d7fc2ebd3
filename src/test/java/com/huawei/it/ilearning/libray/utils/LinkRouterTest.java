/*
 * Feeds in-app links to V2OpenResourseHelper from a plain Activity, then reads the intent that was
 * started from the Robolectric shadow and checks the screen it resolves to and the extras it
 * carries. A zone notice link is followed into the notices screen, which must load that zone's two
 * notices. Links that match no screen must return false and start nothing.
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
import android.widget.ListView;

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

/** I5: links of notices and CBG pages open the screen they name, with the ids they carry. */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {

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
        // A bare Activity is enough as the starting point, since the tests only read what it
        // starts; setup() takes it through create, start and resume.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void i5_aZoneNoticeLinkOpensTheZonesNotices() {
        V2OpenResourseHelper.gotoResourceDetailCBG(from, "https://learning.example/#/zone/301/zonenotice");
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and with nothing started it returns null.
        Intent opened = shadowOf(from).getNextStartedActivity();
        // The notice link hands the zone id as the String "301", while jumpUrl below hands it as
        // the int 301.
        assertEquals("301", opened.getStringExtra("zoneId"));
        // Resolving through the package manager checks that the intent really reaches
        // V2ZoneAnnouncementActivity, not just that it was sent.
        ResolveInfo screen = from.getPackageManager().resolveActivity(opened, 0);
        assertEquals(V2ZoneAnnouncementActivity.class.getName(), screen.activityInfo.name);

        // Building the screen from the very intent that was started shows that its extras are
        // enough for it to load.
        V2ZoneAnnouncementActivity notices = Robolectric.buildActivity(V2ZoneAnnouncementActivity.class, opened).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void eachLinkCarriesItsIdsInTheFormItsScreenReads() {
        assertTrue(V2OpenResourseHelper.jumpUrl("#/zone/301/zonecourse?sectionId=5", from));
        Intent section = shadowOf(from).getNextStartedActivity();
        // These intents name their target by action string rather than by component.
        assertEquals("com.huawei.it.ilearning.zone.V2ZoneCoursesListActivity", section.getAction());
        assertEquals(301, section.getIntExtra("zoneId", 0));
        assertEquals(5, section.getIntExtra("sectionId", 0));

        assertTrue(V2OpenResourseHelper.jumpUrl("#/cbghome?subWebId=109&resId=1553952", from));
        Intent cbg = shadowOf(from).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.home.V2MainActivity", cbg.getAction());
        // The subWebId value 109 comes back as the String extra "Id".
        assertEquals("109", cbg.getStringExtra("Id"));
    }

    @Test
    public void aLinkOfNoKnownScreenOpensNothing() {
        assertFalse(V2OpenResourseHelper.jumpUrl("https://learning.example/#/unknown?id=1", from));
        assertFalse(V2OpenResourseHelper.jumpUrl("", from));
        // Null here shows that neither rejected link started anything.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
