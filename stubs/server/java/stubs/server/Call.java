/*
 * Stand-in for the learning platform's back end (stubs/server): one request as the routes see it.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request reduced to a logical path and one map of parameters, whatever way it came: a form
 * POST, a GET with a query string, a JSON body, or the MEAP style that carries the path inside
 * the query string (".../MEAPRESTServlet?service=x&method=getStream&servlet/download?id=1").
 * Pieces of the query that hold a '/' and no "key=" belong to the path; the rest are parameters.
 */
final class Call {

    final String method;
    /** The path segments, MEAP pieces included, e.g. [m, Service, MEAPRESTServlet, servlet, download]. */
    final List<String> segments = new ArrayList<String>();
    final Map<String, String> params = new LinkedHashMap<String, String>();
    /** The file parts of a multipart/form-data body (uploads), by part name. */
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    final Map<String, String> cookies = new LinkedHashMap<String, String>();
    /** The body when it was JSON, else null. */
    JsonElement json;
    /** The Range header of a download, else null. */
    final String range;
    /** The server base the client used, "http://host:port/". */
    final String base;
    /** The account the request is made for; see LearningServer.whoIs. */
    String user;
    /** The records the call is answered from, for fields computed from other tables. */
    Store store;

    Call(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        range = ex.getRequestHeaders().getFirst("Range");
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";

        String rawPath = ex.getRequestURI().getRawPath();
        for (String piece : rawPath.split("&")) {
            addPath(piece);
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            readPairs(rawQuery, true);
        }
        readBody(ex);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    String param(String name) {
        return params.get(name);
    }

    /** A cookie's value, URL-decoded, else null. */
    String cookie(String name) {
        String v = cookies.get(name);
        return v == null ? null : decode(v);
    }

    String path() {
        return String.join("/", segments);
    }

    private void addPath(String piece) {
        for (String seg : decode(piece).split("/")) {
            if (seg.length() > 0) {
                segments.add(seg);
            }
        }
    }

    /** Splits "a=1&b/c?d=2" on '&' and '?'; a piece with a '/' in its key is a path piece (MEAP style). */
    private void readPairs(String text, boolean pathAllowed) {
        for (String piece : text.split("[&?]")) {
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            String key = eq < 0 ? piece : piece.substring(0, eq);
            if (pathAllowed && key.indexOf('/') >= 0) {
                addPath(piece);
            } else {
                params.put(decode(key), eq < 0 ? "" : decode(piece.substring(eq + 1)));
            }
        }
    }

    private void readBody(HttpExchange ex) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (bytes.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data") && type.contains("boundary=")) {
            readParts(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
            return;
        }
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        boolean isJson = (type != null && type.toLowerCase().contains("json")) || body.startsWith("{") || body.startsWith("[");
        if (isJson) {
            json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else {
            readPairs(body, false);
        }
    }

    /** A multipart body: text parts become parameters, parts with a file name go to files. */
    private void readParts(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                String name = attribute(head, "name");
                if (name != null) {
                    byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
                    if (attribute(head, "filename") != null) {
                        files.put(name, raw);
                    } else {
                        params.put(name, new String(raw, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    /** The value of name="..." in a part's Content-Disposition. */
    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // A stray '%' that is not an escape: keep the text as sent.
            return s;
        }
    }
}
