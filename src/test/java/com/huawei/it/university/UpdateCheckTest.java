package com.huawei.it.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.util.CheckVersionManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        final CheckVersionManager check = new CheckVersionManager(home);
        final AtomicBoolean newer = new AtomicBoolean();
        check.setOnHasNewVersionListener(() -> newer.set(true));
        check.checkVersion();
        TeacherTests.waitUntil("the update dialog", () -> newer.get() && check.dialog4update.isShowing());

        check.dialog4update.findViewById(R.id.btn_pos_select_dialog).performClick();
        assertFalse(check.dialog4update.isShowing());
        assertEquals(23, SharedPreferencesUtil.getInt(home, CheckVersionManager.KEY_SP_LAST_VERSION));
    }
}
