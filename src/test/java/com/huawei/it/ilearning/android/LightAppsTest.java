/*
 * Drives the light-app grid of the old main screen under Robolectric against the shared test
 * server, with test1 signed in before each test. Most tests open the grid through lightApps, which
 * keeps the main screen's controller in a field so close can destroy it. icon then finds an app's
 * icon by the LightApp tag on it. Started activities are read from the shadows' queues and built
 * by hand, so each step of a launch is checked before the next screen is created. The download
 * manager comes from getInstance, so every test reaches the same task map and save folder.
 */
package com.huawei.it.ilearning.android;

import static com.huawei.it.ilearning.AreaScreens.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.lightapp.AllVotesActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppMainActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppWebView;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppWelcomeActivity;
import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.huawei.it.ilearning.android.adapter.LightAppListAdapter;
import com.huawei.it.ilearning.android.download.IAppTask;
import com.huawei.it.ilearning.android.download.LightAppDownloadManager;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;

import huawei.ilearning.apps.iapp.IAppHomeActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Light apps from the old main screen's iApp menu: the server's apps listed after the vote
 * tool, which opens the votes; an HTML5 app tapped is downloaded, gets a home-screen shortcut and opens its welcome
 * page, which unpacks it and runs its index page with the learning centre's data; an app whose
 * package the server lacks is neither opened nor given a shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppsTest {

    /**
     * Set only by lightApps. It stays null in the test that never opens the main screen, which is
     * why close checks it before destroying.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class; OldUiTests expects this before the Application is created, which a
        // @BeforeClass method satisfies.
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        // Resets the server's records and the app's cached singletons before signing in, so no
        // earlier test's data reaches this one.
        OldUiTests.login("test1");
        // Gives the downloads a mounted external card whose StatFs reports 100000 blocks, with
        // 90000 free and 90000 available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        // What the login screen does for the light-app downloads (CustomerLoginActivity2).
        LightAppDownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        if (controller != null) {
            // Destroys the main screen this test opened, so it does not stay alive into the next
            // test.
            controller.destroy();
        }
    }

    /** The old main screen as the welcome screen opens it, with its iApp menu item chosen. */
    private ListView lightApps() throws Exception {
        Intent welcome = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // An empty task list, the extra the welcome screen passes; setup then runs the screen up
        // to resumed.
        welcome.putExtra("com.huawei.intent.action.task", new ArrayList<Object>());
        controller = Robolectric.buildActivity(MainActivity.class, welcome).setup();
        final MainActivity main = controller.get();
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        // The menu fills asynchronously, so child 6, the iApp entry, must exist before it is
        // clicked; clicking earlier would hit a missing child.
        OldUiTests.waitUntil("menu filled", () -> menu.getChildCount() > 6);
        menu.performItemClick(menu.getChildAt(6), 6, 6);
        // Ready only once the grid exists and shows the server's Field notes app; waiting for the
        // view alone could return an empty list.
        OldUiTests.waitUntil("apps listed", () -> main.findViewById(R.id.grid_layout_lightapp) != null
                && OldUiTests.shownTexts(main.findViewById(R.id.grid_layout_lightapp)).contains("Field notes"));
        // Confirms the iApp entry replaced the main content with the light-app fragment rather
        // than another page.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof LightAppMainActivity);
        return (ListView) main.findViewById(R.id.grid_layout_lightapp);
    }

    @Test
    public void html5AppDownloadedWithAShortcutAndRun() throws Exception {
        ListView grid = lightApps();
        final MainActivity main = controller.get();
        // The vote tool is the grid's first shown text, ahead of every app from the server.
        assertEquals(main.getString(R.string.vote_app), OldUiTests.shownTexts(grid).get(0));
        icon(grid, main.getString(R.string.vote_app)).performClick();
        // The vote icon starts AllVotesActivity at once, with no download.
        assertEquals(AllVotesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        icon(grid, "Field notes").performClick();
        // The welcome page opens only after the download ends, so the queue is polled with peek,
        // which leaves the intent in place for getNextStartedActivity.
        OldUiTests.waitUntil("opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LightAppWelcomeActivity.class.getName(), opened.getComponent().getClassName());
        // The welcome intent carries the downloaded package's path, which must already be a file
        // on the mounted card.
        String file = opened.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath");
        assertTrue(new File(file).isFile());
        // The first INSTALL_SHORTCUT broadcast must name the app and carry a launch intent with
        // the same target and file path as the one just opened. That way the home-screen icon
        // starts the same package.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("Field notes", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LightAppWelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(file, launch.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath"));
        // A long press offers the shortcut again.
        icon(grid, "Field notes").performLongClick();
        // The popup appears only after the long press is handled on the main looper; 150 ms of
        // idle time lets it show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        View add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_create_shortcut);
        assertShown(add);
        add.performClick();
        // The popup's create-shortcut button sends a second INSTALL_SHORTCUT, two in total with
        // the one sent on the first open.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());

        // Built from the intent the grid sent. The welcome page finishes after starting the web
        // view, hence the wait on isFinishing.
        final LightAppWelcomeActivity start = Robolectric.buildActivity(LightAppWelcomeActivity.class, opened).setup().get();
        OldUiTests.waitUntil("app started", () -> start.isFinishing());
        Intent run = shadowOf(start).getNextStartedActivity();
        assertEquals(LightAppWebView.class.getName(), run.getComponent().getClassName());
        LightAppWebView page = Robolectric.buildActivity(LightAppWebView.class, run).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/index.html"));
        assertTrue(new File(url.substring("file://".length())).isFile());

        // The page gets the learning centre's data once loaded; an istore:// link in it opens its target.
        WebView web = (WebView) page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageFinished is called by hand because no real page loads here. The client then passes
        // the data in as a javascript:courseInit call.
        client.onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:courseInit({"));
        client.shouldOverrideUrlLoading(web, "istore://courseV2:1001");
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals("com.huawei.it.ilearning.course.CurriculumDetailsActivity", course.getAction());
        assertEquals(1001, course.getIntExtra("courseId", -1));
    }

    @Test
    public void failedDownloadOpensNothing() throws Exception {
        ListView grid = lightApps();
        View broken = icon(grid, "Old survey");
        broken.performClick();
        // Tasks are keyed by the full download servlet URL, here for app603. The test rebuilds
        // that key to reach the task the tap created.
        final IAppTask task = LightAppDownloadManager.getInstance().mIAppTask.get(LightAppListAdapter.HEAD_URL
                + "/servlet/attachementBreakPointDownloadServlet?hookType=LAPPDOWNLOAD&id=app603&opreType=2&appType=1");
        // Waits until the task is stopped and its loader also reports the stop, so the checks
        // below see the final state and not a download in flight.
        OldUiTests.waitUntil("download ended", () -> task.mState == IAppTask.STATE_STOP && task.mLoader.isStopOk);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The saved file would carry the name Loader derives from the id 603; none may be left,
        // and no screen or shortcut may follow.
        assertFalse(new File(LightAppDownloadManager.SaveDirectory, Loader.makeMd5FileName("603")).exists());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
    }

    @Test
    public void appWhoseDownloadEndsAsAnotherIsTappedOpensItself() throws Exception {
        ListView grid = lightApps();
        // Not yet installed (the download folder is the one of the class's first test).
        new File(LightAppDownloadManager.SaveDirectory, Loader.makeMd5FileName("602")).delete();
        icon(grid, "Field notes").performClick();
        IAppTask notes = LightAppDownloadManager.getInstance().mIAppTask.get(LightAppListAdapter.HEAD_URL
                + "/servlet/attachementBreakPointDownloadServlet?hookType=LAPPDOWNLOAD&id=app602&opreType=2&appType=1");
        // Its package is in, and the second app (whose package is missing) is tapped before the screen handles that.
        for (int i = 0; i < 3000 && !notes.mLoader.isFileExists(); i++) {
            Thread.sleep(10);
        }
        icon(grid, "Old survey").performClick();
        OldUiTests.waitUntil("opened", () -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // The only screen opened carries app id 602, the finished download, even though the survey
        // was the last app tapped.
        assertEquals(602, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", -1));
    }

    @Test
    public void nativeAppShortcutOpensTheAppOnce() throws Exception {
        ListView grid = lightApps();
        final MainActivity main = controller.get();
        // A long press on the native app, never opened here, offers its shortcut.
        icon(grid, "Learning centre").performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_create_shortcut).performClick();
        // Its short download shown, the app opens, once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first started activity is the native app's home screen, and the queue is empty after
        // it, so the app opened exactly once.
        assertEquals(IAppHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull("opened again", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedAppDownloadsAreReadBackOnlyAsTheyAreSaved() throws Exception {
        LightAppDownloadManager downloads = LightAppDownloadManager.getInstance();
        // A task with a GET loader for app603, placed alone in the map. The test expects stopAll
        // followed by init to save it and read it back with the same URL.
        IAppTask task = new IAppTask();
        task.mUrl = LightAppListAdapter.HEAD_URL + "/app603";
        task.mLoader = NetWorkFunc.useGetRequest(task.mUrl, LightAppDownloadManager.SaveDirectory, null, task, task, false);
        downloads.mIAppTask.clear();
        downloads.mIAppTask.put(task.mUrl, task);
        downloads.stopAll();
        downloads.init(RuntimeEnvironment.getApplication());
        assertEquals(task.mUrl, downloads.mIAppTask.get(task.mUrl).mUrl);
        // A task map holding a class that saved downloads never hold is not read.
        downloads.mIAppTask.get(task.mUrl).mLoader = NetWorkFunc.usePostRequest(task.mUrl, "", new TreeMap<String, String>());
        downloads.stopAll();
        downloads.init(RuntimeEnvironment.getApplication());
        assertTrue(downloads.mIAppTask.isEmpty());
    }

    /** The icon of an app in the grid's rows of four. */
    private static View icon(ListView grid, String title) {
        // Searches only the rows laid out on screen, so an app scrolled out of view also ends in
        // the AssertionError below.
        for (int row = 0; row < grid.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) grid.getChildAt(row);
            for (int i = 0; i < 4; i++) {
                // Cell i's icon id is taken as item0_icon + 3 * i, so the four cells' icon ids
                // must be spaced three apart in R.
                View icon = cells.findViewById(R.id.item0_icon + i * 3);
                // Cells whose tag is not a LightApp are skipped.
                if (icon.getTag() instanceof LightApp && title.equals(((LightApp) icon.getTag()).title)) {
                    return icon;
                }
            }
        }
        throw new AssertionError("no app " + title);
    }
}
