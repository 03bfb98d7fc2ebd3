/*
 * Checks the web section viewer in three modes: a zip section's index page loaded from the server
 * under the signed-in base, rich text handed to the WebView as data, and a downloaded zip opened
 * offline. open() builds and sets up the activity from the given intent. The tests then read back
 * from the shadowed WebView what it was asked to load. The offline test writes a one-entry zip
 * into the app's files directory, opens it, and destroys the activity. It then checks that the
 * download is still there while the unpacked copy in the web cache is gone.
 */
package com.huawei.it.ilearning.course;

import static com.huawei.it.ilearning.AreaScreens.ask;
import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.http.Url;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.LearningServer;

/** Rich text, an HTML package on the server and a downloaded package offline. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {

    /**
     * The server base URL returned by signIn, reset before each test; expected URLs are built on
     * it.
     */
    private String base;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void user() throws Exception {
        base = signIn("user01").base();
    }

    @Test
    public void aZipSectionShowsItsPackagePageOnTheServer() {
        WebView page = open(new Intent("com.huawei.it.ilearning.course.WebV2Activity")
                .putExtra("intent_extra_mooc_res_title", "Phishing package")
                .putExtra("intent_extra_mooc_res_url", "coursezip/z1001/index.html")).get().findViewById(R.id.webview);
        // A relative section URL is prefixed with the base and "ilearningmobile/", so the WebView
        // receives an absolute server URL.
        assertEquals(base + "ilearningmobile/coursezip/z1001/index.html", shadowOf(page).getLastLoadedUrl());
        // Fetching the same path straight from the server confirms the page the viewer points at
        // really exists there.
        assertTrue(ask("ilearningmobile/coursezip/z1001/index.html", "").contains("<h1>Phishing package</h1>"));
    }

    @Test
    public void aTextSectionIsShownAsHtmlOnTheRichTextBase() {
        WebView page = open(new Intent("com.huawei.it.ilearning.course.WebV2Activity")
                .putExtra("intent_extra_mooc_res_title", "Welcome")
                .putExtra("intent_extra_mooc_res_content", "<p>Welcome to security basics.</p>")).get().findViewById(R.id.webview);
        // Rich text is loaded with the rich-text constant as its base URL, not the server base, so
        // relative links in the HTML resolve against that constant.
        assertEquals(Url.URL_NEW_RICH_TEXT_URL, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Welcome to security basics."));
    }

    @Test
    public void aDownloadedPackageOpensOfflineAndStaysDownloaded() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "z1001.zip");
        // The try-with-resources block closes the zip stream, which writes the archive's central
        // directory; without that the viewer could not read the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>Phishing package</h1>".getBytes(StandardCharsets.UTF_8));
        }
        ActivityController<WebV2Activity> viewer = open(new Intent("com.huawei.it.ilearning.course.WebV2Activity")
                .putExtra("intent_extra_mooc_res_title", "Phishing package").putExtra("isLocalWeb", true)
                .putExtra("filePath", zip.getAbsolutePath()));
        WebView page = viewer.get().findViewById(R.id.webview);
        // The package is unpacked before it is loaded, and that happens asynchronously, so the
        // test waits for the first loaded URL.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // A file URL ending in index.html shows that the viewer loads the unpacked entry from
        // local storage rather than from the server.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///") && shadowOf(page).getLastLoadedUrl().endsWith("index.html"));

        // Leaving removes the opened copy, not the download.
        viewer.pause().stop().destroy();
        // The original zip must survive leaving the screen, because it is the user's download.
        assertTrue(zip.exists());
        // The unpacked copy lives in the web cache directory under the md5 of the section title,
        // so "Phishing package" maps to one fixed folder that must be gone after destroy.
        assertFalse(new File(Common.getWebCacheDir(RuntimeEnvironment.getApplication()) + PublicUtil.md5("Phishing package")).exists());
    }

    private static ActivityController<WebV2Activity> open(Intent intent) {
        // setup() runs create, start and resume, so the WebView has already been told what to load
        // when the controller is returned.
        return Robolectric.buildActivity(WebV2Activity.class, intent).setup();
    }
}
