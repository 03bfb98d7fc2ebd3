package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.it.ilearning.AreaScreens;
import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.fragment.LeftMenuControl;
import com.huawei.it.ilearning.android.activity.course.ClassifyActivity;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.video.VideoFullscreenActivity;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.android.db.DbService;
import com.huawei.mjet.utility.Commons;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/**
 * The old UI's tests: the shared server stand-in with fresh records, a signed-in user, a bounded
 * wait on the main looper and the texts a screen shows.
 */
public final class OldUiTests {

    private OldUiTests() {
    }

    /** Call from @BeforeClass, before the Application is created. */
    public static void startServer() throws Exception {
        LearningServer.shared();
    }

    /** Fresh records of the stand-in and the session of the account, with the sign-in's cookie. */
    public static void login(String account) throws Exception {
        LearningServer.shared().reset();
        // The app's database services are process-wide singletons on the first Application they
        // saw; each test has a fresh Application and data folder, so they start over too (else
        // the list caches and their refresh times carry over from the previous test).
        for (Class<?> service : new Class<?>[] {DbService.class, com.huawei.it.ilearning.libray.download.db.DbService.class}) {
            Field db = service.getDeclaredField("db");
            db.setAccessible(true);
            db.set(null, null);
        }
        // The same for the local broadcasts: receivers left by earlier tests' screens would get
        // this test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // And the old main screen's page shown, which a screen left open by an earlier test keeps.
        com.huawei.it.ilearning.android.activity.MainActivity.currentFragmentId = -1;
        Session.getSession().setUserInfo(account, "pw", "pw");
        Commons.saveSSOCookie(RuntimeEnvironment.getApplication(), "sso_user=" + account);
    }

    /** Signs the account in and opens the old main screen as the welcome screen does, passing no tasks. */
    public static ActivityController<MainActivity> openMain(String account) throws Exception {
        login(account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("com.huawei.intent.action.task", new ArrayList<Object>());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The server's visit log of a target for a visit type (the app's browse and play reports), or null. */
    public static JsonObject visit(String targetId, String visitType) throws Exception {
        return record("visitLogs", "targetId", targetId, "visitType", visitType);
    }

    /** The first row of a server table whose two fields hold these values, or null. */
    public static JsonObject record(String table, String field, String value, String field2, String value2) throws Exception {
        for (JsonElement e : LearningServer.shared().records(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value.equals(row.get(field).getAsString()) && value2.equals(row.get(field2).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Taps the category button of a list screen, then in the picker it opens the root category and
     * the sub-category of these names; the picker closes.
     */
    public static void pickCategory(Activity screen, String root, String second) throws Exception {
        screen.findViewById(R.id.btn_classfy).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ClassifyActivity> picker = Robolectric.buildActivity(ClassifyActivity.class, open).setup();
        final ListView roots = (ListView) picker.get().findViewById(R.id.classify_left_list).findViewById(android.R.id.list);
        waitUntil("root categories", () -> shownTexts(roots).contains(root));
        for (int i = 0; i < roots.getChildCount(); i++) {
            TextView name = (TextView) roots.getChildAt(i).findViewById(R.id.listText);
            if (name != null && root.equals(name.getText().toString())) {
                roots.getChildAt(i).findViewById(R.id.rowlayout).performClick();
            }
        }
        final View right = picker.get().findViewById(R.id.classify_right_list);
        waitUntil("sub-categories", () -> shownTexts(right).contains(second));
        ListView seconds = (ListView) right.findViewById(android.R.id.list);
        for (int i = 0; i < seconds.getChildCount(); i++) {
            if (second.equals(((TextView) seconds.getChildAt(i)).getText().toString())) {
                seconds.performItemClick(seconds.getChildAt(i), i, i);
            }
        }
        assertTrue("picker closed", picker.get().isFinishing());
        picker.destroy();
    }

    /** The course page, as the left menu's third entry opens it, once its list holds these titles. */
    public static ListView coursePage(final MainActivity main, final String... titles) throws Exception {
        final LeftMenuControl menu = (LeftMenuControl) main.findViewById(R.id.left_menu_view);
        waitUntil("menu filled", () -> menu.getChildCount() > 2);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        waitUntil("course list", () -> main.findViewById(R.id.course_list) != null
                && courseTitles((ListView) main.findViewById(R.id.course_list)).containsAll(Arrays.asList(titles)));
        return (ListView) main.findViewById(R.id.course_list);
    }

    /** The titles of the courses a list shows. */
    public static List<String> courseTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Course) {
                titles.add(((Course) a.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** The row of the course of this title in a list of courses, as laid out. */
    public static View row(ListView list, String title) {
        int position = courseTitles(list).indexOf(title) + list.getHeaderViewsCount();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * A tap on a course row's START (a video course), which opens the course's detail that plays it
     * at once; the player prepares and plays, and leaving it sends the time played.
     */
    public static void playFromStart(Activity screen, View start, String courseId) throws Exception {
        AreaScreens.tap(start);
        final CourseDetail detail = Robolectric.buildActivity(CourseDetail.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitUntil("played", () -> detail.isFinishing());
        ActivityController<VideoFullscreenActivity> player = Robolectric.buildActivity(VideoFullscreenActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        shadowOf((VideoView) player.get().findViewById(R.id.surface_view)).getOnPreparedListener().onPrepared(null);
        player.pause().stop().destroy();
        waitUntil("play sent", () -> visit(courseId, "2") != null);
    }

    /** What the server stand-in answers to a GET of the path (after the server base) for the account. */
    public static String server(String path, String account) throws Exception {
        String url = LearningServer.shared().base() + path + (path.contains("?") ? "&" : "?") + "w3HuaweiAccount=" + account;
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds (the first test of a run also loads the sandbox). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                // A server-side condition holds before the app has read the answer: let it arrive.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("not within thirty seconds: " + what, condition.call());
    }

    /** A tap on a shown control that opens a screen of this class. */
    public static Intent tapOpens(Activity screen, int control, Class<?> opened) {
        Intent open = AreaScreens.tap(screen, control);
        assertEquals(opened.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The texts of the TextViews shown under root. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
