package com.huawei.it.ilearning.libray.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.engine.http.client.HttpRequest.HttpMethod;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LearningServer;

/**
 * The request layer: a request sent through BaseService reaches a loopback server and its
 * answer lands in an entity on the main thread; a refused request reaches the screen's
 * onFailure(int, String).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    private HttpServer server;

    private final AtomicReference<String> received = new AtomicReference<String>();

    /** The app's addresses are fixed once per JVM: point them at the shared server stand-in first. */
    @BeforeClass
    public static void sharedServer() throws IOException {
        LearningServer.shared();
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
            byte[] body = "{\"flag\":1,\"flagMsg\":\"ok\",\"totalCount\":2,\"list\":[{\"id\":7},{\"id\":8}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void applicationStartsWithTheEnvironment() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CSApplication);
        assertEquals(AppProxy.enviroment().URL_OLD_HEAD + "/ilearningmobile/", CSApplication.HEAD_URL);
    }

    @Test
    public void answerOfALoopbackServerLandsInTheEntity() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ilearning/v2/test/list";
        BaseRequestEntity.addRequestInfo(url, new String[] {"page"});
        final AtomicReference<ResultEntity> result = new AtomicReference<ResultEntity>();
        Map<String, Object> base = new HashMap<String, Object>();
        base.put("devicetype", "Android");

        BaseService.execWithNewThread(RuntimeEnvironment.getApplication(), 5, HttpMethod.POST, url,
                new EntityCallbackHandlerExtra() {
                    @Override
                    public void onSuccess(int requestCode, ResultEntity entity) {
                        result.set(entity);
                    }

                    @Override
                    public void onFinish(int requestCode) {
                    }
                }, base, 3);
        waitFor(result);

        assertEquals(1, result.get().flag);
        assertEquals(2, result.get().totalCount);
        assertTrue(result.get().items.contains("\"id\":7"));
        assertTrue(received.get().contains("page=3"));
        assertTrue(received.get().contains("devicetype=Android"));
    }

    @Test
    public void refusedRequestReachesOnFailure() throws Exception {
        int closedPort;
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

        assertNotEquals(ErrorType.SERVER_RESPONSE_SUCCESS.code, failure.get().intValue());
    }

    /**
     * Runs the main looper until the reference is set, for at most ten seconds.
     */
    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer within ten seconds", ref.get());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
