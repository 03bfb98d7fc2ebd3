/*
 * Opens a MOOC course link for user01 from a bare activity, builds the V2MoocActivity that the
 * link starts, and waits until its web view has loaded a page. The tests then call the bridge
 * registered as _cordovaNative, by reflection, as the page's script would. What the container
 * sends back is read from the last script the web view evaluated. Each call is checked either by
 * the intent it started or by text in that evaluated script.
 */
package com.huawei.plugin;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.it.ilearning.home.mooc.V2MoocActivity;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.LearningServer;

/**
 * A MOOC link opens the H5 container, which downloads and unzips the MOOC package and
 * shows its page; the page's calls reach the app's plugins (init parameters, open a document,
 * dial, play a resource, log in again).
 */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

    /**
     * Set anew by setUp for each test, along with the page.
     */
    private V2MoocActivity mooc;
    private WebView page;

    @BeforeClass
    public static void server() throws Exception {
        // Only makes sure the shared server exists; the user is signed in by setUp.
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        signIn("user01");
        // Granted at install, as on the Android version the app is written for (requests carry the device id).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A bare activity is the origin for jumpUrl, so the intent it starts can be taken from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link carries courseId 1001 and clazzId 7, which come back later in the init
        // parameters.
        V2OpenResourseHelper.jumpUrl("#/moocDetail?courseId=1001&clazzId=7&isVirtual=0", from);
        mooc = Robolectric.buildActivity(V2MoocActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The web view appears and loads only after the package is downloaded and unzipped, so
        // both its presence and a loaded URL are awaited.
        await(() -> webView() != null && shadowOf(webView()).getLastLoadedUrl() != null);
        page = webView();
    }

    @Test
    public void theMoocPackageIsDownloadedUnzippedAndItsPageShown() {
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is a local file under the unzipped package's www folder.
        assertTrue(url, url.startsWith("file://") && url.endsWith("www/index.html"));
        assertTrue(new File(url.substring("file://".length())).isFile());
    }

    @Test
    public void thePagesCallsReachThePlugins() throws Exception {
        exec("BaseParam", "getinitParam", "[]");
        // The result's message is a JSON object.
        JSONObject init = new JSONObject(result());
        assertEquals("user01", init.getString("w3HuaweiAccount"));
        assertEquals("1001", init.getString("courseId"));
        assertEquals("7", init.getString("classID"));

        // The single argument is a string holding a single-quoted object, the form the page
        // passes.
        exec("JumpActivity", "openWebdoc", "[\"{'url':'http://docs.example/view?id=5','type':'pdf'}\"]");
        Intent doc = shadowOf(mooc).getNextStartedActivity();
        assertEquals("com.huawei.it.iclass.webdoc.WebDocsPlayActivity", doc.getAction());
        assertTrue(doc.getStringExtra("params").contains("id=5"));

        // The argument here is a JSON object rather than a string, with the video's address and
        // name.
        exec("Player", "play", "[{\"moocType\":\"1\",\"videoUrl\":\"http://video.example/1.mp4\",\"resName\":\"Intro\"}]");
        Intent video = shadowOf(mooc).getNextStartedActivity();
        assertEquals("huawei.ilearning.apps.mooc.VideoPlayActivity", video.getAction());
        assertEquals("http://video.example/1.mp4", video.getStringExtra("intent_extra_mooc_res_url"));

        exec("JumpActivity", "callTelPhone", "[\"12345\"]");
        // Dialling starts an intent whose data is the number as a tel: URI.
        assertEquals("tel:12345", shadowOf(mooc).getNextStartedActivity().getDataString());
        // The page's session ran out: the saved account logs in again, the page hears of it.
        exec("ReloginSSO", "reLogin", "[]");
        // The login runs asynchronously, and its success reaches the page in a later evaluated
        // script.
        await(() -> evaluated().contains("[\"success\"]"));
    }

    @Test
    public void aCallTheContainerCannotServeAnswersAnError() throws Exception {
        // An empty number is refused, and the answer carries false and the message "telnumber is
        // Empty!".
        exec("JumpActivity", "callTelPhone", "[\"\"]");
        assertTrue(evaluated(), evaluated().contains("false,9,[\"telnumber is Empty!\"]"));
        exec("Player", "play", "[{\"moocType\":\"9\"}]");
        assertTrue(evaluated(), evaluated().contains("\"action is empty\""));
        // A service with no plugin is answered with an error that names the service.
        exec("Camera", "take", "[]");
        assertTrue(evaluated(), evaluated().contains("no plugin for service Camera"));
    }

    /** The call as the page's script makes it, through the container's bridge. */
    private void exec(String service, String action, String args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("_cordovaNative");
        // The bridge's class is not referenced here, so exec is looked up on its runtime class.
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // The callback id is the service and action joined, for example BaseParamgetinitParam.
        exec.invoke(bridge, service, action, service + action, args);
        // Idling runs the work the plugins post to the main looper, so their answers are evaluated
        // before the caller reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String evaluated() {
        return ((ShadowWebView) shadowOf(page)).getLastEvaluatedJavascript();
    }

    /** The message of the last result sent back to the page. */
    private String result() {
        String js = evaluated();
        // Takes the text between the first ",[" and the last "],"; adding 2 to the first index
        // skips both characters of that marker.
        return js.substring(js.indexOf(",[") + 2, js.lastIndexOf("],"));
    }

    private WebView webView() {
        // Searched from the window's decor view, because the web view is not looked up by an id.
        return find(mooc.getWindow().getDecorView());
    }

    /**
     * Depth-first, returning the first WebView found, or null when there is none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
