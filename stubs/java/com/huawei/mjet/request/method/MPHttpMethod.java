// Stand-in for the MJet framework class com.huawei.mjet.request.method.MPHttpMethod: one HTTP
// exchange over HttpURLConnection, sending the stored SSO cookie. The connection opens on execute.
package com.huawei.mjet.request.method;

import android.content.Context;

import com.huawei.mjet.utility.Commons;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MPHttpMethod {
    private static final int DEFAULT_CONNECT_TIMEOUT = 30000;
    private static final int DEFAULT_READ_TIMEOUT = 60000;

    private final String url;
    private final String requestType;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    private HttpURLConnection connection;
    private int responseCode = -1;

    /**
     * A request of the given method ("GET", "POST") to url, not yet sent.
     */
    public MPHttpMethod(Context context, String url, String requestType) {
        this.url = url;
        this.requestType = requestType == null ? "GET" : requestType.toUpperCase();
        String cookie = Commons.getSSOCookie(context);
        if (cookie != null && cookie.length() > 0) {
            properties.put("Cookie", cookie);
        }
    }

    public void setRequestProperty(String key, String value) {
        properties.put(key, value);
    }

    /**
     * A timeout in milliseconds for connecting and for each read; 0 keeps the defaults.
     */
    public void setTimeout(int timeout) {
        if (timeout > 0) {
            connectTimeout = timeout;
            readTimeout = timeout;
        }
    }

    /**
     * Sends the request, with body when it is not null, and returns the HTTP status.
     */
    public int execute(byte[] body) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(requestType);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        for (Map.Entry<String, String> p : properties.entrySet()) {
            connection.setRequestProperty(p.getKey(), p.getValue());
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        responseCode = connection.getResponseCode();
        return responseCode;
    }

    /**
     * The HTTP status, -1 before execute.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The response body; for an error status, the error body (may be null).
     */
    public InputStream getInputStream() throws IOException {
        if (connection == null) {
            return null;
        }
        return responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }

    public Map<String, List<String>> getHeaderFields() {
        return connection == null ? null : connection.getHeaderFields();
    }

    public String getHeaderField(String name) {
        return connection == null ? null : connection.getHeaderField(name);
    }

    /**
     * The Content-Length of the answer, -1 when unknown.
     */
    public long getContentLength() {
        return connection == null ? -1 : connection.getContentLengthLong();
    }

    public String getUrl() {
        return url;
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
