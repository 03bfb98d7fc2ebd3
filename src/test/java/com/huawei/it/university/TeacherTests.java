package com.huawei.it.university;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.OldUiTests;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.ad.ZIPBkDownLoad;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LearningServer;

/**
 * The teacher module's tests: the shared server stand-in with fresh records, the teacher's numbers
 * that the welcome screen stores for user01, a bounded wait on the main looper and the texts a
 * screen shows.
 */
final class TeacherTests {

    static final String EMPLOYEE_NUMBER = "00100001";

    static final String TEACHER_USER_ID = "9001";

    /** Call from @BeforeClass, before the Application is created. */
    static void startServer() throws Exception {
        LearningServer.shared();
    }

    /** Fresh records, and the prefs the welcome screen writes for a teacher. */
    static void signIn() throws Exception {
        LearningServer.shared().reset();
        // The launch ad's downloader is a process-wide singleton that keeps the ad folder of the
        // first test's Application; each test has a fresh data folder, so it starts over too.
        Field init = ZIPBkDownLoad.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putString(app, "hu_employeenumber", EMPLOYEE_NUMBER);
        SharedPreferencesUtil.putString(app, "hu_teacheruserid", TEACHER_USER_ID);
    }

    /** Runs the main looper and its clock until the condition holds, for at most ten seconds. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("not within ten seconds: " + what, condition.call());
    }

    /** The text of the last toast, shown by the app's ToastUtils in its own toast view, or null. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(com.huawei.it.ilearning.libray.R.id.tvw_toast)).getText().toString();
    }

    /** The teacher home with its menu grid laid out. */
    static HuMainActivity home() throws Exception {
        return home(new Intent(RuntimeEnvironment.getApplication(), HuMainActivity.class));
    }

    /** The teacher home that the intent opens, with its menu grid laid out. */
    static HuMainActivity home(Intent intent) throws Exception {
        HuMainActivity home = Robolectric.buildActivity(HuMainActivity.class, intent).setup().get();
        final GridView grid = (GridView) home.findViewById(R.id.hu_mine_gridview);
        waitUntil("the menu", () -> grid.getAdapter() != null);
        return home;
    }

    /** The activity a tap on a cell of the teacher home's menu opens. */
    static Intent menu(HuMainActivity home, int position) {
        shadowOf((GridView) home.findViewById(R.id.hu_mine_gridview)).performItemClick(position);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The text of a TextView of the activity. */
    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown TextView under root whose text is text, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews shown under root. */
    static List<String> shownTexts(View root) {
        return OldUiTests.shownTexts(root);
    }

    /** Whether one shown text under root contains part. */
    static boolean shows(View root, String part) {
        for (String text : shownTexts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
