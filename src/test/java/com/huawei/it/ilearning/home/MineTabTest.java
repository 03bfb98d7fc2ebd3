/*
 * Opens the Mine tab of V2MainActivity with both name preferences set, then checks the name, three
 * labels, the twelve grid entries and the settings button. The entries are tapped through the
 * adapter, and each result is read as the next started intent or as the latest toast, so a tap
 * that opens nothing shows up as a null intent.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.home.mine.module.message.V2InfoMessageActivity;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab (V2MineFragment): the user's name, the twelve entries, an entry opens its
 * screen or only shows the code's notice; the top bar's right button opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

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
    public void nameEntriesAndSettings() throws Exception {
        V2MainActivity main = MainScreenTest.fromWelcome().get();
        // Both names are stored before the tab is opened, so the fragment finds them when it is
        // created; the check accepts either, because the language shown is chosen by the code, not
        // by the test.
        SharedPreferencesUtil.putString(main, "userNameEN", "User One");
        SharedPreferencesUtil.putString(main, "userNameZH", "用户一");
        main.findViewById(R.id.v2_main_tab_mine).performClick();
        HomeTests.waitUntil("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("3") != null
                && main.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        String name = ((TextView) mine.findViewById(R.id.teacherName)).getText().toString();
        // The shown name is used as the failure message.
        assertTrue(name, name.equals("User One") || name.equals("用户一"));
        // Favourites, Downloads and My learning read their words on the first open, with a real size.
        int[] labels = {R.id.mine_favorite, R.id.mine_download, R.id.my_study_txt};
        int[] words = {R.string.favorite, R.string.download, R.string.wodexuexi};
        for (int i = 0; i < labels.length; i++) {
            AreaScreens.assertShown(mine.findViewById(labels[i]));
            assertEquals(main.getString(words[i]), ((TextView) mine.findViewById(labels[i])).getText().toString());
        }

        GridView grid = (GridView) mine.findViewById(R.id.mime_gridview);
        assertEquals(12, grid.getAdapter().getCount());
        // Entry 4 opens the messages.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
        assertEquals(V2InfoMessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 0);
        // The toast uses its own layout, so its text is read from the tvw_toast view and not from
        // the toast itself.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast);
        assertEquals(main.getString(R.string.v2_wait), toast.getText().toString());
        // Null here means entry 5 started nothing after the messages intent was taken above.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ((TopBarView) main.findViewById(R.id.titleView)).getRightView().performClick();
        assertEquals("com.huawei.it.ilearning.home.V2SettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
