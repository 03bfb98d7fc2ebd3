/*
 * Tests the guide that the launcher opens, and the shortcut guide. Each test sets up what the
 * guide reads: the first-login flag, stored publicity window times and image folder, or a
 * signed-in session. It then opens the screen through StartFlow and checks which activity the
 * guide starts next. The first-start page, the back key and its pending timer, the publicity pager
 * and the shortcut's hand-off to the main screen are covered in turn.
 */
package com.huawei.it.ilearning.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The guide: the bundled guide page on a first start, the stored publicity pages inside their
 * time window later, then the login screen; the shortcut guide goes to the main screen when a user
 * is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Gives each test a fresh folder for publicity images, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheGuidePageThenLogin() throws Exception {
        // The package's launch intent resolves to the launcher activity, which must be
        // GuideActivity for this cast to hold.
        GuideActivity guide = StartFlow.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ImageView page = (ImageView) guide.findViewById(R.id.ivw_guide);
        // getCreatedFromResId shows which drawable the page was built from: guide1 on a first
        // start.
        assertEquals(R.drawable.guide1, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_login).getVisibility());

        guide.findViewById(R.id.btn_login).performClick();
        assertEquals(CustomerLoginActivity2.class.getName(), StartFlow.nextStarted(guide).getComponent().getClassName());
        // Leaving the first-start page through login sets the flag that later starts check.
        assertTrue(Common.isNotFirstLogin(app));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backOnTheGuidePageOpensNoLoginLater() throws Exception {
        GuideActivity guide = StartFlow.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Back is sent as a key event to the guide's own onKeyDown.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        // Past the page's 5 second timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Null means the timer found the guide finished and started nothing after it.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void storedPublicityPagesShowInsideTheirWindow() throws Exception {
        // Marking the app as started before skips the bundled first-start page.
        Common.setNotFirstLogin(app);
        File pages = folder.newFolder("guide0");
        image(new File(pages, "1.png"));
        image(new File(pages, "2.png"));
        // The window runs from one minute ago (now - 60000 ms) to one hour ahead (now + 3600000
        // ms), so the moment the guide opens falls inside it.
        long now = System.currentTimeMillis();
        SharedPreferencesUtil.putLong(app, "guide_start_time0", now - 60000);
        SharedPreferencesUtil.putLong(app, "guide_end_time0", now + 3600000);
        // The folder key has the same 0 suffix as the two time keys.
        SharedPreferencesUtil.putString(app, "guide_img_folder0", pages.getPath());

        GuideActivity guide = StartFlow.open(new Intent(app, GuideActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        // One page per stored image: the two PNGs give a count of 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(CustomerLoginActivity2.class.getName(), StartFlow.nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void outsideTheWindowALaterStartGoesStraightToLogin() throws Exception {
        // Not a first start, and no window times are stored, so no publicity pages apply.
        Common.setNotFirstLogin(app);
        GuideActivity guide = StartFlow.open(new Intent(app, GuideActivity.class));

        assertEquals(CustomerLoginActivity2.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutWithASignedInUserOpensTheMainScreen() throws Exception {
        Common.setNotFirstLogin(app);
        // A signed-in user in the session sends the shortcut guide to the main screen instead of
        // login.
        Session.getSession().setUserInfo("user01", "pw", "pw");
        Intent shortcut = new Intent(app, GuideActivityOfShortcut.class);
        shortcut.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", "Votes");
        GuideActivityOfShortcut guide = StartFlow.open(shortcut);

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The shortcut's title extra is passed on to the main screen unchanged.
        assertEquals("Votes", next.getStringExtra("com.huawei.it.ilearning.it.shortcut.intent_title"));
    }

    /**
     * Writes a 4 by 4 PNG; PNG is lossless, so the quality of 100 has no effect.
     */
    private static void image(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
