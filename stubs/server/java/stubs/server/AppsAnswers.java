/*
 * Stand-in for the learning platform's back end (stubs/server): the computed answers of the books,
 * cases, circles and subscription endpoints (huawei.ilearning.apps), whose parsers read more than
 * one table or a top-level field the envelopes don't make.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class AppsAnswers {

    private AppsAnswers() {
    }

    private static boolean mine(Call call, JsonObject row) {
        return call.user != null && call.user.equalsIgnoreCase(Store.text(row.get("w3Account")));
    }

    private static String param(Call call, String name) {
        String v = call.param(name);
        return v == null ? "" : v.trim();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** The old envelope of one page of rows (page from 1, size 0 = all), plus the fields the caller adds. */
    private static JsonObject page(List<JsonObject> rows, int current, int size) {
        List<JsonObject> shown = rows;
        if (size > 0) {
            int from = Math.min(rows.size(), (current - 1) * size);
            shown = rows.subList(from, Math.min(rows.size(), from + size));
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : shown) {
            out.add(row.deepCopy());
        }
        return Envelope.OLD.list(out, new Envelope.Page(current, size, rows.size()));
    }

    // ----- circles the user is in -----

    /** 1 when the user is a member of a circle, else 0 (the share button, the feed's join panel). */
    static int hasCircle(Call call) {
        for (JsonObject m : call.store.table("circleMembers")) {
            if (mine(call, m) && "1".equals(Store.text(m.get("status")))) {
                return 1;
            }
        }
        return 0;
    }

    // ----- cases -----

    /** Whether the user subscribed the case's label. */
    private static boolean subscribed(Call call, JsonObject c) {
        for (JsonObject s : call.store.table("subscriptions")) {
            if (mine(call, s) && Store.text(s.get("il_type")).equals(Store.text(c.get("il_lableType")))
                    && Store.text(s.get("il_id")).equals(Store.text(c.get("il_lableId")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSubscriptions(Call call) {
        for (JsonObject s : call.store.table("subscriptions")) {
            if (mine(call, s)) {
                return true;
            }
        }
        return false;
    }

    /** The user's favourite of a case (type 16), as the favourite button writes it. */
    private static int favourite(Call call, String caseId) {
        for (JsonObject f : call.store.table("oldFavorites")) {
            if (mine(call, f) && caseId.equals(Store.text(f.get("targetId"))) && "16".equals(Store.text(f.get("tagetType")))) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * The case list: all cases or the subscribed ones (isSubscribe 1), of a label (il_lableId, -1
     * or absent for all), with a name containing caseName; currentPage counts from 0. The answer
     * says whether the user subscribed anything (il_isSubscribe).
     */
    static final Route.Fill CASE_LIST = (call, none) -> {
        boolean onlySubscribed = "1".equals(param(call, "isSubscribe"));
        String lableId = param(call, "il_lableId");
        boolean byLabel = !lableId.isEmpty() && !"-1".equals(lableId) && !"0".equals(lableId);
        String word = param(call, "caseName").toLowerCase();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("cases")) {
            if (onlySubscribed && !subscribed(call, c)) {
                continue;
            }
            if (byLabel && !(lableId.equals(Store.text(c.get("il_lableId")))
                    && param(call, "il_lableType").equals(Store.text(c.get("il_lableType"))))) {
                continue;
            }
            if (!word.isEmpty() && !Store.text(c.get("il_caseName")).toLowerCase().contains(word)) {
                continue;
            }
            rows.add(c);
        }
        JsonObject o = page(rows, number(param(call, "currentPage"), 0) + 1, number(param(call, "pageSize"), 0));
        o.addProperty("il_isSubscribe", hasSubscriptions(call) ? 1 : 0);
        return o;
    };

    /**
     * A case's detail: one row per attachment, each with the case's fields and the user's
     * favourite; no rows once the case has no attachment (withdrawn). The answer says whether the
     * user is in a circle (hasCircle), for the share button.
     */
    static final Route.Fill CASE_DETAIL = (call, none) -> {
        String caseId = param(call, "caseId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("cases")) {
            if (!caseId.equals(Store.text(c.get("il_caseId")))) {
                continue;
            }
            for (JsonObject f : call.store.table("caseFiles")) {
                if (caseId.equals(Store.text(f.get("il_caseId")))) {
                    JsonObject row = c.deepCopy();
                    for (String k : f.keySet()) {
                        row.add(k, f.get(k));
                    }
                    row.addProperty("isFavorite", favourite(call, caseId));
                    rows.add(row);
                }
            }
        }
        JsonObject o = page(rows, 1, 0);
        o.addProperty("hasCircle", hasCircle(call));
        return o;
    };

    /** Cases of the same label type as the case, itself left out, paged from 1. */
    static final Route.Fill CASE_RELATED = (call, none) -> {
        String caseId = param(call, "caseId");
        String type = null;
        for (JsonObject c : call.store.table("cases")) {
            if (caseId.equals(Store.text(c.get("il_caseId")))) {
                type = Store.text(c.get("il_lableType"));
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("cases")) {
            if (type != null && type.equals(Store.text(c.get("il_lableType"))) && !caseId.equals(Store.text(c.get("il_caseId")))) {
                rows.add(c);
            }
        }
        return page(rows, Math.max(1, number(param(call, "currentPage"), 1)), number(param(call, "pageSize"), 0));
    };

    // ----- subscriptions -----

    /** The label tree (four roots with their labels), each label marked il_isSelected when the user subscribed it. */
    static final Route.Fill LABEL_TREE = (call, none) -> {
        List<JsonObject> roots = new ArrayList<JsonObject>();
        for (JsonObject root : call.store.table("labels")) {
            JsonObject r = root.deepCopy();
            for (JsonElement child : r.getAsJsonArray("il_childrenList")) {
                child.getAsJsonObject().addProperty("il_isSelected", subscribed(call, label(child.getAsJsonObject())) ? 1 : 0);
            }
            roots.add(r);
        }
        return page(roots, 1, 0);
    };

    /** A label as a case's label fields, to match it with the subscriptions. */
    private static JsonObject label(JsonObject l) {
        JsonObject c = new JsonObject();
        c.add("il_lableType", l.get("il_type"));
        c.add("il_lableId", l.get("il_id"));
        return c;
    }

    /** The user's subscriptions become the labels named in the four lists (jobs, products, departments, general). */
    static final Route.Fill SAVE_SUBSCRIPTIONS = (call, none) -> {
        List<JsonObject> subs = call.store.table("subscriptions");
        subs.removeIf(s -> mine(call, s));
        String[] params = {"jobId", "productId", "deptId", "gennallyId"};
        for (int type = 1; type <= params.length; type++) {
            for (String id : param(call, params[type - 1]).split(",")) {
                if (!id.trim().isEmpty()) {
                    JsonObject s = new JsonObject();
                    s.addProperty("w3Account", call.user);
                    s.addProperty("il_type", type);
                    s.addProperty("il_id", number(id, 0));
                    subs.add(s);
                }
            }
        }
        return page(new ArrayList<JsonObject>(), 1, 0);
    };
}
