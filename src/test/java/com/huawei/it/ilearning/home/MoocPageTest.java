/*
 * Checks V2MoocActivity opened for a course by an action intent with class and course extras. The
 * first test waits for a WebView in the window to load a local index.html, reads that file from
 * disk, then calls the page bridge's exec the way the page's script does and checks the JavaScript
 * answer for the course, the class and the account. The second test removes the active network
 * before the screen is built and expects it to be finishing with the network error toast.
 */
package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.it.ilearning.home.mooc.V2MoocActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The MOOC H5 container (V2MoocActivity) as my MOOCs open a course: the version check names
 * the MOOC package, which is downloaded, unzipped and shown in the Cordova page, whose parameter
 * plugin hands the page the course; without a network the screen only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MoocPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTests.startServer();
    }

    @Before
    public void login() throws Exception {
        HomeTests.login();
    }

    private static Intent course() {
        // The extras are the ones the screen reads; "3001" and "3301" come back in the page's
        // answer.
        Intent intent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
        intent.putExtra("h5Type", 1);
        intent.putExtra("classID", "3301");
        intent.putExtra("courseId", "3001");
        intent.putExtra("isViture", "0");
        return intent;
    }

    /**
     * A depth-first search in child order that returns the first WebView it reaches, or null if
     * there is none.
     */
    private static WebView page(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // For a view that is not a ViewGroup the condition fails at once, so no cast is tried.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = page(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void moocPackageShownWithTheCourse() throws Exception {
        V2MoocActivity mooc = Robolectric.buildActivity(V2MoocActivity.class, course()).setup().get();
        // The page must exist and also have loaded a URL, since the package is downloaded and
        // unzipped first.
        HomeTests.waitUntil("the MOOC page", () -> page(mooc.getWindow().getDecorView()) != null
                && shadowOf(page(mooc.getWindow().getDecorView())).getLastLoadedUrl() != null);
        WebView page = page(mooc.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/www/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(url.substring(7)).toPath()), "UTF-8").contains("<h1>MOOC</h1>"));

        // The page asks the parameter plugin for its start values, as its script does.
        Object bridge = shadowOf(page).getJavascriptInterface("_cordovaNative");
        // exec is reached by reflection on the registered bridge object, and setAccessible lets
        // invoke work even when the bridge's class is not public.
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // The arguments are the plugin, its action, a callback id and an empty JSON argument
        // array.
        exec.invoke(bridge, "BaseParam", "getinitParam", "BaseParam1", "[]");
        // The answer comes back later as evaluated JavaScript, so the test waits for it.
        HomeTests.waitUntil("the answer to the page", () -> shadowOf(page).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"courseId\":\"3001\"") && answer.contains("\"classID\":\"3301\"")
                && answer.contains("\"w3HuaweiAccount\":\"user01\""));
    }

    @Test
    public void withoutNetworkOnlyANotice() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is set before the screen is created, because the check runs while it
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        V2MoocActivity mooc = Robolectric.buildActivity(V2MoocActivity.class, course()).setup().get();
        // The screen finishes during setup().
        assertTrue(mooc.isFinishing());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvw_toast);
        assertEquals(mooc.getString(R.string.netwokError), toast.getText().toString());
    }
}
