/*
 * Runs one HTTP exchange per send call with HttpURLConnection on a ThreadUtils worker and hands
 * every callback to the main thread through mainHandler. send builds the URL and sets the headers
 * and timeouts. It writes a form body itself or leaves multipart bodies to writeMultipart, then
 * reads the whole answer into a String before posting the outcome. The timeouts are instance state
 * that configTimeout and configSoTimeout change, and each send copies them when it is called.
 * formEncode, quote and read are stateless helpers shared by both body paths.
 */
package com.huawei.it.ilearning.engine.http;

import android.os.Handler;
import android.os.Looper;

import com.huawei.base.http.callback.RequestCallBackHandler;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.http.callback.RequestCallBack;
import com.huawei.it.ilearning.engine.http.client.HttpRequest.HttpMethod;
import com.huawei.it.ilearning.engine.http.client.entity.FileUploadEntity;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends http requests on a worker thread and reports to the callback on the main thread. GET
 * puts the body parameters in the query; POST sends them as a form, or as multipart/form-data
 * when there are files.
 */
public class HttpAdapterEngine {

    /**
     * Used both for the bytes sent and for decoding the answer, whatever charset the server
     * declares.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Bound to the main looper, so callbacks land on the main thread whatever thread built the
     * engine or called send.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both timeouts default to 15000 ms, which is 15 seconds; HttpURLConnection treats 0 as
     * waiting without limit.
     */
    private int connectTimeout = 15000;
    private int soTimeout = 15000;

    /**
     * @param connectTimeout milliseconds to wait for the connection
     */
    public HttpAdapterEngine configTimeout(int connectTimeout) {
        // Only requests sent after this call see the new value, since send copies it up front.
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * @param soTimeout milliseconds to wait for each read of the answer
     */
    public HttpAdapterEngine configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    /**
     * A 2xx answer goes to onSuccess with its body; any other answer goes to onFailure with the
     * status and the body, and a request that got no answer to onFailure with status 0.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
        // Snapshots the timeouts so a later configTimeout or configSoTimeout cannot change a
        // request already queued on the worker.
        final int connectTimeout = this.connectTimeout;
        final int soTimeout = this.soTimeout;
        // A null params acts as an empty set: no headers, a GET with nothing added to its query
        // and a POST with an empty form.
        final RequestParams requestParams = params != null ? params : new RequestParams();
        // Posted before the worker is started, and the outcome is later posted to the same
        // handler, so onStart always runs before onSuccess or onFailure.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String form = formEncode(requestParams.bodyParams);
                    String target = url;
                    // On POST the same form string becomes the body instead.
                    if (method == HttpMethod.GET && form.length() > 0) {
                        // Picks the joiner: a URL without '?' gets one, a trailing '?' or '&' gets
                        // nothing added, and any other URL gets '&'. Example: a URL ending in
                        // a?x=1 with form k=v ends in a?x=1&k=v.
                        target += (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + form;
                    }
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(soTimeout);
                    conn.setRequestMethod(method.name());
                    // Caller headers are set first, so on POST the Content-Type set below replaces
                    // any the caller gave.
                    for (Map.Entry<String, String> header : requestParams.headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (method == HttpMethod.POST) {
                        conn.setDoOutput(true);
                        if (requestParams.fileParams.isEmpty()) {
                            byte[] body = form.getBytes(CHARSET);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                            // Declares the exact byte count up front so the body streams without
                            // buffering; writing more or fewer bytes than this fails.
                            conn.setFixedLengthStreamingMode(body.length);
                            OutputStream out = conn.getOutputStream();
                            out.write(body);
                            out.close();
                        } else {
                            writeMultipart(conn, requestParams, callBack);
                        }
                    }
                    // Sends the request if it has not gone yet and blocks, within the read
                    // timeout, for the status line.
                    final int code = conn.getResponseCode();
                    // A status of 400 and above keeps its body on the error stream; read turns a
                    // null stream into an empty string.
                    final String body = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    final String message = conn.getResponseMessage();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only 200 to 299 succeed. A 304 or 404 goes to onFailure with the
                            // body, and its message is status plus reason phrase, for example 404:
                            // Not Found.
                            if (code >= 200 && code < 300) {
                                callBack.onSuccess(new ResponseInfo<String>(body));
                            } else {
                                callBack.onFailure(new HttpException(code, message), body);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception's text becomes the message and the exception itself
                            // the cause.
                            HttpException error = new HttpException(0, e.toString());
                            error.initCause(e);
                            callBack.onFailure(error, e.getMessage());
                        }
                    });
                } finally {
                    // By this point the body has been read into a String, so the posted callback
                    // no longer needs the connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Writes the parameters, then each file through FileUploadEntity, which reports its progress
     * to onLoading.
     */
    private void writeMultipart(HttpURLConnection conn, RequestParams params, final RequestCallBack<String> callBack) throws IOException {
        String boundary = "----engine" + Long.toHexString(System.nanoTime());
        // Replaces any Content-Type header the caller set.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Text parts are buffered first because their size must be known before the fixed length
        // is set.
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : params.bodyParams.entrySet()) {
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote(param.getKey())
                    + "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
            // A null value is written as the text null.
            head.write(String.valueOf(param.getValue()).getBytes(CHARSET));
            head.write("\r\n".getBytes(CHARSET));
        }
        // Total body length is the text parts, then per file its header, its size in bytes and the
        // CRLF written after it (the +2), then the closing boundary. Example: a 100-byte head, one
        // 80-byte file header and a 1000-byte file give 1182, plus the tail.
        long length = head.size();
        byte[][] fileHeads = new byte[params.fileParams.size()][];
        int i = 0;
        for (Map.Entry<String, File> file : params.fileParams.entrySet()) {
            fileHeads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote(file.getKey())
                    + "\"; filename=\"" + quote(file.getValue().getName())
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET);
            length += fileHeads[i].length + file.getValue().length() + 2;
            i++;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(CHARSET);
        // HttpURLConnection then expects exactly this many bytes, so the writes below must match
        // the sums above.
        conn.setFixedLengthStreamingMode(length + tail.length);
        OutputStream out = conn.getOutputStream();
        head.writeTo(out);
        i = 0;
        // Iterates the same LinkedHashMap in the same order as the sizing loop, so fileHeads[i]
        // pairs with its file.
        for (Map.Entry<String, File> file : params.fileParams.entrySet()) {
            out.write(fileHeads[i++]);
            FileUploadEntity entity = new FileUploadEntity(file.getValue(), "application/octet-stream");
            // Each progress update is posted to the main thread with isUploading set to true; the
            // entity's own isFinished flag is not passed on.
            entity.setCallBackHandler(new RequestCallBackHandler() {
                @Override
                public boolean updateProgress(final long total, final long current, boolean isFinished) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, current, true);
                        }
                    });
                    return true;
                }
            });
            entity.writeTo(out);
            // This CRLF is the +2 counted per file.
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(tail);
        out.close();
    }

    /**
     * Keeps names inside the quoted header value: a double quote becomes %22 and CR and LF are
     * dropped, so a name cannot end the header line. Example: a"b becomes a%22b.
     */
    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    /**
     * URL-encodes keys and values in UTF-8 and joins the pairs with '&' in map order. An empty map
     * gives an empty string, and a null value becomes the text null. Example: a="x y" and b="1&2"
     * give a=x+y&b=1%262.
     */
    private static String formEncode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), CHARSET));
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream as UTF-8 text and always closes it, even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            return org.apache.commons.io.IOUtils.toString(in, CHARSET);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
