/*
 * Stand-in for the learning platform's back end (stubs/server): the records, loaded from
 * data/records.json and changed in memory by the writes, and the data folder's files.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Tables of JSON records, one array per top-level key of records.json (other keys are notes). Each server gets its own
 * copy, so a test's writes never leak into the next server or past a reset. The server answers
 * one request at a time, so the store needs no lock of its own.
 */
final class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    /** The data folder: records.json and files/. */
    final Path dir;

    Store(Path dir) throws IOException {
        this.dir = dir;
        String text = new String(Files.readAllBytes(dir.resolve("records.json")), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                // A note such as "_about", not a table.
                continue;
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(e.getKey(), rows);
        }
    }

    /** The live rows of a table; a table nobody wrote yet is empty. */
    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The user whose field equals the value, compared without case, else null. */
    JsonObject user(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject u : table("users")) {
            if (value.equalsIgnoreCase(text(u.get(field)))) {
                return u;
            }
        }
        return null;
    }

    /** The next number for an id field: one more than the largest in the table. */
    long nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(text(row.get(field))));
            } catch (NumberFormatException e) {
                // A non-numeric id does not take part.
            }
        }
        return max + 1;
    }

    /**
     * A request value typed like the table's existing values of that field: a number where the
     * table holds numbers, else a string.
     */
    JsonElement typed(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            JsonElement old = row.get(field);
            if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                try {
                    return new JsonPrimitive(value.contains(".") ? (Number) Double.valueOf(value) : (Number) Long.valueOf(value));
                } catch (NumberFormatException e) {
                    break;
                }
            }
        }
        return new JsonPrimitive(value);
    }

    /**
     * The file a download asks for in files/FOLDER: the entry named ID, or ID with any extension;
     * else, when fallback is set, the folder's "default" file. Null when there is none.
     */
    Path file(String folder, String id, boolean fallback) throws IOException {
        Path base = dir.resolve("files").resolve(folder);
        if (id != null && !id.isEmpty() && !id.contains("/") && !id.contains("..")) {
            Path found = find(base, id);
            if (found != null) {
                return found;
            }
        }
        return fallback ? find(base, "default") : null;
    }

    private static Path find(Path base, String name) throws IOException {
        Path exact = base.resolve(name);
        if (Files.exists(exact)) {
            return exact;
        }
        if (!Files.isDirectory(base)) {
            return null;
        }
        try (Stream<Path> list = Files.list(base)) {
            return list.filter(p -> p.getFileName().toString().startsWith(name + "."))
                    .sorted().findFirst().orElse(null);
        }
    }

    /** A field's value as text; "" for a missing field or a JSON null, JSON text for arrays and objects. */
    static String text(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }
}
