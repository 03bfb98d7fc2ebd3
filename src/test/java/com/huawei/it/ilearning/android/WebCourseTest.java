/*
 * Tests the HTML course player against the local learning server, with every test signed in as
 * test1. The player intent is built the way the course detail's play button or the downloads code
 * builds it, then the test opens that intent as a real activity. The shadow WebView never runs a
 * page, so the tests call the player's WebViewClient callbacks and JavaScript interface
 * themselves. They then read the last URL handed to the WebView to see what the player did, and
 * the server's records to see what it sent.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.WebViewActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;

import huawei.ilearning.apps.mooc.VideoPlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


/**
 * The HTML course player: the course detail's play opens the course's page from the server,
 * the page's JavaScript bridge keeps a test's answers and hands them back to the test page, and
 * leaving sends the time played; a downloaded zip course opens its index page from the unpacked
 * files.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCourseTest {

    /**
     * Runs once before any test of the class, so the server is up before the per-test login below
     * needs it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    /**
     * Every test runs as test1; the bridge address checked in the first test carries this account
     * name, so changing it here breaks that assertion.
     */
    @Before
    public void login() throws Exception {
        OldUiTests.login("test1");
    }

    /**
     * Looks the player's WebView up by R.id.webview and wraps it in its Robolectric shadow, which
     * records the URLs loaded and the client and JavaScript interfaces the activity registered.
     */
    private static ShadowWebView page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview));
    }

    /** The player the course detail's play button opens for course 1007 (an HTML course). */
    private static Intent playFromDetail() throws Exception {
        Course course = new Course(1);
        course.setId(1007);
        course.setTitle("Safe browsing");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetail.class);
        intent.putExtra("course", course);
        // The detail screen is fully created and resumed before the synopsis is polled below.
        final CourseDetail detail = Robolectric.buildActivity(CourseDetail.class, intent).setup().get();
        // Play is clicked only once the synopsis shows text from the server's record of the
        // course, which the bare Course built above does not carry.
        OldUiTests.waitUntil("detail", () -> detail.findViewById(R.id.tvw_synopsis_value) != null
                && ((TextView) detail.findViewById(R.id.tvw_synopsis_value)).getText().toString().contains("certificates"));
        detail.findViewById(R.id.ivw_play).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not see it; if play started nothing it returns null and the next line fails.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    @Test
    public void onlineCoursePageBridgeAndPlayTime() throws Exception {
        // The controller is kept so the test can later drive pause, stop and destroy, which send
        // the time played.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, playFromDetail()).setup();
        final WebViewActivity player = controller.get();
        // Polls until the player has handed the WebView its first address.
        OldUiTests.waitUntil("page loaded", () -> page(player).getLastLoadedUrl() != null);
        String address = page(player).getLastLoadedUrl();
        // The address is built from the course id: course 1007 gives HEAD_URL +
        // "httpHtml/h1007/index.html".
        assertEquals(CSApplication.HEAD_URL + "httpHtml/h1007/index.html", address);
        // The shadow WebView fetches nothing, so the same address is read over the network to
        // prove the server really serves the page.
        try (InputStream in = new URL(address).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Check the address"));
        }
        assertEquals("Safe browsing", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        // A test page of the course: the page is told where to send its answers.
        WebView web = (WebView) player.findViewById(R.id.webview);
        String test = CSApplication.HEAD_URL + "httpHtml/h1007/test.html";
        // onPageFinished is called by hand because the shadow never fires it; for the test page
        // the player answers by loading a javascript:init( URL.
        page(player).getWebViewClient().onPageFinished(web, test);
        assertTrue(page(player).getLastLoadedUrl().startsWith("javascript:init("));
        // The doubled backslash in the Java literal is one backslash in the URL, so the address
        // inside init's argument has its slashes escaped as \/, followed by the signed-in account
        // as w3HuaweiAccount.
        assertTrue(page(player).getLastLoadedUrl().contains("pressure\\/ipressure\\/insertInfo?w3HuaweiAccount=test1"));
        // The page hands its answers to the app, which gives them back when the test page opens again.
        Object bridge = page(player).getJavascriptInterface("clientWebView");
        // getMethod finds only public methods; setAccessible lets the call through even when the
        // bridge's own class is not public.
        java.lang.reflect.Method push = bridge.getClass().getMethod("PushAnswerInfoToClient", String.class);
        push.setAccessible(true);
        push.invoke(bridge, "1:A;2:C");
        // With answers now stored, the same test page gets setAnswerInfo instead, with the stored
        // string "1:A;2:C" wrapped as the JSON field answer.
        page(player).getWebViewClient().onPageFinished(web, test);
        assertEquals("javascript:setAnswerInfo({\"answer\":\"1:A;2:C\"})", page(player).getLastLoadedUrl());

        // Leaving the player (pause, then stop) sends the time played, and the test polls until
        // the server holds the visit record for course 1007.
        controller.pause().stop();
        OldUiTests.waitUntil("play time sent", () -> OldUiTests.visit("1007", "2") != null);
        // The course has a practice, so it is not finished by reading it.
        assertEquals("2", OldUiTests.visit("1007", "2").get("finishState").getAsString());
        // Destroyed only after the record is checked.
        controller.destroy();
    }

    /** A downloaded course (category 1) of the given type, as the downloads page plays it. */
    private static Intent playDownloaded(String path) {
        // A plain activity serves as the context, so the start that playCourse4Downloaded makes is
        // recorded on its shadow instead of being launched.
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        Course course = new Course(1);
        course.setType(3);
        course.setTitle("Safe browsing");
        new CourseBizImpl(downloads).playCourse4Downloaded(course, path, null, 0);
        return shadowOf(downloads).getNextStartedActivity();
    }

    /**
     * Writes a zip holding one entry into the app's files folder; the same name replaces an
     * earlier file, and closing the stream finishes the archive before anyone reads it.
     */
    private static File zip(String name, String entry, String text) throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void downloadedZipOpensItsIndexPage() throws Exception {
        // The entry sits at the zip's root under the name index.html.
        File zip = zip("c1007", "index.html", "<html><body>Offline safe browsing</body></html>");
        Intent play = playDownloaded(zip.getPath());
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        final WebViewActivity player = Robolectric.buildActivity(WebViewActivity.class, play).setup().get();
        OldUiTests.waitUntil("page loaded", () -> page(player).getLastLoadedUrl() != null);
        String address = page(player).getLastLoadedUrl();
        // The address is passed as the failure message, so a wrong address shows up in the report.
        assertTrue(address, address.startsWith("file:///") && address.endsWith("index.html"));
        assertEquals("<html><body>Offline safe browsing</body></html>",
                new String(Files.readAllBytes(new File(address.substring("file://".length())).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadWithoutIndexPageSaysSoAndCloses() throws Exception {
        // The zip's only entry is readme.txt, so there is no index page to open.
        File zip = zip("c1009", "readme.txt", "no page here");
        final WebViewActivity player = Robolectric.buildActivity(WebViewActivity.class, playDownloaded(zip.getPath())).setup().get();
        OldUiTests.waitUntil("closed", () -> player.isFinishing());
        assertEquals("Open file failure", ShadowToast.getTextOfLatestToast());
        // The player closed without handing anything to the WebView.
        assertEquals(null, page(player).getLastLoadedUrl());
    }

    @Test
    public void leavingACourseWithAPracticeOffersIt() throws Exception {
        WebViewActivity player = Robolectric.buildActivity(WebViewActivity.class, playFromDetail()).setup().get();
        OldUiTests.waitUntil("page loaded", () -> page(player).getLastLoadedUrl() != null);
        // Back on a course with a practice opens a dialog instead of simply leaving.
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent practise = shadowOf(player).getNextStartedActivity();
        assertEquals(MyPractiseActivity.class.getName(), practise.getComponent().getClassName());
        // The practice id comes from the server's record of course 1007, not from the intent; -1
        // as the default makes a missing extra fail.
        assertEquals(4001, practise.getIntExtra("intent_practiseId", -1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aCoursePageReopensWhereItWasLeftAndPlaysItsVideosInThePlayer() throws Exception {
        // The same intent is used for both players, so the second one opens the same course.
        Intent play = playFromDetail();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, play).setup();
        WebViewActivity player = controller.get();
        OldUiTests.waitUntil("page loaded", () -> page(player).getLastLoadedUrl() != null);
        WebView web = (WebView) player.findViewById(R.id.webview);
        String next = CSApplication.HEAD_URL + "httpHtml/h1007/index.html#part2";
        // For a page address the player loads it itself, so the last URL becomes the #part2
        // address.
        page(player).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertEquals(next, page(player).getLastLoadedUrl());
        // An .mp4 address is not loaded in the WebView but handed to VideoPlayActivity as its url
        // extra.
        page(player).getWebViewClient().shouldOverrideUrlLoading(web, CSApplication.HEAD_URL + "httpHtml/h1007/talk.mp4");
        Intent video = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(CSApplication.HEAD_URL + "httpHtml/h1007/talk.mp4", video.getStringExtra("url"));
        controller.pause().stop().destroy();

        // After the first player is destroyed, a new one on the same course starts at #part2, so
        // the last page shown outlives the activity.
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, play).setup().get();
        OldUiTests.waitUntil("page loaded", () -> page(again).getLastLoadedUrl() != null);
        assertEquals(next, page(again).getLastLoadedUrl());
    }
}
