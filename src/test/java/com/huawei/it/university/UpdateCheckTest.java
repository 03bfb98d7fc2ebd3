/*
 * Runs CheckVersionManager from a teacher home against the server, which offers version 23. The
 * first test waits for both the new-version listener and the update dialog, then taps
 * btn_pos_select_dialog, which closes the dialog and stores 23 as the last version. The second
 * places a 100-byte file where the download of version 23 is kept, records that size, and taps
 * btn_nag_select_dialog. The file is then expected to be removed, with no install dialog made.
 */
package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.DataHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.util.CheckVersionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.LearningServer;

/**
 * The update check: the server stand-in knows a newer teacher client (23) than this one (22),
 * so the update dialog shows; cancelling it remembers that version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TeacherTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        TeacherTests.signIn();
    }

    @Test
    public void newerClientOffersTheUpdate() throws Exception {
        HuMainActivity home = TeacherTests.home();
        // The manager is built on the home directly, without a menu tap.
        final CheckVersionManager check = new CheckVersionManager(home);
        final AtomicBoolean newer = new AtomicBoolean();
        // The flag lets the wait require both the listener call and the dialog.
        check.setOnHasNewVersionListener(() -> newer.set(true));
        check.checkVersion();
        TeacherTests.waitUntil("the update dialog", () -> newer.get() && check.dialog4update.isShowing());

        check.dialog4update.findViewById(R.id.btn_pos_select_dialog).performClick();
        assertFalse(check.dialog4update.isShowing());
        // 23 is the server's version, saved under KEY_SP_LAST_VERSION.
        assertEquals(23, SharedPreferencesUtil.getInt(home, CheckVersionManager.KEY_SP_LAST_VERSION));
    }

    @Test
    public void packageOfTheDownloadedSizeButNotSignedAsThisAppIsNotInstalled() throws Exception {
        // The package path lies on external storage, so that storage is reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HuMainActivity home = TeacherTests.home();
        final CheckVersionManager check = new CheckVersionManager(home);
        check.checkVersion();
        TeacherTests.waitUntil("the update dialog", () -> check.dialog4update.isShowing());
        String url = Url.SERVER_URL_WITH_HEADER + "servlet/CourseDownloadToServlert?dlType=importMobileDown&type=2&imageId=apk1";
        // The file name is the md5 of the download URL followed by the version 23, giving the
        // place where an earlier download of that version is kept.
        final File apk = new File(Environment.getExternalStorageDirectory(), "HUApp/" + DataHelper.md5(url + 23) + ".apk");
        apk.getParentFile().mkdirs();
        // 100 zero bytes match the size recorded next, so the size matches while the file is not a
        // package signed as this app.
        Files.write(apk.toPath(), new byte[100]);
        SharedPreferencesUtil.putInt(home, CheckVersionManager.SIZE_APK_DOWLOADED, 100);

        // The download (the stand-in has no such package) answers after the click has shown its progress.
        LearningServer.shared().held(() -> check.dialog4update.findViewById(R.id.btn_nag_select_dialog).performClick());
        // No install dialog is made for the placed file, and the file itself is deleted.
        assertNull(check.dialog4install);
        assertFalse(apk.exists());
        // isUpdating is static, so the test waits for the download to end and leaves it clear for
        // later tests.
        TeacherTests.waitUntil("the download's end", () -> !CheckVersionManager.isUpdating);
    }
}
