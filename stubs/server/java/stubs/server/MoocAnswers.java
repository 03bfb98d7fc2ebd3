/*
 * Stand-in for the learning platform's back end (stubs/server): the MOOC answers that are computed
 * from several tables (the user's class and progress, the quiz key, the discussion threads).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The computed fields and answers of the MOOC routes (Routes.mooc). A user's course status row
 * names the class the user is in; the classes live in moocClasses, the opened resources in
 * moocProgress, the quiz key in moocPaperSubjects, the discussion posts in moocComments.
 */
final class MoocAnswers {

    /** Resource types that count as studied once opened: video, web page, document. */
    private static final String[] STUDY_TYPES = {"1", "2", "4"};

    private MoocAnswers() {
    }

    /** The classes of the status row's course. */
    static final Route.Fill CLASSES = (call, row) -> classes(call.store, text(row, "courseId"));

    /** The name of the class the status row's user is in. */
    static final Route.Fill CLASS_NAME = (call, row) -> {
        JsonObject c = find(call.store.table("moocClasses"), "clazzId", text(row, "clazzId"));
        return c == null ? "" : text(c, "className");
    };

    /** 1 where the user has opened the resource in the row's class, else 0. */
    static final Route.Fill RESOURCE_STATUS = (call, row) ->
            opened(call, text(row, "il_classId"), text(row, "il_resId")) ? 1 : 0;

    /** "1" once the user has opened every started video, page and document of the class. */
    static final Route.Fill COURSE_IS_PASS = (call, row) -> {
        String clazzId = text(row, "clazzId");
        int total = 0;
        int done = 0;
        for (JsonObject r : call.store.table("moocResources")) {
            if (clazzId.equals(text(r, "il_classId")) && isStudyType(text(r, "il_resType"))
                    && r.get("il_startTimeLong").getAsLong() <= System.currentTimeMillis()) {
                total++;
                done += opened(call, clazzId, text(r, "il_resId")) ? 1 : 0;
            }
        }
        return total > 0 && done == total ? "1" : "0";
    };

    /**
     * Enrols the user in the chosen class of the course: the class must be open for enrolment
     * (class status 2), the user's course state becomes "start studying" (3).
     */
    static final Route.Fill ENROL = (call, row) -> {
        JsonObject clazz = find(call.store.table("moocClasses"), "clazzId", call.param("il_classId"));
        JsonObject result = new JsonObject();
        JsonObject status = null;
        for (JsonObject s : call.store.table("moocCourseStatus")) {
            if (text(s, "courseId").equals(call.param("il_courseId")) && call.user != null
                    && call.user.equalsIgnoreCase(text(s, "w3Account"))) {
                status = s;
            }
        }
        if (clazz == null || status == null || !"2".equals(text(clazz, "clazzStatus"))
                || !text(clazz, "courseId").equals(call.param("il_courseId"))) {
            result.addProperty("flag", 0);
            result.addProperty("flagMsg", "0");
            return result;
        }
        status.add("clazzId", clazz.get("clazzId"));
        status.addProperty("clazzStatus", 3);
        clazz.addProperty("peopleCount", clazz.get("peopleCount").getAsInt() + 1);
        result.addProperty("flag", 1);
        result.addProperty("flagMsg", "1");
        return result;
    };

    /**
     * Keeps the answers of a quiz and hands back the answered subjects in the paper's order, each
     * with its options marked right ("1") or not, for the app to score.
     */
    static final Route.Fill QUIZ_RESULT = (call, row) -> {
        JsonObject answer = new JsonObject();
        answer.addProperty("w3Account", call.user);
        for (String p : new String[] {"paperId", "unitId", "clazzId", "sectionId", "courseId", "subjectId", "subjectType", "answerInfo"}) {
            answer.addProperty(p, call.param(p) == null ? "" : call.param(p));
        }
        answer.addProperty("createDate", Envelope.now());
        call.store.table("moocPaperAnswers").add(answer);
        JsonArray list = new JsonArray();
        List<String> ids = Arrays.asList(String.valueOf(call.param("subjectId")).split(";"));
        for (JsonObject s : call.store.table("moocPaperSubjects")) {
            if (text(s, "paperId").equals(call.param("paperId")) && ids.contains(text(s, "subjectId"))) {
                list.add(subject(s, true));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("flag", 1);
        result.add("list", list);
        return result;
    };

    /** The options of a subject as the JSON text the quiz reads, the right ones hidden. */
    static final Route.Fill QUIZ_OPTIONS = (call, row) -> options(row, false);

    /**
     * The discussion of a class, one category (0 discuss, 1 answer): one row per topic without
     * replies, else one row per reply carrying its topic; top topics first, then newest first.
     */
    static final Route.Fill COMMENTS = (call, row) -> {
        List<JsonObject> topics = new ArrayList<JsonObject>();
        List<JsonObject> posts = call.store.table("moocComments");
        for (JsonObject c : posts) {
            if ("1".equals(text(c, "il_isType")) && text(c, "il_classId").equals(call.param("il_classId"))
                    && text(c, "il_topicCategory").equals(call.param("il_topicCategory"))) {
                topics.add(c);
            }
        }
        topics.sort((a, b) -> {
            int top = text(b, "isTop").compareTo(text(a, "isTop"));
            return top != 0 ? top : Long.compare(b.get("commentId").getAsLong(), a.get("commentId").getAsLong());
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : topics) {
            List<JsonObject> replies = new ArrayList<JsonObject>();
            for (JsonObject c : posts) {
                if ("2".equals(text(c, "il_isType")) && text(c, "il_rattingId").equals(text(t, "commentId"))) {
                    replies.add(c);
                }
            }
            if (replies.isEmpty()) {
                rows.add(thread(call.store, t, null, 0));
            }
            for (JsonObject r : replies) {
                rows.add(thread(call.store, t, r, replies.size()));
            }
        }
        int page = Math.max(1, number(call.param("currentPage"), 1));
        int size = Math.max(1, number(call.param("pageSize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("flag", 1);
        result.addProperty("totalCount", rows.size());
        result.addProperty("currentPage", page);
        result.addProperty("pageSize", size);
        result.add("list", list);
        return result;
    };

    /**
     * A new topic (il_isType 1) or a reply (2, il_rattingId the topic, il_post_id the post replied
     * to or 0); flag 2 while the class has not begun.
     */
    static final Route.Fill ADD_COMMENT = (call, row) -> {
        JsonObject result = new JsonObject();
        JsonObject clazz = find(call.store.table("moocClasses"), "clazzId", call.param("il_classId"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (clazz != null && text(clazz, "classBeginDate").compareTo(today) > 0) {
            result.addProperty("flag", 2);
            return result;
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", call.store.nextId("moocComments", "commentId"));
        for (String p : new String[] {"il_classId", "il_courseId", "il_rattingId", "il_post_id", "il_isType", "il_rattingContent", "fromreplyUserId", "il_topicCategory"}) {
            c.addProperty(p, call.param(p) == null ? "" : call.param(p));
        }
        c.addProperty("w3Account", call.user);
        c.addProperty("sectionId", 0);
        c.addProperty("sectionName", "Class discussion");
        c.addProperty("teacherType", "0");
        c.addProperty("isTop", "0");
        c.addProperty("createDate", Envelope.now());
        call.store.table("moocComments").add(c);
        result.addProperty("flag", 1);
        return result;
    };

    private static JsonObject thread(Store store, JsonObject topic, JsonObject reply, int replies) {
        JsonObject o = new JsonObject();
        o.add("sectionId", topic.get("sectionId"));
        o.add("sectionName", topic.get("sectionName"));
        o.add("topicId", topic.get("commentId"));
        o.add("topicName", topic.get("il_rattingContent"));
        o.addProperty("topicUserId", userId(store, topic));
        o.addProperty("topicUser", userName(store, topic));
        o.addProperty("topicDate", date(topic));
        o.addProperty("replyCount", replies);
        o.add("teacherType", topic.get("teacherType"));
        o.add("isTop", topic.get("isTop"));
        if (reply != null) {
            o.add("postId", reply.get("commentId"));
            o.add("postContent", reply.get("il_rattingContent"));
            o.addProperty("postUserId", userId(store, reply));
            o.addProperty("postUser", userName(store, reply));
            o.addProperty("postDate", date(reply));
            o.add("postTeacherType", reply.get("teacherType"));
            JsonObject parent = find(store.table("moocComments"), "commentId", text(reply, "il_post_id"));
            if (parent != null && "2".equals(text(parent, "il_isType"))) {
                o.addProperty("parentUserid", userId(store, parent));
                o.addProperty("parentUser", userName(store, parent));
                o.add("parentContent", parent.get("il_rattingContent"));
            }
        }
        return o;
    }

    private static JsonArray classes(Store store, String courseId) {
        JsonArray a = new JsonArray();
        for (JsonObject c : store.table("moocClasses")) {
            if (courseId.equals(text(c, "courseId"))) {
                a.add(c);
            }
        }
        return a;
    }

    /** The options of a subject as JSON text: [{"optionId":..,"optionTitle":..,"isRightFlag":"0"|"1"}]. */
    private static String options(JsonObject subject, boolean marked) {
        JsonArray a = new JsonArray();
        for (JsonElement e : subject.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!marked) {
                o.addProperty("isRightFlag", "0");
            }
            a.add(o);
        }
        return a.toString();
    }

    private static JsonObject subject(JsonObject s, boolean marked) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"subjectId", "subjectType", "number", "subjectTitle"}) {
            o.add(f, s.get(f));
        }
        o.addProperty("optionInterfaceInfo", options(s, marked));
        return o;
    }

    private static boolean opened(Call call, String clazzId, String resId) {
        for (JsonObject p : call.store.table("moocProgress")) {
            if (call.user != null && call.user.equalsIgnoreCase(text(p, "w3Account"))
                    && clazzId.equals(text(p, "clazzId")) && resId.equals(text(p, "resId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStudyType(String type) {
        for (String t : STUDY_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static long userId(Store store, JsonObject post) {
        JsonObject u = store.user("w3Account", text(post, "w3Account"));
        return u == null ? 0 : Long.parseLong(text(u, "hu_userid"));
    }

    private static String userName(Store store, JsonObject post) {
        JsonObject u = store.user("w3Account", text(post, "w3Account"));
        return u == null ? text(post, "w3Account") : text(u, "userNameEN");
    }

    /** "yyyy-MM-dd HH:mm:ss" as the discussion shows it, "yyyy-MM-ddTHH:mm". */
    private static String date(JsonObject post) {
        String d = text(post, "createDate");
        return d.length() >= 16 ? d.substring(0, 10) + "T" + d.substring(11, 16) : d;
    }

    private static JsonObject find(List<JsonObject> rows, String field, String value) {
        for (JsonObject row : rows) {
            if (text(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String text(JsonObject row, String field) {
        return Store.text(row.get(field));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
