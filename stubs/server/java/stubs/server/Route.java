/*
 * Stand-in for the learning platform's back end (stubs/server): one endpoint of the route table,
 * with the records it reads or writes, the request parameters that pick them, and its envelope.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An endpoint, matched on the tail of the request's logical path, whatever prefix the app's base
 * URL put in front. The key is a path tail, where "{name}" takes a segment into the parameter
 * "name", and may end in "?param=value" when one URL serves several endpoints
 * ("mobile/v2/wss/ws?classMethod=examImpl@@insert").
 * <p>
 * What it does is one of: list, one, add, update, delete (records of a table), file (a file of
 * the data folder) or answer (a value computed from the call and the records, e.g. a state code). Rows are picked by where(param, field) (an absent parameter does not filter a
 * list, and matches only rows without the field otherwise), mine(field) (the current user),
 * search(param, fields) (keyword contained, any case), in(param, field) (one of a JSON array's
 * values); a list is ordered and paged (pageAhead: one row more when a next page exists). A write may
 * run once per element of a JSON array parameter or per position of comma lists (each), and may
 * move its row to the front of a list ordered by a field (first).
 */
final class Route {

    /** A value computed per row of an answer, e.g. the server time. */
    interface Fill {
        Object value(Call call, JsonObject row);
    }

    /** Reworks a whole answer where its parser reads a shape the envelopes don't make. */
    interface Shape {
        JsonObject shape(Call call, Store store, JsonObject answer);
    }

    /** What the server sends back. */
    static final class Answer {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Answer json(JsonObject o, Call call) {
            String text = LearningServer.GSON.toJson(o).replace("{base}", call.base);
            return new Answer(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Answer text(int code, String text) {
            return new Answer(code, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private enum Kind { LIST, ONE, ADD, UPDATE, DELETE, FILE, ANSWER }

    final String key;
    private final String[] segs;
    private final Map<String, String> selectors = new LinkedHashMap<String, String>();

    private Kind kind;
    private String table;
    private final List<String[]> where = new ArrayList<String[]>();
    private final List<String[]> in = new ArrayList<String[]>();
    private String mine;
    private String searchParam;
    private String[] searchFields;
    private String pageParam;
    private String sizeParam;
    private int ahead;
    private String orderField;
    private boolean descending;
    private final List<String[]> sets = new ArrayList<String[]>();
    private final Map<String, JsonElement> puts = new LinkedHashMap<String, JsonElement>();
    private final Map<String, Fill> derived = new LinkedHashMap<String, Fill>();
    private String idField;
    private String stampField;
    private String firstField;
    private String eachParam;
    private final Map<String, String> eachLists = new LinkedHashMap<String, String>();
    private String[] only;
    private Envelope reply = Envelope.V2;
    private int missingStatus = 0;
    private boolean orNull;
    private String fileParam;
    private boolean fallback;
    private String base64Key;
    private final Map<String, String> anyValues = new LinkedHashMap<String, String>();
    private Shape shape;
    private Fill answer;

    Route(String key) {
        this.key = key;
        String path = key;
        int q = key.indexOf('?');
        if (q >= 0) {
            path = key.substring(0, q);
            for (String pair : key.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                selectors.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        segs = path.split("/");
    }

    // ----- the table entry -----

    /** Answers the rows of a table that the filters keep. */
    Route list(String table) {
        return does(Kind.LIST, table);
    }

    /** Answers the first row that the filters keep; none is the not-found answer (see orNull). */
    Route one(String table) {
        return does(Kind.ONE, table);
    }

    /**
     * Adds a row made of the where and set parameters, the current user (mine), an id, a time
     * stamp and the put values. Where the route has where filters and a row with the same where
     * and mine values exists, that row is updated instead, so adding twice keeps one row
     * (favourite, enrol, join); without where filters (logs) every add is a new row.
     */
    Route add(String table) {
        return does(Kind.ADD, table);
    }

    /** Sets the set parameters and put values on every row that the filters keep. */
    Route update(String table) {
        return does(Kind.UPDATE, table);
    }

    /** Removes every row that the filters keep and answers the first. */
    Route delete(String table) {
        return does(Kind.DELETE, table);
    }

    /**
     * Answers a value computed from the call and the records (a count, a state), under the envelope;
     * a null value is the not-found answer (see missing).
     */
    Route answer(Fill fill) {
        this.answer = fill;
        return does(Kind.ANSWER, null);
    }

    /** Streams files/FOLDER/ID (any extension); a folder goes out as a zip. Range requests get 206. */
    Route file(String folder, String idParam) {
        fileParam = idParam;
        return does(Kind.FILE, folder);
    }

    Route where(String param) {
        return where(param, param);
    }

    Route where(String param, String field) {
        where.add(new String[] {param, field});
        return this;
    }

    /** Keeps the rows whose field is one of the values of a JSON array parameter (absent: all rows). */
    Route in(String param, String field) {
        in.add(new String[] {param, field});
        return this;
    }

    /** A value of a where parameter that keeps every row, e.g. the category "-12" (all). */
    Route any(String param, String value) {
        anyValues.put(param, value);
        return this;
    }

    /** Keeps the rows whose field is the current user's account. */
    Route mine(String field) {
        mine = field;
        return this;
    }

    Route search(String param, String... fields) {
        searchParam = param;
        searchFields = fields;
        return this;
    }

    Route page(String pageParam, String sizeParam) {
        this.pageParam = pageParam;
        this.sizeParam = sizeParam;
        return this;
    }

    /** As page, with the next page's first row after the page, which some parsers take as the sign of a next page. */
    Route pageAhead(String pageParam, String sizeParam) {
        ahead = 1;
        return page(pageParam, sizeParam);
    }

    Route order(String field, boolean descending) {
        orderField = field;
        this.descending = descending;
        return this;
    }

    /** Request parameters written under the same names. */
    Route set(String... params) {
        for (String p : params) {
            sets.add(new String[] {p, p});
        }
        return this;
    }

    Route setAs(String param, String field) {
        sets.add(new String[] {param, field});
        return this;
    }

    /** A fixed value written by add or update, e.g. a read mark. */
    Route put(String field, Object value) {
        puts.put(field, LearningServer.GSON.toJsonTree(value));
        return this;
    }

    /** A field computed on each row of the answer, not stored. */
    Route derive(String field, Fill fill) {
        derived.put(field, fill);
        return this;
    }

    /** The field that add fills with the next number. */
    Route id(String field) {
        idField = field;
        return this;
    }

    /** The field that add and update fill with the server time "yyyy-MM-dd HH:mm:ss". */
    Route stamp(String field) {
        stampField = field;
        return this;
    }

    /**
     * The field that add and update set to one less than its smallest value in the table, so the
     * row comes first in a list ordered by it (a card moved to the top).
     */
    Route first(String field) {
        firstField = field;
        return this;
    }

    /**
     * add and update run once per element of this JSON array parameter, with the element's fields
     * as parameters (several cards saved in one request); the answer is the last element's.
     */
    Route each(String param) {
        eachParam = param;
        return this;
    }

    /**
     * As each, once per position of comma-list parameters, the position's value of each list as
     * its parameter (lists "7,9" and "1,3": 7 with 1, then 9 with 3).
     */
    Route each(String list, String param) {
        eachLists.put(list, param);
        return this;
    }

    /** Only these fields of each row go out. */
    Route only(String... fields) {
        only = fields;
        return this;
    }

    /** The answer goes out as the shape makes it from the enveloped answer. */
    Route shape(Shape shape) {
        this.shape = shape;
        return this;
    }

    Route reply(Envelope envelope) {
        reply = envelope;
        return this;
    }

    /** The status of the not-found answer where the app expects another than 0 (e.g. 99). */
    Route missing(int status) {
        missingStatus = status;
        return this;
    }

    /** one: no row answers a null record, which the app reads as "none", not an error. */
    Route orNull() {
        orNull = true;
        return this;
    }

    /** file: an unknown id gets the folder's "default" file (a placeholder image). */
    Route orDefault() {
        fallback = true;
        return this;
    }

    /** file: the bytes go out base64 in a JSON object under this key. */
    Route base64(String key) {
        base64Key = key;
        return this;
    }

    private Route does(Kind kind, String table) {
        this.kind = kind;
        this.table = table;
        return this;
    }

    // ----- matching -----

    /** The parameters taken from the path when this route serves the call, else null. */
    Map<String, String> match(Call call) {
        List<String> path = call.segments;
        if (path.size() < segs.length) {
            return null;
        }
        Map<String, String> taken = new LinkedHashMap<String, String>();
        int off = path.size() - segs.length;
        for (int i = 0; i < segs.length; i++) {
            String seg = segs[i];
            String got = path.get(off + i);
            if (seg.startsWith("{") && seg.endsWith("}")) {
                taken.put(seg.substring(1, seg.length() - 1), got);
            } else if (!seg.equals(got)) {
                return null;
            }
        }
        for (Map.Entry<String, String> s : selectors.entrySet()) {
            if (!s.getValue().equals(call.param(s.getKey()))) {
                return null;
            }
        }
        return taken;
    }

    /** The more selectors and fixed segments, the more specific. */
    int specificity() {
        int n = selectors.size() * 100;
        for (String seg : segs) {
            if (!seg.startsWith("{")) {
                n++;
            }
        }
        return n;
    }

    // ----- answering -----

    Answer run(Call call, Store store) throws IOException {
        call.store = store;
        Answer a = eachParam == null && eachLists.isEmpty() ? answer(call, store) : each(call, store);
        if (shape == null || kind == Kind.FILE) {
            return a;
        }
        JsonObject o = JsonParser.parseString(new String(a.body, StandardCharsets.UTF_8)).getAsJsonObject();
        return Answer.json(shape.shape(call, store, o), call);
    }

    private Answer answer(Call call, Store store) throws IOException {
        if (kind == Kind.FILE) {
            return file(call, store);
        }
        if (kind == Kind.ANSWER) {
            JsonElement v = LearningServer.GSON.toJsonTree(answer.value(call, null));
            return v.isJsonNull() ? notFound(call) : Answer.json(reply.value(v), call);
        }
        List<JsonObject> rows = store.table(table);
        boolean strict = kind != Kind.LIST;
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            if (keeps(call, row, strict)) {
                hits.add(row);
            }
        }
        if (orderField != null) {
            hits.sort((a, b) -> compare(a.get(orderField), b.get(orderField)) * (descending ? -1 : 1));
        }
        switch (kind) {
            case LIST:
                return list(call, hits);
            case ONE:
                if (hits.isEmpty()) {
                    return orNull ? Answer.json(reply.one(null), call) : notFound(call);
                }
                return Answer.json(reply.one(out(call, hits.get(0))), call);
            case ADD:
                JsonObject row = hits.isEmpty() || where.isEmpty() ? null : hits.get(0);
                if (row == null) {
                    row = new JsonObject();
                    for (String[] w : where) {
                        row.add(w[1], store.typed(table, w[1], value(call, w[0])));
                    }
                    if (mine != null) {
                        row.addProperty(mine, call.user);
                    }
                    if (idField != null) {
                        row.add(idField, store.typed(table, idField, String.valueOf(store.nextId(table, idField))));
                    }
                    rows.add(row);
                }
                write(call, store, row);
                return Answer.json(reply.one(out(call, row)), call);
            case UPDATE:
                if (hits.isEmpty()) {
                    return notFound(call);
                }
                for (JsonObject hit : hits) {
                    write(call, store, hit);
                }
                return Answer.json(reply.one(out(call, hits.get(0))), call);
            default:
                if (hits.isEmpty()) {
                    return notFound(call);
                }
                rows.removeAll(hits);
                return Answer.json(reply.one(out(call, hits.get(0))), call);
        }
    }

    private Answer each(Call call, Store store) throws IOException {
        JsonElement items = eachParam == null ? positions(call) : JsonParser.parseString(value(call, eachParam).isEmpty() ? "[]" : value(call, eachParam));
        Map<String, String> params = new LinkedHashMap<String, String>(call.params);
        Answer a = notFound(call);
        for (JsonElement item : items.getAsJsonArray()) {
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                call.params.put(e.getKey(), Store.text(e.getValue()));
            }
            a = answer(call, store);
            call.params.clear();
            call.params.putAll(params);
        }
        return a;
    }

    /** The comma lists of each(list, param), one item per position. */
    private JsonArray positions(Call call) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, String> l : eachLists.entrySet()) {
            String[] values = value(call, l.getKey()).split(",");
            for (int i = 0; i < values.length; i++) {
                if (items.size() == i) {
                    items.add(new JsonObject());
                }
                items.get(i).getAsJsonObject().addProperty(l.getValue(), values[i]);
            }
        }
        return items;
    }

    private Answer list(Call call, List<JsonObject> hits) {
        Envelope.Page page = null;
        List<JsonObject> shown = hits;
        if (pageParam != null) {
            int current = Math.max(1, number(call.param(pageParam), 1));
            int size = Math.max(0, number(call.param(sizeParam), 0));
            page = new Envelope.Page(current, size, hits.size());
            if (size > 0) {
                int from = Math.min(hits.size(), (current - 1) * size);
                shown = hits.subList(from, Math.min(hits.size(), from + size + ahead));
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : shown) {
            out.add(out(call, row));
        }
        return Answer.json(reply.list(out, page), call);
    }

    private Answer notFound(Call call) {
        return Answer.json(reply.missing(missingStatus), call);
    }

    private boolean keeps(Call call, JsonObject row, boolean strict) {
        for (String[] w : where) {
            String wanted = call.param(w[0]);
            String has = Store.text(row.get(w[1]));
            if (wanted == null || wanted.isEmpty() || wanted.equals(anyValues.get(w[0]))) {
                if (strict && !has.isEmpty()) {
                    return false;
                }
            } else if (!wanted.equals(has)) {
                return false;
            }
        }
        if (mine != null && (call.user == null || !call.user.equalsIgnoreCase(Store.text(row.get(mine))))) {
            return false;
        }
        for (String[] i : in) {
            String values = call.param(i[0]);
            if (values != null && !values.isEmpty()) {
                boolean found = false;
                for (JsonElement v : JsonParser.parseString(values).getAsJsonArray()) {
                    found |= Store.text(v).equals(Store.text(row.get(i[1])));
                }
                if (!found) {
                    return false;
                }
            }
        }
        if (searchParam != null) {
            String word = call.param(searchParam);
            if (word != null && !word.isEmpty()) {
                word = word.toLowerCase();
                boolean found = false;
                for (String f : searchFields) {
                    found |= Store.text(row.get(f)).toLowerCase().contains(word);
                }
                return found;
            }
        }
        return true;
    }

    private void write(Call call, Store store, JsonObject row) {
        for (String[] s : sets) {
            String v = call.param(s[0]);
            if (v != null) {
                row.add(s[1], store.typed(table, s[1], v));
            }
        }
        for (Map.Entry<String, JsonElement> p : puts.entrySet()) {
            row.add(p.getKey(), p.getValue().deepCopy());
        }
        if (stampField != null) {
            row.addProperty(stampField, Envelope.now());
        }
        if (firstField != null) {
            long least = Long.MAX_VALUE;
            for (JsonObject r : store.table(table)) {
                try {
                    least = Math.min(least, Long.parseLong(Store.text(r.get(firstField))));
                } catch (NumberFormatException e) {
                    // A row without a number in the field does not take part.
                }
            }
            row.add(firstField, store.typed(table, firstField, String.valueOf(least == Long.MAX_VALUE ? 0 : least - 1)));
        }
    }

    /** The copy of a row that goes out: derived fields added, then cut to the only fields. */
    private JsonObject out(Call call, JsonObject row) {
        JsonObject o = row.deepCopy();
        for (Map.Entry<String, Fill> d : derived.entrySet()) {
            o.add(d.getKey(), LearningServer.GSON.toJsonTree(d.getValue().value(call, row)));
        }
        if (only != null) {
            JsonObject cut = new JsonObject();
            for (String f : only) {
                if (o.has(f)) {
                    cut.add(f, o.get(f));
                }
            }
            o = cut;
        }
        return o;
    }

    private static String value(Call call, String param) {
        String v = call.param(param);
        return v == null ? "" : v;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static int compare(JsonElement a, JsonElement b) {
        String x = Store.text(a);
        String y = Store.text(b);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    // ----- files -----

    private Answer file(Call call, Store store) throws IOException {
        Path path = store.file(table, call.param(fileParam), fallback);
        if (path == null) {
            return Answer.text(404, "no file " + table + "/" + call.param(fileParam));
        }
        boolean folder = Files.isDirectory(path);
        byte[] bytes = folder ? zip(path) : Files.readAllBytes(path);
        if (base64Key != null) {
            JsonObject o = new JsonObject();
            o.add(base64Key, new JsonPrimitive(Base64.getEncoder().encodeToString(bytes)));
            return Answer.json(o, call);
        }
        String type = folder ? "application/zip" : type(path.getFileName().toString());
        String range = call.range;
        if (range == null || !range.startsWith("bytes=")) {
            return new Answer(200, type, bytes);
        }
        String[] ends = range.substring(6).split("-", -1);
        long start = ends[0].isEmpty() ? 0 : Long.parseLong(ends[0].trim());
        long end = ends.length > 1 && !ends[1].isEmpty() ? Math.min(Long.parseLong(ends[1].trim()), bytes.length - 1) : bytes.length - 1;
        if (start >= bytes.length) {
            Answer a = new Answer(416, type, new byte[0]);
            a.headers.put("Content-Range", "bytes */" + bytes.length);
            return a;
        }
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(bytes, (int) start, part, 0, part.length);
        Answer a = new Answer(206, type, part);
        a.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        return a;
    }

    static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(f -> !f.equals(folder)).sorted().collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path f : files) {
                // A sub-folder goes in as its own entry ("name/") before its files, as zip tools do.
                boolean dir = Files.isDirectory(f);
                ZipEntry entry = new ZipEntry(folder.relativize(f).toString().replace('\\', '/') + (dir ? "/" : ""));
                // The file's own time keeps the zip's bytes the same from request to request, so a
                // download resumed with Range gets the rest of the same file.
                entry.setTime(Files.getLastModifiedTime(f).toMillis());
                zip.putNextEntry(entry);
                if (!dir) {
                    zip.write(Files.readAllBytes(f));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".zip")) {
            return "application/zip";
        } else if (n.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
