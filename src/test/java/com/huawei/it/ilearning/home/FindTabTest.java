/*
 * Hosts the find fragment in a plain FragmentActivity, with the test server started and no login,
 * and checks that the only text it shows is the v2_wait string.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.huawei.it.ilearning.home.find.find.fragment.V2FindFragment;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The find tab (V2FindFragment), which nothing hosts: it shows only the code's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Test
    public void findTabShowsTheNotice() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        V2FindFragment find = V2FindFragment.getInstance();
        // commitNow attaches the fragment at once, so its view already exists for the check on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        assertEquals(Arrays.asList(host.getString(R.string.v2_wait)), HomeTests.shownTexts(find.getView()));
    }
}
