/*
 * Stand-in for the learning platform's back end (stubs/server): the computed answers of the books,
 * cases, circles and subscription endpoints (huawei.ilearning.apps), whose parsers read more than
 * one table or a top-level field the envelopes don't make.
 */
package stubs.server;

import com.google.gson.JsonArray;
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

    // ----- circles -----

    private static final String MEMBERS = "circleMembers";
    private static final String INVITES = "circleInvites";

    private static boolean is(JsonObject row, String field, String value) {
        return Store.text(row.get(field)).equalsIgnoreCase(value == null ? "" : value);
    }

    private static JsonObject first(Call call, String table, String field, String value) {
        for (JsonObject row : call.store.table(table)) {
            if (is(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    private static String userId(Call call, String account) {
        JsonObject u = call.store.user("w3Account", account);
        return u != null ? Store.text(u.get("hu_userid")) : "";
    }

    private static String userName(Call call, String account) {
        JsonObject u = call.store.user("w3Account", account);
        return u != null ? Store.text(u.get("userNameEN")) : account;
    }

    /** The user id of the account a request is made for (the answer of a new comment). */
    static final Route.Fill USER_ID = (call, row) -> userId(call, call.user);

    /** The user's membership row of a circle, or null. */
    private static JsonObject membership(Call call, String circleId, String account) {
        for (JsonObject m : call.store.table(MEMBERS)) {
            if (is(m, "circleId", circleId) && is(m, "w3Account", account)) {
                return m;
            }
        }
        return null;
    }

    private static int count(Call call, String circleId, String status) {
        int n = 0;
        for (JsonObject m : call.store.table(MEMBERS)) {
            if (is(m, "circleId", circleId) && is(m, "status", status)) {
                n++;
            }
        }
        return n;
    }

    /** A circle as the lists and the detail read it: the user's status 0 none, 1 member, 2 waiting for approval. */
    private static JsonObject circleRow(Call call, JsonObject c) {
        String id = Store.text(c.get("circleId"));
        JsonObject row = c.deepCopy();
        JsonObject m = membership(call, id, call.user);
        boolean admin = m != null && "1".equals(Store.text(m.get("isAdmin")));
        row.addProperty("status", m == null ? 0 : ("1".equals(Store.text(m.get("status"))) ? 1 : 2));
        row.addProperty("isAdmin", admin ? 1 : 0);
        row.addProperty("circleMemberId", m == null ? 0 : m.get("circleMemberId").getAsInt());
        row.addProperty("memberCount", count(call, id, "1"));
        row.addProperty("waitAppCount", admin ? count(call, id, "0") : 0);
        row.addProperty("itemType", 1);
        return row;
    }

    private static JsonObject ok() {
        return page(new ArrayList<JsonObject>(), 1, 0);
    }

    private static JsonObject refused(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("flagMsg", why);
        return o;
    }

    /**
     * The user's circles (aboutMe 1), with the pending invitations summed up in a first row
     * (itemType 2) on page 1; or all circles (aboutMe 0) with the user's status, by name.
     */
    static final Route.Fill CIRCLE_LIST = (call, none) -> {
        boolean mine = "1".equals(param(call, "aboutMe"));
        String word = param(call, "name").toLowerCase();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("circles")) {
            JsonObject row = circleRow(call, c);
            if (mine && row.get("status").getAsInt() != 1) {
                continue;
            }
            if (!word.isEmpty() && !Store.text(c.get("name")).toLowerCase().contains(word)) {
                continue;
            }
            rows.add(row);
        }
        int current = Math.max(1, number(param(call, "currentPage"), 1));
        JsonObject o = page(rows, current, number(param(call, "pageSize"), 0));
        List<JsonObject> pending = new ArrayList<JsonObject>();
        for (JsonObject i : call.store.table(INVITES)) {
            if (mine(call, i) && is(i, "inviteStatus", "0")) {
                pending.add(i);
            }
        }
        if (mine && current == 1 && !pending.isEmpty()) {
            JsonObject latest = pending.get(pending.size() - 1);
            JsonObject c = first(call, "circles", "circleId", Store.text(latest.get("circleId")));
            JsonObject summary = new JsonObject();
            summary.addProperty("itemType", 2);
            summary.addProperty("memberCount", pending.size());
            summary.addProperty("note", userName(call, Store.text(latest.get("inviter"))));
            summary.addProperty("name", c == null ? "" : Store.text(c.get("name")));
            JsonArray items = new JsonArray();
            items.add(summary);
            items.addAll(o.getAsJsonArray("items"));
            o.add("items", items);
        }
        return o;
    };

    /** The user's invitations, newest first: the circle, who invited, and the answer so far. */
    static final Route.Fill INVITE_LIST = (call, none) -> {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject i : call.store.table(INVITES)) {
            JsonObject c = first(call, "circles", "circleId", Store.text(i.get("circleId")));
            if (!mine(call, i) || c == null) {
                continue;
            }
            JsonObject row = circleRow(call, c);
            row.add("circleInviteId", i.get("circleInviteId"));
            row.add("isAdminInvite", i.get("isAdminInvite"));
            row.add("inviteStatus", i.get("inviteStatus"));
            row.addProperty("userId", userId(call, call.user));
            row.addProperty("note", userName(call, Store.text(i.get("inviter"))));
            rows.add(0, row);
        }
        return page(rows, Math.max(1, number(param(call, "currentPage"), 1)), number(param(call, "pageSize"), 0));
    };

    /** One circle with the user's status; an unknown one is refused. */
    static final Route.Fill FIND_CIRCLE = (call, none) -> {
        JsonObject c = first(call, "circles", "circleId", param(call, "circleId"));
        if (c == null) {
            return refused("no circle " + param(call, "circleId"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        rows.add(circleRow(call, c));
        return page(rows, 1, 0);
    };

    /** A new membership; public circles take the user at once (status 1), private ones wait for approval (0). */
    private static JsonObject addMember(Call call, String circleId, String account, boolean approved, boolean admin) {
        JsonObject m = membership(call, circleId, account);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("circleMemberId", call.store.nextId(MEMBERS, "circleMemberId"));
            m.addProperty("circleId", number(circleId, 0));
            m.addProperty("w3Account", account);
            call.store.table(MEMBERS).add(m);
        }
        m.addProperty("status", approved ? 1 : 0);
        m.addProperty("isAdmin", admin ? 1 : 0);
        return m;
    }

    /** Join (operType 0), invite others (1: userIds by user id, userAccounts by account), exit (2). */
    static final Route.Fill JOIN_CIRCLE = (call, none) -> {
        String circleId = param(call, "circleId");
        JsonObject c = first(call, "circles", "circleId", circleId);
        if (c == null) {
            return refused("no circle " + circleId);
        }
        String oper = param(call, "operType");
        if ("0".equals(oper)) {
            addMember(call, circleId, call.user, "1".equals(Store.text(c.get("isPublic"))), false);
        } else if ("2".equals(oper)) {
            call.store.table(MEMBERS).removeIf(m -> is(m, "circleId", circleId) && mine(call, m));
        } else if ("1".equals(oper)) {
            List<String> accounts = new ArrayList<String>();
            for (String id : param(call, "userIds").split(",")) {
                JsonObject u = call.store.user("hu_userid", id.trim());
                if (u != null) {
                    accounts.add(Store.text(u.get("w3Account")));
                }
            }
            for (String a : param(call, "userAccounts").split(",")) {
                if (!a.trim().isEmpty()) {
                    accounts.add(a.trim());
                }
            }
            for (String a : accounts) {
                JsonObject i = new JsonObject();
                i.addProperty("circleInviteId", call.store.nextId(INVITES, "circleInviteId"));
                i.addProperty("circleId", number(circleId, 0));
                i.addProperty("w3Account", a);
                i.addProperty("inviter", call.user);
                i.addProperty("isAdminInvite", number(param(call, "isAdmin"), 0));
                i.addProperty("inviteStatus", 0);
                call.store.table(INVITES).add(i);
            }
        } else {
            return refused("operType " + oper);
        }
        return ok();
    };

    /** Only the circle's manager dismisses it; its members and invitations go with it. */
    static final Route.Fill DISMISS_CIRCLE = (call, none) -> {
        String circleId = param(call, "circleId");
        JsonObject c = first(call, "circles", "circleId", circleId);
        if (c == null || !is(c, "managerCN", call.user)) {
            return refused("not the manager");
        }
        call.store.table("circles").remove(c);
        call.store.table(MEMBERS).removeIf(m -> is(m, "circleId", circleId));
        call.store.table(INVITES).removeIf(i -> is(i, "circleId", circleId));
        return ok();
    };

    /** The answer to an invitation: accepted (operType 1) makes the user a member, waiting for approval when a member's invitation to a private circle; refused (0). */
    static final Route.Fill ANSWER_INVITE = (call, none) -> {
        JsonObject i = first(call, INVITES, "circleInviteId", param(call, "circleInviteId"));
        if (i == null || !mine(call, i)) {
            return refused("no invitation " + param(call, "circleInviteId"));
        }
        String circleId = Store.text(i.get("circleId"));
        JsonObject c = first(call, "circles", "circleId", circleId);
        if ("1".equals(param(call, "operType"))) {
            i.addProperty("inviteStatus", 1);
            boolean approved = c != null && "1".equals(Store.text(c.get("isPublic"))) || "1".equals(Store.text(i.get("isAdminInvite")));
            addMember(call, circleId, call.user, approved, false);
        } else {
            i.addProperty("inviteStatus", -1);
        }
        return ok();
    };

    /** The manager approves (operType 1) or refuses (0) a request, or removes a member (2). */
    static final Route.Fill MANAGE_MEMBER = (call, none) -> {
        String circleId = param(call, "circleId");
        JsonObject me = membership(call, circleId, call.user);
        JsonObject m = first(call, MEMBERS, "circleMemberId", param(call, "circleMemberId"));
        if (me == null || !"1".equals(Store.text(me.get("isAdmin"))) || m == null || !is(m, "circleId", circleId)) {
            return refused("not the manager");
        }
        if ("1".equals(param(call, "operType"))) {
            m.addProperty("status", 1);
        } else {
            call.store.table(MEMBERS).remove(m);
        }
        return ok();
    };

    /** A member as the member list reads it. */
    private static JsonObject memberRow(Call call, JsonObject m) {
        String account = Store.text(m.get("w3Account"));
        JsonObject u = call.store.user("w3Account", account);
        JsonObject row = new JsonObject();
        row.add("circleMemberId", m.get("circleMemberId"));
        row.add("circleId", m.get("circleId"));
        row.add("status", m.get("status"));
        row.addProperty("userId", userId(call, account));
        row.addProperty("userName", account);
        row.addProperty("userW3AccountCN", account);
        row.addProperty("empNum", u != null ? Store.text(u.get("hu_employeenumber")) : "");
        row.addProperty("deptNameCN", u != null ? Store.text(u.get("deptName")) : "");
        row.addProperty("deptNameEN", u != null ? Store.text(u.get("deptName")) : "");
        row.addProperty("imageId", account);
        return row;
    }

    /** The members of circles (circleIds), only the approved ones when isApprove is 1. */
    static final Route.Fill MEMBER_LIST = (call, none) -> {
        List<String> ids = java.util.Arrays.asList(param(call, "circleIds").split(","));
        boolean approvedOnly = "1".equals(param(call, "isApprove"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : call.store.table(MEMBERS)) {
            if (ids.contains(Store.text(m.get("circleId"))) && (!approvedOnly || is(m, "status", "1"))) {
                rows.add(memberRow(call, m));
            }
        }
        return page(rows, Math.max(1, number(param(call, "currentPage"), 1)), number(param(call, "pageSize"), 0));
    };

    /** The user's friends who are not in the circle yet, by name. */
    static final Route.Fill FRIENDS = (call, none) -> {
        String circleId = param(call, "circleId");
        String word = param(call, "name").toLowerCase();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : call.store.table("friends")) {
            String account = Store.text(f.get("followingUserAccount"));
            if (!mine(call, f) || membership(call, circleId, account) != null
                    || (!word.isEmpty() && !Store.text(f.get("ename")).toLowerCase().contains(word))) {
                continue;
            }
            JsonObject row = f.deepCopy();
            row.remove("w3Account");
            row.addProperty("status", 0);
            rows.add(row);
        }
        return page(rows, 1, 0);
    };

    /**
     * The people a course can be shared to: the user's friends (state 0), or everyone in the
     * company directory whose name or account holds searchName (state 1); pages of pageSize.
     */
    static final Route.Fill SHARE_FRIENDS = (call, none) -> {
        String word = param(call, "searchName").toLowerCase();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if ("1".equals(param(call, "state"))) {
            for (JsonObject u : call.store.table("users")) {
                String account = Store.text(u.get("w3Account"));
                String names = (account + " " + Store.text(u.get("userNameEN")) + " " + Store.text(u.get("userNameZH"))).toLowerCase();
                if (!word.isEmpty() && names.contains(word) && !account.equalsIgnoreCase(call.user)) {
                    rows.add(person(u, account, null));
                }
            }
        } else {
            for (JsonObject f : call.store.table("friends")) {
                String account = Store.text(f.get("followingUserAccount"));
                if (mine(call, f)) {
                    rows.add(person(call.store.user("w3Account", account), account, f.get("deptName")));
                }
            }
        }
        return page(rows, Math.max(1, number(param(call, "currentPage"), 1)), number(param(call, "pageSize"), 0));
    };

    private static JsonObject person(JsonObject user, String account, JsonElement dept) {
        JsonObject row = new JsonObject();
        row.add("userId", user == null ? null : user.get("hu_userid"));
        row.add("cname", user == null ? null : user.get("userNameZH"));
        row.add("ename", user == null ? null : user.get("userNameEN"));
        row.addProperty("followingUserAccount", account);
        row.add("deptName", dept);
        return row;
    }

    /**
     * Shares a course (operType 3) to people, w3userIds "userId,account;..." (userId -1 when
     * unknown): one share per person, found by id, else by account.
     */
    static final Route.Fill SHARE_TO_PERSONS = (call, none) -> {
        List<JsonObject> shares = new ArrayList<JsonObject>();
        for (String person : param(call, "w3userIds").split(";")) {
            String[] idAndAccount = person.split(",", 2);
            JsonObject u = call.store.user("hu_userid", idAndAccount[0].trim());
            if (u == null && idAndAccount.length > 1) {
                u = call.store.user("w3Account", idAndAccount[1].trim());
            }
            if (u == null) {
                return refused("no such person: " + person);
            }
            JsonObject share = new JsonObject();
            share.addProperty("w3Account", call.user);
            share.add("toAccount", u.get("w3Account"));
            share.addProperty("sentAs", person.trim());
            for (String f : new String[] {"operType", "courseName", "courseType", "il_moocClazzId", "courseId"}) {
                share.addProperty(f, param(call, f));
            }
            share.addProperty("createDate", System.currentTimeMillis());
            shares.add(share);
        }
        for (JsonObject share : shares) {
            call.store.table("personShares").add(share);
        }
        return ok();
    };

    /** Creates a circle (circleId -1, the user its manager and first member) or saves the manager's changes to one. */
    static final Route.Fill SAVE_CIRCLE = (call, none) -> {
        String circleId = param(call, "circleId");
        if (circleId.isEmpty()) {
            return refused("no circleId");
        }
        JsonObject c;
        if ("-1".equals(circleId)) {
            c = new JsonObject();
            c.addProperty("circleId", call.store.nextId("circles", "circleId"));
            c.addProperty("managerCN", call.user);
            c.addProperty("imageId", 0);
            call.store.table("circles").add(c);
            addMember(call, Store.text(c.get("circleId")), call.user, true, true);
        } else {
            c = first(call, "circles", "circleId", circleId);
            if (c == null || !is(c, "managerCN", call.user)) {
                return refused("not the manager");
            }
            String manager = param(call, "managerCN");
            if (!manager.isEmpty() && !manager.equalsIgnoreCase(call.user)) {
                c.addProperty("managerCN", manager);
                addMember(call, circleId, manager, true, true);
                addMember(call, circleId, call.user, true, false);
            }
        }
        for (String f : new String[] {"name", "note", "tag"}) {
            if (call.param(f) != null) {
                c.addProperty(f, param(call, f));
            }
        }
        for (String f : new String[] {"isPublic", "clang"}) {
            if (call.param(f) != null) {
                c.addProperty(f, number(param(call, f), 0));
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonObject saved = new JsonObject();
        saved.add("circleId", c.get("circleId"));
        rows.add(saved);
        return page(rows, 1, 0);
    };

    /**
     * Shares a resource (operType 2) or publishes a post (1) with its pictures (fileData0..n) to
     * each circle of circleIds: one dynamic per circle.
     */
    static final Route.Fill SHARE_TO_CIRCLES = (call, none) -> {
        List<JsonObject> dynamics = call.store.table("dynamics");
        int pictures = 0;
        while (call.files.containsKey("fileData" + pictures)) {
            pictures++;
        }
        for (String circleId : param(call, "circleIds").split(",")) {
            if (circleId.trim().isEmpty()) {
                continue;
            }
            if (membership(call, circleId.trim(), call.user) == null) {
                return refused("not a member of " + circleId);
            }
            JsonObject d = new JsonObject();
            long id = call.store.nextId("dynamics", "itemId");
            d.addProperty("itemId", String.valueOf(id));
            d.addProperty("itemType", "2".equals(param(call, "operType")) ? 1 : 2);
            d.addProperty("shareCircleId", number(circleId, 0));
            d.addProperty("shareUserW3", call.user);
            d.addProperty("shareContent", param(call, "content"));
            d.addProperty("courseId", number(param(call, "courseId"), 0));
            d.addProperty("courseType", number(param(call, "courseType"), 0));
            d.addProperty("courseName", param(call, "courseName"));
            d.addProperty("il_moocClazzWeek", number(param(call, "il_moocClazzWeek"), 0));
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < pictures; i++) {
                images.append(i == 0 ? "" : ",").append(id).append('_').append(i);
            }
            d.addProperty("topicImageId", images.toString());
            d.addProperty("atUserIds", param(call, "circleMemberIds"));
            d.addProperty("shareDateL", System.currentTimeMillis());
            d.addProperty("visitCount", 0);
            d.addProperty("purview", 1);
            dynamics.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("flagMsg", "success");
        return o;
    };

    /** The comments of a dynamic (comments with no requestType on its itemId), newest first. */
    private static List<JsonObject> comments(Call call, String itemId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("oldComments")) {
            if (is(c, "targetId", itemId) && Store.text(c.get("requestType")).isEmpty()) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** Parse "yyyy-MM-dd HH:mm:ss" to ms; 0 when unreadable. */
    private static long millis(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The dynamics feed as flat rows, one per comment (or one with none), grouped by itemId:
     * the user's circles, or one circle (circleId), or one dynamic (topicId), with a text
     * (name); newest first. A page of pageSize dynamics has one more when a next page exists.
     */
    static final Route.Fill FEED = (call, none) -> {
        String circleId = param(call, "circleId");
        String topicId = param(call, "topicId");
        String word = param(call, "name").toLowerCase();
        List<JsonObject> picked = new ArrayList<JsonObject>();
        for (JsonObject d : call.store.table("dynamics")) {
            String dc = Store.text(d.get("shareCircleId"));
            if (!topicId.isEmpty() ? !is(d, "itemId", topicId)
                    : !circleId.isEmpty() ? !dc.equals(circleId)
                    : membership(call, dc, call.user) == null || !is(membership(call, dc, call.user), "status", "1")) {
                continue;
            }
            if (!word.isEmpty() && !(Store.text(d.get("shareContent")) + " " + Store.text(d.get("courseName"))).toLowerCase().contains(word)) {
                continue;
            }
            picked.add(d);
        }
        picked.sort((a, b) -> Long.compare(b.get("shareDateL").getAsLong(), a.get("shareDateL").getAsLong()));
        int size = Math.max(1, number(param(call, "pageSize"), 10));
        int from = Math.min(picked.size(), (Math.max(1, number(param(call, "currentPage"), 1)) - 1) * size);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject d : picked.subList(from, Math.min(picked.size(), from + size + 1))) {
            String itemId = Store.text(d.get("itemId"));
            JsonObject base = d.deepCopy();
            String author = Store.text(d.get("shareUserW3"));
            JsonObject circle = first(call, "circles", "circleId", Store.text(d.get("shareCircleId")));
            base.addProperty("shareUserCN", userName(call, author));
            base.addProperty("shareUserId", userId(call, author));
            base.addProperty("shareCircleName", circle == null ? "" : Store.text(circle.get("name")));
            base.addProperty("shareCircleImageId", circle == null ? "" : Store.text(circle.get("imageId")));
            base.addProperty("currentDateL", System.currentTimeMillis());
            StringBuilder praisers = new StringBuilder();
            int praises = 0;
            for (JsonObject a : call.store.table("acclaims")) {
                if (is(a, "targetId", itemId) && (is(a, "requestType", "20") || is(a, "requestType", "21")) && is(a, "action", "1")) {
                    praisers.append(praises++ == 0 ? "" : ",").append(Store.text(a.get("w3Account")));
                }
            }
            base.addProperty("praiseUserCN", praisers.toString());
            base.addProperty("praiseCount", praises);
            List<JsonObject> cs = comments(call, itemId);
            if (cs.isEmpty()) {
                rows.add(base);
            }
            for (JsonObject c : cs) {
                JsonObject row = base.deepCopy();
                String by = Store.text(c.get("w3Account"));
                row.add("rattingId", c.get("rattingId"));
                row.addProperty("content", Store.text(c.get("contentDesc")));
                row.addProperty("createUserId", userId(call, by));
                row.addProperty("ratingW3Account", by);
                row.addProperty("rattingImageId", by);
                row.addProperty("rattingDateL", millis(Store.text(c.get("rattingDate"))));
                JsonObject parent = first(call, "oldComments", "rattingId", Store.text(c.get("parentId")));
                if (parent != null && !"0".equals(Store.text(c.get("parentId")))) {
                    row.addProperty("parContent", Store.text(parent.get("contentDesc")));
                    row.addProperty("parRattingW3Account", Store.text(parent.get("w3Account")));
                    row.addProperty("parCreateUserId", userId(call, Store.text(parent.get("w3Account"))));
                }
                rows.add(row);
            }
        }
        JsonObject o = page(rows, 1, 0);
        o.addProperty("currentPage", Math.max(1, number(param(call, "currentPage"), 1)));
        o.addProperty("hasCircle", hasCircle(call));
        return o;
    };

    /** The author removes a dynamic. */
    static final Route.Fill DELETE_DYNAMIC = (call, none) -> {
        JsonObject d = first(call, "dynamics", "itemId", param(call, "topicId"));
        if (d == null || !is(d, "shareUserW3", call.user)) {
            return refused("not the author");
        }
        call.store.table("dynamics").remove(d);
        return ok();
    };

    /** The author removes a comment of a dynamic. */
    static final Route.Fill DELETE_COMMENT = (call, none) -> {
        JsonObject c = first(call, "oldComments", "rattingId", param(call, "circlePostId"));
        if (c == null || !mine(call, c)) {
            return refused("not the author");
        }
        call.store.table("oldComments").remove(c);
        return ok();
    };

    // ----- books -----

    /** Whether the book is on the user's shelf. */
    private static int onShelf(Call call, String bookId) {
        for (JsonObject b : call.store.table("myBooks")) {
            if (mine(call, b) && is(b, "bookId", bookId)) {
                return 1;
            }
        }
        return 0;
    }

    private static JsonObject bookRow(Call call, JsonObject b) {
        JsonObject row = b.deepCopy();
        row.addProperty("isAdd", onShelf(call, Store.text(b.get("bookId"))));
        return row;
    }

    /** The book store by title, each book marked isAdd when on the user's shelf; hasCircle for sharing. */
    static final Route.Fill BOOK_LIST = (call, none) -> {
        String word = param(call, "bookTitle").toLowerCase();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : call.store.table("books")) {
            if (word.isEmpty() || Store.text(b.get("bookTitle")).toLowerCase().contains(word)) {
                rows.add(bookRow(call, b));
            }
        }
        JsonObject o = page(rows, Math.max(1, number(param(call, "currentPage"), 1)), number(param(call, "pageSize"), 0));
        o.addProperty("hasCircle", hasCircle(call));
        return o;
    };

    /** One book; an unknown id is refused. */
    static final Route.Fill BOOK_DETAIL = (call, none) -> {
        JsonObject b = first(call, "books", "bookId", param(call, "bookId"));
        if (b == null) {
            return refused("no book " + param(call, "bookId"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        rows.add(bookRow(call, b));
        JsonObject o = page(rows, 1, 0);
        o.addProperty("hasCircle", hasCircle(call));
        return o;
    };

    /** The user's shelf: the books with the user's reading progress (readRate), newest first. */
    static final Route.Fill SHELF = (call, none) -> {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : call.store.table("myBooks")) {
            JsonObject b = first(call, "books", "bookId", Store.text(s.get("bookId")));
            if (mine(call, s) && b != null) {
                JsonObject row = b.deepCopy();
                row.addProperty("cover", Store.text(b.get("cover")));
                row.addProperty("attachmentId", Store.text(b.get("attachmentId")));
                row.add("readRate", s.get("readRate"));
                rows.add(0, row);
            }
        }
        JsonObject o = page(rows, Math.max(1, number(param(call, "currentPage"), 1)), number(param(call, "pageSize"), 0));
        o.addProperty("hasCircle", hasCircle(call));
        return o;
    };

    /** A book put on the shelf (operType 1) or taken off it (0); the answer names the book. */
    static final Route.Fill MANAGE_SHELF = (call, none) -> {
        String bookId = param(call, "bookId");
        if (first(call, "books", "bookId", bookId) == null) {
            return refused("no book " + bookId);
        }
        List<JsonObject> shelf = call.store.table("myBooks");
        if ("1".equals(param(call, "operType"))) {
            if (onShelf(call, bookId) == 0) {
                JsonObject s = new JsonObject();
                s.addProperty("w3Account", call.user);
                s.addProperty("bookId", number(bookId, 0));
                s.addProperty("readRate", 0);
                shelf.add(s);
            }
        } else {
            shelf.removeIf(s -> mine(call, s) && is(s, "bookId", bookId));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonObject named = new JsonObject();
        named.addProperty("bookId", number(bookId, 0));
        rows.add(named);
        return page(rows, 1, 0);
    };
}
