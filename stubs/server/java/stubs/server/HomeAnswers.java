/*
 * Stand-in for the learning platform's back end (stubs/server): the answers of the new home's
 * endpoints (com.huawei.it.ilearning.home) that are computed from several rows: the cards of a
 * sub-site and of the home page, the two search services over one table of documents, and the
 * batches of you-may-like courses.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeAnswers {

    private HomeAnswers() {
    }

    // ----- cards -----

    /** The cards of a sub-site (cbgCards), the added ones or the others; fixed cards (type 2) first, then by rank. */
    private static List<JsonObject> cbgCards(Call call, boolean added) {
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("cbgCards")) {
            if (Store.text(c.get("subWebId")).equals(call.param("subWebId")) && "1".equals(Store.text(c.get("added"))) == added) {
                cards.add(c);
            }
        }
        cards.sort(Comparator.comparing((JsonObject c) -> !"2".equals(Store.text(c.get("type"))))
                .thenComparingLong(c -> c.get("rank").getAsLong()));
        return cards;
    }

    /** subWebCBGService/findSubCardAllList: {userCardList:[the added cards with their zones and courses]}. */
    static final Route.Fill CBG_USER_CARDS = (call, row) -> {
        JsonArray list = new JsonArray();
        for (JsonObject c : cbgCards(call, true)) {
            JsonObject card = c.deepCopy();
            card.add("cardid", c.get("cardId"));
            card.add("cardname", c.get("cardName"));
            list.add(card);
        }
        JsonObject o = new JsonObject();
        o.add("userCardList", list);
        return o;
    };

    /** subWebCBGService/getSubCardList: {validCardList:[added], cardList:[not added]}, names and ranks only. */
    static final Route.Fill CBG_CARD_CHOICES = (call, row) -> {
        JsonObject o = new JsonObject();
        o.add("validCardList", choices(cbgCards(call, true)));
        o.add("cardList", choices(cbgCards(call, false)));
        return o;
    };

    private static JsonArray choices(List<JsonObject> cards) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cards) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"cardId", "cardName", "rank", "type", "subWebId"}) {
                o.add(f, c.get(f));
            }
            a.add(o);
        }
        return a;
    }

    /** subWebCBGService/addCardOperation: the cards of cardIdList are the added ones, in that order. */
    static final Route.Fill CBG_SAVE_CARDS = (call, row) -> {
        List<String> ids = new ArrayList<String>();
        for (JsonElement id : JsonParser.parseString(call.param("cardIdList")).getAsJsonArray()) {
            ids.add(Store.text(id));
        }
        for (JsonObject c : call.store.table("cbgCards")) {
            if (Store.text(c.get("subWebId")).equals(call.param("subWebId"))) {
                int at = ids.indexOf(Store.text(c.get("cardId")));
                c.addProperty("added", at < 0 ? "0" : "1");
                if (at >= 0) {
                    c.addProperty("rank", at + 1);
                }
            }
        }
        return new JsonObject();
    };

    /** The home page's cards (course/findIndexTagListForMobile): the user's cards whose status is "true", by rank. */
    static final Route.Fill HOME_CARDS = (call, row) -> {
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("homeCards")) {
            if (Store.text(c.get("w3Account")).equalsIgnoreCase(call.user) && "true".equals(Store.text(c.get("status")))) {
                cards.add(c);
            }
        }
        cards.sort(Comparator.comparingLong(c -> c.get("rank").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject c : cards) {
            JsonObject card = new JsonObject();
            card.addProperty("cardId", Store.text(c.get("id")));
            card.addProperty("cardName", Store.text(c.get("name")));
            card.addProperty("rank", Store.text(c.get("rank")));
            card.add("pfList", c.get("pfList"));
            list.add(card);
        }
        return list;
    };

    // ----- search -----

    /** Resource types asked for ("1 3 5 6"; empty = all), under any of the names the app sends. */
    private static Set<String> types(JsonObject params, String... names) {
        for (String n : names) {
            String v = params.has(n) ? Store.text(params.get(n)).trim() : "";
            if (!v.isEmpty()) {
                return new HashSet<String>(Arrays.asList(v.split("\\s+")));
            }
        }
        return null;
    }

    /**
     * The documents (searchDocs) of the types asked for whose title or text holds the keyword and
     * whose values under filters equal the request's value of that name, where the request names one.
     */
    private static List<JsonObject> find(Call call, JsonObject params, String keyword, Set<String> types, String filters) {
        Set<String> keys = new HashSet<String>();
        for (JsonObject d : call.store.table("searchDocs")) {
            keys.addAll(d.getAsJsonObject(filters).keySet());
        }
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject d : call.store.table("searchDocs")) {
            boolean keep = types == null || types.contains(Store.text(d.get("resourceTypeEngname")));
            if (keyword != null && !keyword.trim().isEmpty()) {
                String word = keyword.trim().toLowerCase();
                keep &= (Store.text(d.get("dreTitle")) + " " + Store.text(d.get("dreContent"))).toLowerCase().contains(word);
            }
            for (String k : keys) {
                String wanted = params.has(k) ? Store.text(params.get(k)) : "";
                if (!wanted.isEmpty()) {
                    JsonElement has = d.getAsJsonObject(filters).get(k);
                    keep &= has != null && (has.isJsonArray() ? has.getAsJsonArray().toString().contains("\"" + wanted + "\"")
                            : Store.text(has).equals(wanted));
                }
            }
            if (keep) {
                hits.add(d);
            }
        }
        return hits;
    }

    private static void sortDesc(List<JsonObject> hits, String field, String within) {
        hits.sort((a, b) -> {
            String x = Store.text(within == null ? a.get(field) : a.getAsJsonObject(within).get(field));
            String y = Store.text(within == null ? b.get(field) : b.getAsJsonObject(within).get(field));
            try {
                return Double.compare(Double.parseDouble(y), Double.parseDouble(x));
            } catch (NumberFormatException e) {
                return y.compareTo(x);
            }
        });
    }

    private static JsonObject params(Call call) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** A keyword searched for goes first in the user's search history, once. */
    private static void remember(Call call, String keyword) {
        if (keyword == null || keyword.trim().isEmpty() || call.user == null) {
            return;
        }
        List<JsonObject> history = call.store.table("searchHistory");
        history.removeIf(h -> call.user.equalsIgnoreCase(Store.text(h.get("w3Account")))
                && keyword.trim().equals(Store.text(h.get("searchContent"))));
        JsonObject h = new JsonObject();
        h.addProperty("w3Account", call.user);
        h.addProperty("searchContent", keyword.trim());
        history.add(0, h);
    }

    /**
     * imobile/mbSearchService/queryCourseByIsearch: a page of documents (filters by the labels'
     * filter keys, orderFields {"field":"desc"}), the filter labels (searchLabels, by list),
     * totalHits and pageCount.
     */
    static final Route.Fill ISEARCH = (call, row) -> {
        JsonObject params = params(call);
        String keyword = call.param("keyWord");
        List<JsonObject> hits = find(call, params, keyword, types(params, "resourceTypeEngname"), "labels");
        JsonObject order = JsonParser.parseString(call.param("orderFields") == null ? "{}" : call.param("orderFields")).getAsJsonObject();
        for (String field : order.keySet()) {
            sortDesc(hits, field, null);
        }
        remember(call, keyword);
        int size = number(call.param("pageSize"), 10);
        int from = (Math.max(1, number(call.param("currentPage"), 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonObject d : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) {
            JsonObject o = d.deepCopy();
            o.remove("labels");
            o.remove("autn");
            page.add(o);
        }
        Map<String, JsonArray> lists = new LinkedHashMap<String, JsonArray>();
        for (String l : new String[] {"deptLevelName1List", "jobLevelName1List", "productLevelName1List",
                "generalLevelName1List", "regionNameList", "territoryLevelName1List"}) {
            lists.put(l, new JsonArray());
        }
        for (JsonObject label : call.store.table("searchLabels")) {
            JsonObject o = label.deepCopy();
            lists.get(Store.text(o.remove("list"))).add(o);
        }
        JsonObject labels = new JsonObject();
        lists.forEach(labels::add);
        JsonObject data = new JsonObject();
        data.add("ilportalResultVOList", page);
        data.add("ilportalLabelVO", labels);
        data.addProperty("totalHits", String.valueOf(hits.size()));
        data.addProperty("pageCount", String.valueOf((hits.size() + size - 1) / size));
        return data;
    };

    /**
     * searchSupport/search: the same documents in the fields of the iSearch engine (DOC_ID,
     * DRETITLE, DRECONTENT, RESERVE_FIELD1 = type, and each document's autn fields), filtered by
     * the ids in param that the documents carry, sorted by param's first sort field, from/size,
     * with the facets param asks for: per field, "value,count" of the values over all hits.
     */
    static final Route.Fill AUTN = (call, row) -> {
        JsonObject params = JsonParser.parseString(call.param("param") == null ? "{}" : call.param("param")).getAsJsonObject();
        List<JsonObject> hits = find(call, params, call.param("keyWord"), types(params, "resourcetype_engname", "resourcetype_name", "RESOURCE_TYPE_NAME"), "autn");
        if (params.has("sort") && params.getAsJsonArray("sort").get(0).isJsonObject()) {
            for (String field : params.getAsJsonArray("sort").get(0).getAsJsonObject().keySet()) {
                sortDesc(hits, field, "autn");
            }
        }
        JsonArray facets = new JsonArray();
        if (params.has("facets")) {
            for (Map.Entry<String, JsonElement> f : params.getAsJsonObject("facets").entrySet()) {
                String field = Store.text(f.getValue().getAsJsonObject().getAsJsonObject("terms").get("field"));
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JsonObject d : hits) {
                    JsonElement v = d.getAsJsonObject("autn").get(field);
                    for (JsonElement e : v == null ? new JsonArray() : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                        counts.merge(Store.text(e), 1, Integer::sum);
                    }
                }
                JsonArray tags = new JsonArray();
                counts.forEach((value, n) -> tags.add(value + "," + n));
                JsonObject record = new JsonObject();
                record.addProperty("fieldName", field);
                record.add("tags", tags);
                facets.add(record);
            }
        }
        int from = params.has("from") ? params.get("from").getAsInt() : 0;
        int size = params.has("size") ? params.get("size").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (JsonObject d : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) {
            JsonObject o = d.getAsJsonObject("autn").deepCopy();
            o.add("DOC_ID", d.get("docId"));
            o.add("DRETITLE", d.get("dreTitle"));
            o.add("DRECONTENT", d.get("dreContent"));
            o.addProperty("RESERVE_FIELD1", Store.text(d.get("resourceTypeEngname")));
            page.add(o);
        }
        JsonObject facet = new JsonObject();
        facet.add("tagValueRecords", facets);
        JsonObject results = new JsonObject();
        results.add("autnHits", page);
        results.add("facet", facet);
        results.addProperty("totalHits", hits.size());
        JsonObject data = new JsonObject();
        data.add("searchResults", results);
        return data;
    };

    // ----- you may like -----

    /**
     * The you-may-like courses by isLikeOrder, pageSize of them: the page currentPage asks for,
     * or with random 1 (the Change button) the batch after the one the user got last, round the
     * list (likeBatches keeps where each user's next batch starts).
     */
    static final Route.Fill LIKE_COURSES = (call, row) -> {
        List<JsonObject> all = new ArrayList<JsonObject>(call.store.table("likeCourses"));
        all.sort(Comparator.comparingDouble(r -> r.get("isLikeOrder").getAsDouble()));
        JsonArray out = new JsonArray();
        if (all.isEmpty()) {
            return out;
        }
        int size = Math.min(all.size(), Math.max(1, number(call.param("pageSize"), all.size())));
        JsonObject last = null;
        for (JsonObject b : call.store.table("likeBatches")) {
            if (Store.text(b.get("w3Account")).equalsIgnoreCase(call.user)) {
                last = b;
            }
        }
        if (last == null) {
            last = new JsonObject();
            last.addProperty("w3Account", call.user);
            last.addProperty("next", 0);
            call.store.table("likeBatches").add(last);
        }
        boolean random = "1".equals(call.param("random"));
        int from = random ? last.get("next").getAsInt() : (Math.max(1, number(call.param("currentPage"), 1)) - 1) * size;
        for (int i = 0; i < size && (random || from + i < all.size()); i++) {
            out.add(all.get((from + i) % all.size()));
        }
        last.addProperty("next", (from + out.size()) % all.size());
        return out;
    };

    private static JsonArray single(JsonElement v) {
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
