/*
 * Checks the request layer under Robolectric against the shared test server. The class hook starts
 * the server once, and reset runs before each test. Each request test registers its URL's
 * parameter names with BaseRequestEntity.addRequestInfo, sends through BaseService or
 * V2BaseService with a callback, and stores the result in an AtomicReference. waitFor then drives
 * the main looper until that reference is set, because the callbacks are delivered there.
 */
package com.huawei.it.ilearning.libray.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.engine.http.client.HttpRequest.HttpMethod;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LearningServer;

/**
 * The request layer: a request sent through BaseService reaches the server stand-in on loopback
 * and its answer lands in an entity on the main thread; a refused request reaches the screen's
 * onFailure(int, String).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    @BeforeClass
    public static void startServer() throws IOException {
        LearningServer.shared();
    }

    @Before
    public void reset() throws IOException {
        LearningServer.shared().reset();
    }

    @Test
    public void applicationStartsWithTheEnvironment() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CSApplication);
        // The HEAD_URL is the environment's old head plus "/ilearningmobile/".
        assertEquals(AppProxy.enviroment().URL_OLD_HEAD + "/ilearningmobile/", CSApplication.HEAD_URL);
    }

    @Test
    public void answerOfTheServerLandsInTheEntity() throws Exception {
        String url = Url.MEAP_DEFAULT_URL_HEADER + "mobile/mooc/imccourse/listTask";
        // The three names are registered for this URL. The trailing arguments "test1", 2 and 2
        // line up with them in order.
        BaseRequestEntity.addRequestInfo(url, new String[] {"w3Account", "currentPage", "pageSize"});
        final AtomicReference<ResultEntity> result = new AtomicReference<ResultEntity>();
        BaseService.execWithNewThread(RuntimeEnvironment.getApplication(), 5, HttpMethod.POST, url,
                new EntityCallbackHandlerExtra() {
                    @Override
                    public void onSuccess(int requestCode, ResultEntity entity) {
                        result.set(entity);
                    }

                    @Override
                    public void onFinish(int requestCode) {
                    }
                }, null, "test1", 2, 2);
        waitFor(result);

        // Page 2 with a page size of 2 out of 3 tasks holds only the third task. The items must
        // therefore contain taskId 203 and not 201.
        assertEquals(1, result.get().flag);
        assertEquals(3, result.get().totalCount);
        assertTrue(result.get().items, result.get().items.contains("\"taskId\":203"));
        assertFalse(result.get().items.contains("\"taskId\":201"));
    }

    @Test
    public void refusedRequestReachesOnFailure() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port, and the socket is closed before use, so nothing
        // listens there and the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/ilearning/v2/test/refused";
        BaseRequestEntity.addRequestInfo(url, new String[] {});
        final AtomicReference<Integer> failure = new AtomicReference<Integer>();

        BaseService.execWithNewThread(RuntimeEnvironment.getApplication(), 6, HttpMethod.POST, url,
                new EntityCallbackHandlerExtra() {
                    @Override
                    public void onSuccess(int requestCode, ResultEntity entity) {
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        failure.set(errorCode);
                    }

                    @Override
                    public void onFinish(int requestCode) {
                    }
                }, null);
        waitFor(failure);

        // Any code except the success code passes.
        assertNotEquals(ErrorType.SERVER_RESPONSE_SUCCESS.code, failure.get().intValue());
    }

    @Test
    public void requestWithoutReadableDeviceIdReachesOnFailure() throws Exception {
        // The user has denied the phone permission, so reading the device id for the base
        // params fails.
        Context app = RuntimeEnvironment.getApplication();
        // The shadow denies the phone-state permission, so reading the device id fails. The
        // request must end in onFailure with UNKNOW_EXCEPTION.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        String url = LearningServer.shared().base() + "ilearning/v2/test/deviceid";
        BaseRequestEntity.addRequestInfo(url, new String[] {});
        final AtomicReference<Integer> failure = new AtomicReference<Integer>();

        V2BaseService.getHttpDataByPost(app, 7, url,
                new EntityCallbackHandlerExtra() {
                    @Override
                    public void onSuccess(int requestCode, ResultEntity entity) {
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        failure.set(errorCode);
                    }

                    @Override
                    public void onFinish(int requestCode) {
                    }
                });
        waitFor(failure);

        assertEquals(ErrorType.UNKNOW_EXCEPTION.code, failure.get().intValue());
    }

    /**
     * Runs the main looper until the reference is set, for at most ten seconds.
     */
    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        // A deadline of 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            // Runs the callbacks posted to the main looper. The sleep gives the request thread
            // time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with this message if no callback set the reference before the deadline.
        assertNotNull("no answer within ten seconds", ref.get());
    }
}
