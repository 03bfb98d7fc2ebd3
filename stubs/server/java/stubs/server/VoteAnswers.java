/*
 * Stand-in for the learning platform's back end (stubs/server): the classroom voting answers of
 * the old UI, computed from the votes and the ballots sent for them.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote (table votes) has a creator (w3Account), a type (0 vote, 1 rating, 2 both), a status
 * (-1 not started, 1 running, 0 stopped), its periods in seconds and the log of its current run
 * (votingLogId, logStartDateL, logEndDateL). Each voice or rating sent for a run is a row of
 * voteBallots (votingId, logId, w3Account, voting or rating); the counts come from those rows.
 * A running vote stops by itself when its time is over: the lecture time, plus the delay once
 * the voices reach the rule's number.
 */
final class VoteAnswers {

    /** The vote fields the app sends on create and on reposition. */
    private static final String[] FIELDS = {"name", "scale", "password", "votingType", "startDateL", "endDateL", "votingNumber", "gradeNumber"};

    private VoteAnswers() {
    }

    /** listVoting: aboutMe 1 the user's own votes, 0 all; name contained; paged, with totalPages. */
    static final Route.Fill LIST = (call, row) -> {
        String word = call.param("name") == null ? "" : call.param("name").toLowerCase();
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject v : call.store.table("votes")) {
            boolean mine = Store.text(v.get("w3Account")).equalsIgnoreCase(call.user);
            if (!"1".equals(Store.text(v.get("hidden"))) && (!"1".equals(call.param("aboutMe")) || mine)
                    && Store.text(v.get("name")).toLowerCase().contains(word)) {
                hits.add(v);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("votingId").getAsLong(), a.get("votingId").getAsLong()));
        int page = Math.max(1, number(call.param("currentPage"), 1));
        int size = Math.max(1, number(call.param("pageSize"), 10));
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            JsonObject v = hits.get(i);
            JsonObject o = new JsonObject();
            o.add("votingId", v.get("votingId"));
            o.add("votingName", v.get("name"));
            o.add("votingType", v.get("votingType"));
            o.add("startDateL", v.get("startDateL"));
            o.add("password", v.get("password"));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalPages", Math.max(1, (hits.size() + size - 1) / size));
        o.add("items", Store.array(items));
        return o;
    };

    /** findVoting: the vote under votingVO. */
    static final Route.Fill FIND = (call, row) -> {
        JsonObject v = vote(call);
        if (v == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.add("votingVO", v.deepCopy());
        return o;
    };

    /** addVoting: a new vote of the user, not started. */
    static final Route.Fill ADD = (call, row) -> {
        JsonObject v = new JsonObject();
        v.addProperty("votingId", call.store.nextId("votes", "votingId"));
        v.addProperty("w3Account", call.user);
        JsonObject user = call.store.user("w3Account", call.user);
        v.addProperty("creationUserCN", user == null ? call.user : Store.text(user.get("userNameZH")));
        v.addProperty("status", -1);
        v.addProperty("ratingStatus", 0);
        v.addProperty("hidden", 0);
        write(call, v);
        call.store.table("votes").add(v);
        return flag("1", v);
    };

    /**
     * operVoting, by the vote's creator: operType 1 starts a new run, 0 stops the running one
     * (-2 when it has stopped already), 3 saves the changed fields.
     */
    static final Route.Fill OPERATE = (call, row) -> {
        JsonObject v = vote(call);
        if (v == null || !Store.text(v.get("w3Account")).equalsIgnoreCase(call.user)) {
            return flag("0", v);
        }
        expire(v, call);
        long now = System.currentTimeMillis();
        switch (call.param("operType") == null ? "" : call.param("operType")) {
            case "1":
                v.addProperty("status", 1);
                v.addProperty("votingLogId", v.get("votingId").getAsString() + "-" + now);
                v.addProperty("logStartDateL", now);
                v.addProperty("logEndDateL", 0);
                break;
            case "0":
                if (v.get("status").getAsInt() != 1) {
                    return flag("-2", v);
                }
                v.addProperty("status", 0);
                v.addProperty("logEndDateL", now);
                break;
            default:
                write(call, v);
        }
        return flag("1", v);
    };

    /** hideVoting: the creator's vote leaves the lists. */
    static final Route.Fill HIDE = (call, row) -> {
        JsonObject v = vote(call);
        if (v == null || !Store.text(v.get("w3Account")).equalsIgnoreCase(call.user)) {
            return null;
        }
        v.addProperty("hidden", 1);
        JsonObject id = new JsonObject();
        id.add("votingId", v.get("votingId"));
        List<JsonObject> items = new ArrayList<JsonObject>();
        items.add(id);
        JsonObject o = new JsonObject();
        o.add("items", Store.array(items));
        return o;
    };

    /**
     * voting: one voice ("voting") per user and run of a running vote, one rating ("rating")
     * per user and run; a second one is -2, a voice for a vote not running -1.
     */
    static final Route.Fill BALLOT = (call, row) -> {
        JsonObject v = vote(call);
        if (v == null) {
            return flag("-1", null);
        }
        expire(v, call);
        String logId = Store.text(v.get("votingLogId"));
        boolean voice = call.param("voting") != null && !call.param("voting").isEmpty();
        String field = voice ? "voting" : "rating";
        if (voice && v.get("status").getAsInt() != 1) {
            return flag("-1", null);
        }
        for (JsonObject b : ballots(call, v)) {
            if (b.has(field) && Store.text(b.get("w3Account")).equalsIgnoreCase(call.user)) {
                return flag("-2", null);
            }
        }
        JsonObject b = new JsonObject();
        b.add("votingId", v.get("votingId"));
        b.addProperty("logId", logId);
        b.addProperty("w3Account", call.user);
        b.addProperty(field, Integer.parseInt(call.param(field)));
        call.store.table("voteBallots").add(b);
        return flag("1", null);
    };

    /** refreshVoting: the state of the current run with its counted voices and ratings, as a JSON text. */
    static final Route.Fill REFRESH = (call, row) -> {
        JsonObject v = vote(call);
        if (v == null) {
            return flag("0", null);
        }
        expire(v, call);
        int voices = 0;
        int ratings = 0;
        int total = 0;
        boolean rated = false;
        for (JsonObject b : ballots(call, v)) {
            if (b.has("voting")) {
                voices++;
            } else {
                ratings++;
                total += b.get("rating").getAsInt();
                rated |= Store.text(b.get("w3Account")).equalsIgnoreCase(call.user);
            }
        }
        JsonObject r = new JsonObject();
        r.add("votingId", v.get("votingId"));
        r.addProperty("votingLogId", Store.text(v.get("votingLogId")));
        for (String f : new String[] {"name", "scale", "votingType", "status", "defaultPeriod", "gradeNumber", "creationUserCN"}) {
            r.add(f, v.get(f));
        }
        r.addProperty("voting", voices);
        r.add("ruleVoting", v.get("votingNumber"));
        r.add("ruleDelayPeriod", v.get("delayPeriod"));
        r.addProperty("rating", String.valueOf(total));
        r.addProperty("ratingCount", ratings);
        r.addProperty("ratingFlag", rated ? "1" : "0");
        r.addProperty("hasRating", rated ? 1 : 0);
        r.addProperty("currentDateL", System.currentTimeMillis());
        r.addProperty("logStartDateL", v.has("logStartDateL") ? v.get("logStartDateL").getAsLong() : 0);
        r.addProperty("logEndDateL", v.has("logEndDateL") ? v.get("logEndDateL").getAsLong() : 0);
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("votingResVO", r.toString());
        return o;
    };

    private static JsonObject vote(Call call) {
        List<JsonObject> v = Routes.rows(call, "votes", "votingId", call.param("votingId"));
        return v.isEmpty() ? null : v.get(0);
    }

    /** The ballots of the vote's current run. */
    private static List<JsonObject> ballots(Call call, JsonObject v) {
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject b : Routes.rows(call, "voteBallots", "votingId", Store.text(v.get("votingId")))) {
            if (Store.text(b.get("logId")).equals(Store.text(v.get("votingLogId")))) {
                hits.add(b);
            }
        }
        return hits;
    }

    /** A running vote whose time is over is stopped at its end. */
    private static void expire(JsonObject v, Call call) {
        if (v.get("status").getAsInt() != 1) {
            return;
        }
        int voices = 0;
        for (JsonObject b : ballots(call, v)) {
            voices += b.has("voting") ? 1 : 0;
        }
        long end = v.get("logStartDateL").getAsLong() + v.get("defaultPeriod").getAsLong() * 1000L
                + (voices >= v.get("votingNumber").getAsInt() ? v.get("delayPeriod").getAsLong() * 1000L : 0);
        if (System.currentTimeMillis() > end) {
            v.addProperty("status", 0);
            v.addProperty("logEndDateL", end);
        }
    }

    /** The sent fields; the periods come in minutes and are kept in seconds. */
    private static void write(Call call, JsonObject v) {
        for (String f : FIELDS) {
            if (call.param(f) != null) {
                v.add(f, call.store.typed("votes", f, call.param(f)));
            }
        }
        for (String f : new String[] {"defaultPeriod", "delayPeriod"}) {
            if (call.param(f) != null) {
                v.addProperty(f, number(call.param(f), 0) * 60);
            }
        }
    }

    private static JsonObject flag(String flag, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("flagMsg", "1".equals(flag) ? "success" : "failure");
        if (v != null) {
            o.add("votingId", v.get("votingId"));
        }
        return o;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
