package com.huawei.it.ilearning.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.it.ilearning.android.OldUiTests;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LearningServer;

/**
 * The new home's tests: the shared server stand-in with fresh records, the user01 session, a
 * bounded wait on the main looper and the texts a screen shows.
 */
public final class HomeTests {

    /** A CBG user of the stand-in's records: the welcome screen sends it to V2MainActivity. */
    static final String USER = "user01";

    /** Call from @BeforeClass, before the Application is created. */
    static void startServer() throws Exception {
        LearningServer.shared();
    }

    /** Fresh records of the stand-in and the session of user01. */
    static void login() throws Exception {
        login(USER);
    }

    static void login(String account) throws Exception {
        LearningServer.shared().reset();
        Session.getSession().setUserInfo(account, "pw", "pw");
    }

    /**
     * Runs the main looper (its clock too, so layout frames and posted work run) until the condition
     * holds, for at most ten seconds.
     */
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

    /** A request of the app's services, as a test asks the server for its records. */
    interface Request {
        void send(EntityCallbackHandlerExtra listener);
    }

    /** The answer of a request, as the server sent it; the wait is bounded. */
    static String answer(Request request) throws Exception {
        final AtomicReference<String> json = new AtomicReference<String>();
        request.send(new EntityCallbackHandlerExtra() {
            @Override
            public void onSuccess(int requestCode, String result) {
                json.set(result);
            }

            @Override
            public void onSuccess(int requestCode, ResultEntity entity) {
            }

            @Override
            public void onFinish(int requestCode) {
            }
        });
        waitUntil("an answer", () -> json.get() != null);
        return json.get();
    }

    /**
     * A finger moved left across a row of a swipe-menu list, then a tap on the first item of the
     * menu it uncovered (the delete of widget.SwipeMenuListView's rows).
     */
    public static void swipeAndTapMenu(ListView list, int position) throws Exception {
        waitUntil("the list laid out", () -> list.isShown() && list.getWidth() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x - 400, y, 0));
        waitUntil("the menu uncovered", () -> row.getChildAt(0) instanceof ViewGroup && row.getChildCount() > 1);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
    }

    /** The texts of the TextViews shown under root. */
    static List<String> shownTexts(View root) {
        return OldUiTests.shownTexts(root);
    }
}
