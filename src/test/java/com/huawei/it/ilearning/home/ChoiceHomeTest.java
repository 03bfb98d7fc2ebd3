package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.main.fragment.V2ThirdHomeFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The choice home page (V2ChoiceHomeFragment, page 0 of the home tab): icons, you-may-like,
 * quote pictures, newest uploads, leaderboard and cards of the server; Change shows other courses to
 * like; a sub-site icon selects its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceHomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void choiceHomeShowsTheServersSections() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        final V2ThirdHomeFragment home = (V2ThirdHomeFragment) main.getHomeFragment();
        HomeTests.waitUntil("choice page", () -> home.getV2ChoiceHomeFragment() != null
                && home.getV2ChoiceHomeFragment().getView() != null);
        final View choice = home.getV2ChoiceHomeFragment().getView();
        final List<String> expected = Arrays.asList(
                "Tasks", "Plans", "CBG",                                  // icons
                "Writing mails",                                          // you may like
                "Cloud storage",                                          // newest
                "Onboarding",                                             // leaderboard
                "Products", "Routers");                                   // card and its tags
        HomeTests.waitUntil("sections " + expected, () -> HomeTests.shownTexts(choice).containsAll(expected));
        // The second card (Security) shows below the first, with a real size.
        AreaScreens.assertShown(((ViewGroup) choice.findViewById(R.id.cardLayout)).getChildAt(1).findViewById(R.id.tv_card_name));
        // The two quotes are pictures.
        ListView quotes = (ListView) choice.findViewById(R.id.home_famous_lv);
        assertEquals(2, quotes.getAdapter().getCount());
        AreaScreens.assertShown(quotes.getChildAt(1));

        // Change, beside the section's title: the next five you-may-like courses, round the six.
        assertEquals(choice.getResources().getString(R.string.you_like), ((TextView) choice.findViewById(R.id.you_like)).getText().toString());
        final View like = choice.findViewById(R.id.homelike_ll);
        AreaScreens.tap(choice.findViewById(R.id.you_like_change_tv));
        HomeTests.waitUntil("another set", () -> HomeTests.shownTexts(like).contains("Cloud storage")
                && !HomeTests.shownTexts(like).contains("Writing mails"));

        GridView icons = (GridView) choice.findViewById(R.id.advertisement);
        icons.performItemClick(icons.getAdapter().getView(6, null, icons), 6, 6);
        ViewPager pages = (ViewPager) home.getView().findViewById(R.id.view_content);
        HomeTests.waitUntil("CBG tab", () -> pages.getCurrentItem() == 1);
        assertTrue(home.isVisible());

        // Back on the choice page, the first card's last tag reads More and opens the Courses tab.
        pages.setCurrentItem(0);
        ViewGroup tags = (ViewGroup) ((ViewGroup) choice.findViewById(R.id.cardLayout)).getChildAt(0).findViewById(R.id.layout_tag);
        View more = tags.getChildAt(tags.getChildCount() - 1);
        assertEquals(Arrays.asList(choice.getResources().getString(R.string.home_icon)), HomeTests.shownTexts(more));
        AreaScreens.tap(more);
        assertTrue(main.findViewById(R.id.v2_main_tab_course).isSelected());
    }
}
