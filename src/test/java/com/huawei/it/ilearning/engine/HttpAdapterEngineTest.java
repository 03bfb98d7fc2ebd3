/*
 * Checks the HTTP engine against a JDK HttpServer on a free loopback port that echoes uploads. The
 * /upload handler answers with the request's media type on the first line and the raw body after
 * it. That lets the test assert on the multipart framing the engine produced. A Callback records
 * result, failure and progress. await alternates short sleeps with idling the main looper, where
 * the callbacks are delivered.
 */
package com.huawei.it.ilearning.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.HttpAdapterEngine;
import com.huawei.it.ilearning.engine.http.RequestParams;
import com.huawei.it.ilearning.engine.http.ResponseInfo;
import com.huawei.it.ilearning.engine.http.callback.RequestCallBack;
import com.huawei.it.ilearning.engine.http.client.HttpRequest.HttpMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * File upload: the multipart request reaches a loopback server, and the answer comes back on the
 * main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpAdapterEngineTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back after start to build
        // base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    // The whole request body is copied into memory until read returns -1.
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    // Only the part before the first semicolon is kept, which drops the boundary
                    // parameter. The first line is then exactly multipart/form-data.
                    String answer = exchange.getRequestHeaders().getFirst("Content-Type").split(";")[0] + "\n" + body.toString("UTF-8");
                    byte[] bytes = answer.getBytes("UTF-8");
                    // The length is the byte count of the UTF-8 answer, not its character count.
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    // handle declares no checked exceptions, so failures are rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stopping with a delay of 0 releases each test's server at once.
        server.stop(0);
    }

    /**
     * Holds whatever the engine reports; await stops as soon as result or failure is set.
     */
    static class Callback extends RequestCallBack<String> {
        String result;
        String failure;
        long loaded;

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Keeps only the latest progress value, so after an upload it should equal the file's
            // length.
            loaded = current;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            result = responseInfo.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            failure = error.getMessage();
        }
    }

    private static void await(Callback callback) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. After that the assertions fail on a
        // null result instead of hanging.
        for (int i = 0; i < 500 && callback.result == null && callback.failure == null; i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the main looper so far, which is where the callback methods
            // run.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void fileAndFieldsGoUpAsMultipart() throws Exception {
        // A temp file holding the 13 bytes of picture bytes; the progress check at the end
        // compares against this length.
        File file = File.createTempFile("upload", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("picture bytes".getBytes("UTF-8"));
        out.close();
        RequestParams params = new RequestParams();
        // One text field and one file field, so the body is sent as multipart.
        params.addBodyParameter("circleId", "42");
        params.addBodyParameter("fileData0", file);
        Callback callback = new Callback();
        // The timeouts are raised before send; the outcome reaches the test only through the
        // callback.
        new HttpAdapterEngine().configTimeout(10000).configSoTimeout(10000).send(HttpMethod.POST, base + "/upload", params, callback);
        await(callback);

        // If the check fails, the message shows the whole echo.
        assertTrue(callback.result, callback.result.startsWith("multipart/form-data\n"));
        // A text field carries its own Content-Type with a UTF-8 charset, then a blank line and
        // the value.
        assertTrue(callback.result.contains("name=\"circleId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n42\r\n"));
        assertTrue(callback.result.contains("name=\"fileData0\"; filename=\"" + file.getName() + "\""));
        // The file content sits between its part headers' blank line and the next boundary.
        assertTrue(callback.result.contains("\r\n\r\npicture bytes\r\n--"));
        assertEquals(file.length(), callback.loaded);
    }

    @Test
    public void anAnswerOtherThan2xxIsAFailure() throws Exception {
        Callback callback = new Callback();
        // Nothing is registered at /none, so the JDK server answers 404. The engine reports that
        // as a failure with the message in the form code: reason.
        new HttpAdapterEngine().send(HttpMethod.GET, base + "/none", new RequestParams(), callback);
        await(callback);
        assertEquals("404: Not Found", callback.failure);
    }
}
