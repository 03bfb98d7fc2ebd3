package com.huawei.it.ilearning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.download.db.DbService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.LearningServer;

/**
 * What the tests of the face-to-face, favourites, tasks, zone, video and download screens share:
 * the server stand-in with fresh records and a signed-in user, and a bounded wait for an answer.
 */
public final class AreaScreens {

    private AreaScreens() {
    }

    /** Fresh records of the server stand-in, and the account signed in as the app's login stores it. */
    public static LearningServer signIn(String account) throws IOException {
        LearningServer server = LearningServer.shared();
        server.reset();
        freshApp();
        Session.getSession().setUserInfo(account, "secret", "");
        return server;
    }

    /**
     * This test's Application as the app's one: AppProxy keeps the first Application of the JVM, and
     * with it the download service that an earlier test's main screen started (its loop, queue,
     * user and folders); that service stops as at logout, and AppProxy and the download records
     * database move to this test's Application.
     */
    private static void freshApp() {
        AppProxy.app().destoryV2Download();
        try {
            Field proxy = AppProxy.class.getDeclaredField("iAppProxy");
            proxy.setAccessible(true);
            proxy.set(null, RuntimeEnvironment.getApplication());
            Field db = DbService.class.getDeclaredField("db");
            db.setAccessible(true);
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Bound now: the database keeps the first context that asks, which could be a screen of an earlier test.
        DbService.getDB(RuntimeEnvironment.getApplication());
    }

    /**
     * The download service the main screen starts after login, once its loop waits for work: the
     * loop empties the queue when it begins, so a task queued before that would be lost.
     */
    public static void startDownloads() {
        long parked = downloadLoopsWaiting();
        AppProxy.app().creatV2Download();
        await(() -> downloadLoopsWaiting() > parked);
    }

    private static long downloadLoopsWaiting() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> "DownLoadServiceThread".equals(t.getName()) && t.getState() == Thread.State.WAITING).count();
    }

    /** Runs the main looper until the condition holds (answers come on the app's worker threads), at most 10 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen got no answer in time", done.getAsBoolean());
    }

    /** A phone with its storage card in (1 GB free), connected to the network of this type. */
    public static void phone(int network) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A second of the screen's frames, as a phone draws them (Robolectric draws none): what moves as
     * it is drawn comes to rest, e.g. a list's refresh header going back up once the list has come,
     * or a pager sliding to the page picked.
     */
    public static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The list's first row as the user sees it: whole on the screen. */
    public static void assertRowShown(ViewGroup list) {
        await(() -> list.getChildCount() > 0);
        assertShown(list.getChildAt(0));
    }

    /**
     * A control as the user sees it, before a test taps it: shown with a real width and height, and
     * whole on the screen, not cut off by its parents or below the screen's edge. Where a user would
     * scroll to it, its scrolling parents scroll first.
     */
    public static void assertShown(View control) {
        String name = control.getId() == View.NO_ID ? control.getClass().getSimpleName() : control.getResources().getResourceEntryName(control.getId());
        // A second look, once: an answer that came while the parents scrolled may have moved the control, as the user would see and scroll again.
        assertTrue(name + " is hidden, 0 px or not whole on the screen", whole(control) || whole(control));
    }

    /** Controls as the user sees them in one row, e.g. a top bar's back, title and right control: each whole, each beside the one before it. */
    public static void assertOneRow(View... controls) {
        Rect before = null;
        for (View control : controls) {
            assertShown(control);
            Rect seen = new Rect();
            control.getGlobalVisibleRect(seen);
            assertTrue(control.getResources().getResourceEntryName(control.getId()) + " is not to the right of the control before it, in its row",
                    before == null || before.right <= seen.left && seen.top < before.bottom && before.top < seen.bottom);
            before = seen;
        }
    }

    private static boolean whole(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        return control.isShown() && control.getWidth() > 0 && control.getHeight() > 0
                && control.getGlobalVisibleRect(seen) && seen.width() == control.getWidth() && seen.height() == control.getHeight();
    }

    /** A tap on a control shown with a real size. */
    public static void tap(View control) {
        assertShown(control);
        control.performClick();
    }

    /** A tap on a control shown with a real size; the screen it opens, or null. */
    public static Intent tap(Activity screen, int control) {
        tap(screen.findViewById(control));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A tap on a control shown with a real size that closes its screen. */
    public static void tapCloses(Activity screen, int control) {
        tap(screen, control);
        assertTrue(screen.isFinishing());
    }

    /** A tap by touch, on a control that answers a touch rather than a click: a press and a release. */
    public static void touch(View control) {
        touch(control, 1, 1);
    }

    /** A finger pressed and released at a point of a view (in its own pixels). */
    public static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger on a pull-to-refresh view moved from one height to another in steps of 50 px, then lifted. */
    public static void pull(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        int step = toY > fromY ? 50 : -50;
        for (int y = fromY; y != toY + step; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + Math.abs(y - fromY), y == fromY ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The server stand-in's answer to a form post, e.g. to see what a screen's request changed. */
    public static String ask(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(LearningServer.shared().base() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
