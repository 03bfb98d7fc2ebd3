/*
 * Checks the home tab's sub-site tab strip under Robolectric. subSiteLink builds the intent a
 * sub-site link sends to V2MainActivity, and currentPage reads the page the home fragment's
 * ViewPager shows. The first test starts the main screen with a link. The second starts it without
 * one, switches to the zone tab, then delivers a link through newIntent and checks that the same
 * home fragment returns on the linked page.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.it.ilearning.home.main.fragment.V2ThirdHomeFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tab's sub-site tabs (V2ThirdHomeFragment): the choice tab and one tab per sub-site
 * of the server, opened on the sub-site a "#/cbghome?subWebId=N" link names.
 */
@RunWith(RobolectricTestRunner.class)
public class SubSiteTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /** As V2OpenResourseHelper opens a sub-site link. */
    private static Intent subSiteLink(String id) {
        // The id is a string and picks the tab at that position: "2" gives Enterprise at page 2,
        // and "1" gives CBG at page 1.
        Intent intent = new Intent("com.huawei.it.ilearning.home.V2MainActivity");
        intent.putExtra("Id", id);
        return intent;
    }

    private static int currentPage(V2MainActivity main) {
        // Needs the home fragment's view to exist, or the findViewById call fails on null.
        View home = main.getHomeFragment().getView();
        return ((ViewPager) home.findViewById(R.id.view_content)).getCurrentItem();
    }

    @Test
    public void subSiteTabsOpenOnTheLinkedSite() throws Exception {
        V2MainActivity main = Robolectric.buildActivity(V2MainActivity.class, subSiteLink("2")).setup().get();
        final View strip = main.findViewById(R.id.v2_main_sub_tabs);
        // Waits for the count first, since the strip fills in when the sub-sites arrive. The exact
        // order is then asserted.
        HomeTests.waitUntil("three tabs", () -> HomeTests.shownTexts(strip).size() == 3);
        assertEquals(Arrays.asList("Featured", "CBG", "Enterprise"), HomeTests.shownTexts(strip));
        HomeTests.waitUntil("Enterprise page", () -> currentPage(main) == 2);
    }

    @Test
    public void anotherLinkWhileOpenSelectsThatSite() throws Exception {
        ActivityController<V2MainActivity> controller =
                Robolectric.buildActivity(V2MainActivity.class, new Intent("com.huawei.it.ilearning.home.V2MainActivity")).setup();
        V2MainActivity main = controller.get();
        V2ThirdHomeFragment home = (V2ThirdHomeFragment) main.getHomeFragment();
        HomeTests.waitUntil("sub-sites loaded",
                () -> HomeTests.shownTexts(main.findViewById(R.id.v2_main_sub_tabs)).size() == 3);
        assertEquals(0, currentPage(main));
        // The zone tab is shown first, so the link must also bring the home tab back, as the final
        // wait checks.
        main.findViewById(R.id.v2_main_tab_zone).performClick();

        // newIntent delivers the link to the running activity instead of building a new one, so
        // the same fragment instance must remain.
        controller.newIntent(subSiteLink("1"));
        HomeTests.waitUntil("CBG page", () -> currentPage(main) == 1);
        assertEquals(home, main.getHomeFragment());
        HomeTests.waitUntil("home tab shown again", () -> home.isVisible());
    }
}
