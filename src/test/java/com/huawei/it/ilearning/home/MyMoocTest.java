/*
 * Checks the My MOOCs screen end to end under Robolectric. The class hook starts the shared test
 * server once, and each test logs in first. The test then opens the main screen, taps the mine
 * tab's grid entry and follows each started intent. The two helpers read the fragment pages of
 * V2MyMoocActivity: list finds a page's RecyclerView and shows checks the texts of its first row.
 * The in-progress page is checked and tapped before the finished tab is selected, so each
 * getNextStartedActivity call returns the intent of the step just taken.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.mine.module.mymooc.V2MyMoocActivity;
import com.huawei.it.ilearning.home.mine.module.mymooc.V2MyMoocShowCertificate;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My MOOCs (V2MyMoocActivity) as the mine tab opens them: the course in progress with its
 * progress opens the MOOC page, the finished one with its score opens its certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMoocTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    /**
     * Returns null instead of throwing while the fragment manager holds no more than page
     * fragments, or while that fragment has no view yet, so it can be polled inside waitUntil. For
     * example, page 1 with a single fragment gives null, because a size of 1 is <= 1.
     */
    private static RecyclerView list(V2MyMoocActivity mooc, int page) {
        List<Fragment> pages = mooc.getSupportFragmentManager().getFragments();
        return pages.size() <= page || pages.get(page).getView() == null ? null
                : (RecyclerView) pages.get(page).getView().findViewById(R.id.mymooc_process_rv);
    }

    /**
     * True only once the page's list exists, has more than one child, and its first child shows
     * every given text. The list is looked up again on each call rather than held.
     */
    private static boolean shows(V2MyMoocActivity mooc, int page, String... texts) {
        return list(mooc, page) != null && list(mooc, page).getChildCount() > 1
                && HomeTests.shownTexts(list(mooc, page).getChildAt(0)).containsAll(Arrays.asList(texts));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void moocsInProgressAndFinishedWithCertificate() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        main.findViewById(R.id.v2_main_tab_mine).performClick();
        // The mine tab's fragment is found by tag "3". Waiting for its view keeps the grid lookup
        // on the next line from reading a null view.
        HomeTests.waitUntil("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.mime_gridview);
        // Grid position 11 must be the My MOOCs entry, since the started activity is asserted to
        // be V2MyMoocActivity. The row view is built through the adapter so the click has a view
        // to pass.
        grid.performItemClick(grid.getAdapter().getView(11, null, grid), 11, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(V2MyMoocActivity.class.getName(), opened.getComponent().getClassName());

        // The captured intent is passed in, so the MOOC screen starts with the same extras the
        // mine tab gave it.
        V2MyMoocActivity mooc = Robolectric.buildActivity(V2MyMoocActivity.class, opened).setup().get();
        HomeTests.waitUntil("in progress", () -> shows(mooc, 0, "Networking MOOC Spring class class", "40%"));
        // Tapping the first in-progress row opens the MOOC page by action string, with h5Type 1
        // and the class and course ids as string extras.
        list(mooc, 0).getChildAt(0).performClick();
        Intent page = shadowOf(mooc).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.home.mooc.V2MoocActivity", page.getAction());
        assertEquals(1, page.getIntExtra("h5Type", 0));
        assertEquals("3301", page.getStringExtra("classID"));
        assertEquals("3001", page.getStringExtra("courseId"));

        mooc.findViewById(R.id.tvw_mooc_finish).performClick();
        AreaScreens.frames(mooc);
        HomeTests.waitUntil("finished", () -> shows(mooc, 1, "Cloud MOOC Autumn class class", "Score: 88.0", "Passed"));
        // The certificate icon of the first finished row opens V2MyMoocShowCertificate, which is
        // then built from that same intent.
        AreaScreens.tap(list(mooc, 1).getChildAt(0).findViewById(R.id.img_mymooc_certificate));
        Intent certificate = shadowOf(mooc).getNextStartedActivity();
        assertEquals(V2MyMoocShowCertificate.class.getName(), certificate.getComponent().getClassName());

        V2MyMoocShowCertificate shown = Robolectric.buildActivity(V2MyMoocShowCertificate.class, certificate).setup().get();
        ImageView image = (ImageView) shown.findViewById(R.id.v2_mymooc_img);
        // Done once the image holds a decoded bitmap 160 pixels wide. Until then getDrawable may
        // be another drawable type, which the instanceof check rules out before the cast.
        HomeTests.waitUntil("the certificate of class 3302", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
    }
}
