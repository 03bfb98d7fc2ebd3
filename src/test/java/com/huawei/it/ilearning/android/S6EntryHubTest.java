/*
 * Opens AHrdActivity directly and clicks its buttons. Each next screen is read from Robolectric's
 * record of started activities instead of being launched. getNextStartedActivity takes the entries
 * in order, so each click is followed by exactly one read. The course page's intent is then built
 * into an AHrdFragmentActivity and polled until its list holds a course from the server.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.AHrdActivity;
import com.huawei.it.ilearning.android.activity.AHrdFragmentActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyFavorite;
import com.huawei.it.ilearning.android.biz.vo.Course;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * S6, the entry hub (no caller; opened by its class): its buttons open the old pages on their
 * own screen (here the course list from the server) or the user's screens (favourites); case and
 * book only say they are not available.
 */
@RunWith(RobolectricTestRunner.class)
public class S6EntryHubTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    /**
     * Returns false for a null adapter and skips items that are not Course, such as header or
     * footer rows, so only course titles are compared.
     */
    private static boolean lists(ListView list, String title) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Course && title.equals(((Course) a.getItem(i)).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void S6_hubOpensPages() throws Exception {
        AHrdActivity hub = Robolectric.buildActivity(AHrdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AHrdActivity.class)).setup().get();

        hub.findViewById(R.id.favorite_list).performClick();
        // The favourites button opens MyFavorite itself, not the fragment host.
        assertEquals(MyFavorite.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        hub.findViewById(R.id.course_list).performClick();
        Intent page = shadowOf(hub).getNextStartedActivity();
        assertEquals(AHrdFragmentActivity.class.getName(), page.getComponent().getClassName());
        // Robolectric does not launch a recorded intent, so the test builds the page from it to
        // see its content.
        final AHrdFragmentActivity courses = Robolectric.buildActivity(AHrdFragmentActivity.class, page).setup().get();
        // The view lookup is checked first because lists would throw on a null list before the
        // page's view exists.
        OldUiTests.waitUntil("course list", () -> courses.findViewById(R.id.course_list) != null
                && lists((ListView) courses.findViewById(R.id.course_list), "Security basics"));

        hub.findViewById(R.id.case_list).performClick();
        // Building the case page is enough to raise its toast, so the controller is not kept.
        Robolectric.buildActivity(AHrdFragmentActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        // Reads the expected text from the Application because no case page is held.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.function_not), ShadowToast.getTextOfLatestToast());
    }
}
