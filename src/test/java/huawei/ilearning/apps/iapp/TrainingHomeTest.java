/*
 * Checks the training home against the stub server as user "test1". It must show one carousel dot
 * from the server and a focus fragment whose pager has pages. Its first tab must show a grid of 12
 * levels, and its fourth tab a TrainCampFragment whose view is the "function not" text. The shown
 * helper idles the main looper before reading the content container, so a tab's fragment change
 * has been applied when the test looks.
 */
package huawei.ilearning.apps.iapp;

import static com.huawei.it.ilearning.AreaScreens.await;
import static huawei.ilearning.apps.MoocScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.iapp.fragment.FocusWidgetFragment;
import huawei.ilearning.apps.iapp.fragment.TrainCampFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LearningServer;

/** M16: the training home: its carousel from the server and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class TrainingHomeTest {

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        signIn("test1");
    }

    private static Fragment shown(TrainingFirstPageActivity home) {
        // Runs pending main-looper work first, so a fragment change posted by a tab click is
        // applied before the container is read.
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.xunzhan_content);
    }

    @Test
    public void m16_carouselAndTheTabsOfTheTrainingHome() {
        TrainingFirstPageActivity home = Robolectric.buildActivity(TrainingFirstPageActivity.class).setup().get();
        RadioGroup dots = (RadioGroup) home.findViewById(R.id.rg_focus_iapp);
        // The carousel gets one page from the server, so one dot.
        await(() -> dots.getChildCount() == 1);
        // The cast throws if the focus slot holds another fragment type, and the null check fails
        // if it is empty.
        assertTrue(((FocusWidgetFragment) home.getSupportFragmentManager().findFragmentById(R.id.fmt_focus)) != null);
        assertTrue(((ViewPager) home.findViewById(R.id.viewpager_focus_iapp)).getAdapter().getCount() > 0);

        home.findViewById(R.id.lly1).performClick();
        GridView levels = (GridView) shown(home).getView().findViewById(R.id.acsess_gridview);
        // The first tab's grid must offer 12 entries.
        assertEquals(12, levels.getAdapter().getCount());

        home.findViewById(R.id.lly4).performClick();
        Fragment camp = shown(home);
        assertTrue(camp instanceof TrainCampFragment);
        // The camp fragment's root view is itself a TextView holding the function_not string.
        assertEquals(home.getString(R.string.function_not), ((TextView) camp.getView()).getText().toString());
    }
}
