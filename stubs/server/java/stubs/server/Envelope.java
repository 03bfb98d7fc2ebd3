/*
 * Stand-in for the learning platform's back end (stubs/server): the reply wrappers that the
 * app's parsers read.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * How an endpoint's records are wrapped:
 * <ul>
 * <li>V2: {"status":1,"msg":"ok","sysDate":..,"data":X}; X is the array, or for pages
 * {"result":[..],"pageVO":{curPage,pageSize,totalPages,totalRows,..}}, or the one record.</li>
 * <li>OLD (BaseMsg of the old services): {"flag":1,"flagMsg":"success","currentPage","pageSize",
 * "totalPage","totalCount","items":[..]}; one record is items[0]. The list key can be renamed.</li>
 * <li>HU (teacher module): {"status":1,"msg":"","totalpage","systemdate":ms,"items":[..]}, or
 * "item":{..} for one record.</li>
 * <li>TOP: the one record's fields at the top level; HU_TOP the same under HU's head.</li>
 * </ul>
 * A missing record gets the not-found answer of the form: status 0 (or the route's code), flag 0.
 */
final class Envelope {

    enum Form { V2, OLD, HU, TOP }

    static final Envelope V2 = new Envelope(Form.V2, "data");
    static final Envelope OLD = new Envelope(Form.OLD, "items");
    static final Envelope HU = new Envelope(Form.HU, "items");
    static final Envelope TOP = new Envelope(Form.TOP, null);
    /** HU's head with the one record's fields at the top level (the teacher's personal info). */
    static final Envelope HU_TOP = new Envelope(Form.HU, null);

    final Form form;
    final String key;

    private Envelope(Form form, String key) {
        this.form = form;
        this.key = key;
    }

    /** The same wrapper with the list under another key, e.g. OLD.key("list"). */
    Envelope key(String key) {
        return new Envelope(form, key);
    }

    /** Paging of a list: page number from 1, page size (0 = all), and all matching rows. */
    static final class Page {
        final int current;
        final int size;
        final int rows;

        Page(int current, int size, int rows) {
            this.current = current;
            this.size = size;
            this.rows = rows;
        }

        int pages() {
            return size > 0 ? (int) (((long) rows + size - 1) / size) : (rows > 0 ? 1 : 0);
        }
    }

    /** A list answer; page is null when the endpoint does not page. */
    JsonObject list(List<JsonObject> rows, Page page) {
        JsonObject o = head();
        JsonArray items = Store.array(rows);
        int size = page != null ? page.size : rows.size();
        int current = page != null ? page.current : 1;
        int total = page != null ? page.rows : rows.size();
        int pages = page != null ? page.pages() : (rows.isEmpty() ? 0 : 1);
        switch (form) {
            case V2:
                if (page == null) {
                    o.add("data", items);
                } else {
                    JsonObject vo = new JsonObject();
                    int start = (current - 1) * Math.max(size, 0);
                    vo.addProperty("curPage", current);
                    vo.addProperty("pageSize", size);
                    vo.addProperty("totalPages", pages);
                    vo.addProperty("totalRows", total);
                    vo.addProperty("startIndex", start);
                    vo.addProperty("endIndex", start + rows.size());
                    vo.addProperty("orderBy", "");
                    JsonObject data = new JsonObject();
                    data.add("result", items);
                    data.add("pageVO", vo);
                    o.add("data", data);
                }
                break;
            case OLD:
                o.addProperty("currentPage", current);
                o.addProperty("pageSize", size);
                o.addProperty("totalPage", pages);
                o.addProperty("totalCount", total);
                o.add(key, items);
                break;
            case HU:
                o.addProperty("currentPage", current);
                o.addProperty("pageSize", size);
                o.addProperty("totalpage", pages);
                o.addProperty("totalCount", total);
                o.add(key, items);
                break;
            default:
                o.add("items", items);
        }
        return o;
    }

    /** A one-record answer; row may be null where the app reads a null as "none". */
    JsonObject one(JsonObject row) {
        JsonObject o = head();
        JsonElement value = row != null ? row : JsonNull.INSTANCE;
        switch (form) {
            case V2:
                o.add("data", value);
                break;
            case OLD:
                JsonArray items = new JsonArray();
                if (row != null) {
                    items.add(row);
                }
                o.add(key, items);
                break;
            case HU:
                if (key != null) {
                    o.add("item", value);
                    break;
                }
                // HU_TOP: fall through to the fields at the top level.
            default:
                if (row != null) {
                    for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                        o.add(e.getKey(), e.getValue());
                    }
                }
        }
        return o;
    }

    /** A computed answer: an object as the one record, any other value (a state code, a path) as data. */
    JsonObject value(JsonElement v) {
        if (v.isJsonObject()) {
            return one(v.getAsJsonObject());
        }
        JsonObject o = head();
        o.add("data", v);
        return o;
    }

    /** The app's not-found answer. */
    JsonObject missing(int status) {
        JsonObject o = new JsonObject();
        if (form == Form.OLD) {
            o.addProperty("flag", 0);
            o.addProperty("flagMsg", "not found");
        } else {
            o.addProperty("status", status);
            o.addProperty("msg", "not found");
            if (form == Form.V2) {
                o.addProperty("sysDate", now());
                o.add("data", JsonNull.INSTANCE);
            }
        }
        return o;
    }

    private JsonObject head() {
        JsonObject o = new JsonObject();
        switch (form) {
            case V2:
                o.addProperty("status", 1);
                o.addProperty("msg", "ok");
                o.addProperty("sysDate", now());
                break;
            case OLD:
                o.addProperty("flag", 1);
                o.addProperty("flagMsg", "success");
                break;
            case HU:
                o.addProperty("status", 1);
                o.addProperty("msg", "");
                o.addProperty("systemdate", System.currentTimeMillis());
                break;
            default:
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
