/*
 * Stand-in for the learning platform's back end (stubs/server): the answers of the old UI's
 * endpoints (com.huawei.it.ilearning.android) whose parsers read a shape the envelopes don't make:
 * counts, the browse history grouped by day, exam and practice scoring, the push channel.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OldUiShapes {

    private OldUiShapes() {
    }

    private static boolean mine(Call call, JsonObject row) {
        return call.user != null && call.user.equalsIgnoreCase(Store.text(row.get("w3Account")));
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("flag", "1");
        o.addProperty("flagMsg", "success");
        return o;
    }

    /**
     * The counts of the user centre: unread messages, unread replies to the user's comments and
     * the user's name (msgImpl@@getMessageNewCount).
     */
    static final Route.Shape MESSAGE_COUNTS = (call, store, answer) -> {
        int messages = 0;
        for (JsonObject m : store.table("messages")) {
            if (mine(call, m) && !"1".equals(Store.text(m.get("isRead")))) {
                messages++;
            }
        }
        int replies = 0;
        for (JsonObject c : store.table("oldComments")) {
            if (call.user != null && call.user.equalsIgnoreCase(Store.text(c.get("parRattingW3Account")))
                    && !"1".equals(Store.text(c.get("isRead")))) {
                replies++;
            }
        }
        JsonObject user = store.user("w3Account", call.user);
        JsonObject o = new JsonObject();
        o.addProperty("msgCount", String.valueOf(messages));
        o.addProperty("rattingCount", String.valueOf(replies));
        o.addProperty("waitAppCount", "0");
        o.addProperty("name", user == null ? "" : Store.text(user.get("userNameEN")));
        return o;
    };

    /**
     * The browse history of a page grouped by visit day, newest first:
     * {flag, flagMsg, totalCount, totalPage, today, yesterday, pxList:[day..], day:[rows]}.
     */
    static final Route.Shape HISTORY = (call, store, answer) -> {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        JsonObject o = ok();
        o.add("totalCount", answer.get("totalCount"));
        o.add("totalPage", answer.get("totalPage"));
        o.addProperty("today", day.format(new Date(now)));
        o.addProperty("yesterday", day.format(new Date(now - 24L * 3600 * 1000)));
        Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
        for (JsonElement e : answer.getAsJsonArray("items")) {
            String d = Store.text(e.getAsJsonObject().get("VISTDATE"));
            if (!days.containsKey(d)) {
                days.put(d, new JsonArray());
            }
            days.get(d).add(e);
        }
        JsonArray names = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            names.add(d.getKey());
            o.add(d.getKey(), d.getValue());
        }
        o.add("pxList", names);
        return o;
    };

    /** Deletes one visit (targetId and targetType) or, without them, all of the user's visits. */
    static final Route.Shape DELETE_HISTORY = (call, store, answer) -> {
        String id = call.param("targetId");
        String type = call.param("targetType");
        Iterator<JsonObject> it = store.table("browseHistory").iterator();
        while (it.hasNext()) {
            JsonObject row = it.next();
            boolean hit = id == null || (id.equals(Store.text(row.get("COURSEID")))
                    && (type == null || type.equals(Store.text(row.get("MTYPE")))));
            if (mine(call, row) && hit) {
                it.remove();
            }
        }
        return ok();
    };

    /**
     * Scores the answers just added to examResults against the paper of the exam (examPapers,
     * options with isRightFlag 1 are right): a subject counts when its chosen options are exactly
     * the right ones. Writes the score into the result and the user's exam (attend, maxMark,
     * markList) and answers the result the result screen reads.
     */
    static final Route.Shape EXAM_SCORE = (call, store, answer) -> {
        String examId = call.param("subjectVO.examId");
        JsonObject paper = find(store.table("examPapers"), "examId", examId);
        JsonObject exam = null;
        for (JsonObject e : store.table("exams")) {
            if (mine(call, e) && Store.text(e.get("examId")).equals(examId)) {
                exam = e;
            }
        }
        return score(store, "examResults", paper == null ? null : paper.getAsJsonArray("examContent"),
                call.param("subjectVO.subjectsId"), call.param("subjectVO.optionsId"), exam);
    };

    /** The same scoring for a practice (practises, practiseContent). */
    static final Route.Shape PRACTISE_SCORE = (call, store, answer) -> {
        JsonObject practise = find(store.table("practises"), "practiseId", call.param("practiseVO.practiseId"));
        return score(store, "practiseResults", practise == null ? null : practise.getAsJsonArray("practiseContent"),
                call.param("practiseVO.subjectsId"), call.param("practiseVO.optionsId"), practise);
    };

    /**
     * The asking user's learning state of a course: the highest finishState of the user's visit
     * logs of it (writeLog: 2 in progress, 3 learned), 1 (not started) without one.
     */
    static final Route.Fill FINISH_STATE = finishState("courseId");

    /** The same of a micro-video (videoFiles), whose visit logs name its lerningInfoId (VideoDetail). */
    static final Route.Fill VIDEO_STATE = finishState("lerningInfoId");

    /** A video folder's learning state: the highest of its videos', 1 without one. */
    static final Route.Fill FOLDER_STATE = (call, row) -> {
        int state = 1;
        for (JsonObject v : Routes.rows(call, "videoFiles", "videoFolderId", Store.text(row.get("videoFolderId")))) {
            state = Math.max(state, (Integer) VIDEO_STATE.value(call, v));
        }
        return state;
    };

    private static Route.Fill finishState(String idField) {
        return (call, row) -> {
            int state = 1;
            for (JsonObject v : call.store.table("visitLogs")) {
                String s = Store.text(v.get("finishState"));
                if (mine(call, v) && Store.text(v.get("targetId")).equals(Store.text(row.get(idField))) && s.matches("[0-9]+")) {
                    state = Math.max(state, Integer.parseInt(s));
                }
            }
            return state;
        };
    }

    /**
     * The favourites list: a favourite holds the target's id and type; its title, picture,
     * author, size and counts come from the course it names (oldCourses).
     */
    static final Route.Shape FAVORITES = (call, store, answer) -> {
        for (JsonElement e : answer.getAsJsonArray("items")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject c = find(store.table("oldCourses"), "courseId", Store.text(f.get("targetId")));
            if (c != null && !f.has("targetTitle")) {
                f.add("targetTitle", c.get("title"));
                f.add("swImageId", c.get("imageId"));
                f.add("author", c.get("teacher"));
                f.add("courseType", c.get("type"));
                f.add("courseTime", c.get("courseTime"));
                // In KB (the course's fileSize is in bytes), but in MB for a video (tagetType 3), as the adapter reads it.
                f.addProperty("fileSize", "3".equals(Store.text(f.get("tagetType"))) ? Store.text(c.get("fileSizeMB"))
                        : String.valueOf(c.get("fileSize").getAsLong() / 1024.0));
                f.add("visitCount", c.get("viewCount"));
                f.add("downCount", c.get("downloadCount"));
                f.addProperty("finishState", (Integer) FINISH_STATE.value(call, c));
                f.add("purview", c.get("purview"));
            }
        }
        return answer;
    };

    /**
     * My comments (loadRattingListV2 with aboutMe=1): the user's own comments and the replies to
     * them, on one page.
     */
    static final Route.Shape ABOUT_ME = (call, store, answer) -> {
        JsonArray rows = new JsonArray();
        for (JsonElement e : answer.getAsJsonArray("items")) {
            JsonObject c = e.getAsJsonObject();
            if (mine(call, c) || (call.user != null && call.user.equalsIgnoreCase(Store.text(c.get("parRattingW3Account"))))) {
                rows.add(c);
            }
        }
        answer.add("items", rows);
        answer.addProperty("totalCount", rows.size());
        answer.addProperty("totalPage", rows.size() == 0 ? 0 : 1);
        return answer;
    };

    /**
     * A comment just stored (addRatting) carries its poster's user id (createUserId) and account
     * (its author), as the seeded ones do, which a reply to it names, and the course its targetId
     * names (oldCourses), so my comments list it under it; a reply (with the parentId of a comment)
     * carries, as the platform's do, the account and words of the comment it answers and that
     * comment's course.
     */
    static final Route.Shape REPLY = (call, store, answer) -> {
        List<JsonObject> rows = store.table("oldComments");
        JsonObject parent = find(rows, "rattingId", call.param("parentId"));
        JsonObject course = find(store.table("oldCourses"), "courseId", call.param("targetId"));
        JsonObject reply = rows.get(rows.size() - 1);
        reply.addProperty("createUserId", (String) AppsAnswers.USER_ID.value(call, reply));
        reply.addProperty("ratingW3Account", call.user);
        if (parent != null) {
            reply.add("parRattingW3Account", parent.get("w3Account"));
            reply.add("parContent", parent.get("contentDesc"));
            for (String f : new String[] {"courseId", "courseTitle", "courseType"}) {
                if (parent.has(f)) {
                    reply.add(f, parent.get(f));
                }
            }
        } else if (course != null) {
            reply.add("courseId", course.get("courseId"));
            reply.add("courseTitle", course.get("title"));
            reply.add("courseType", course.get("type"));
        }
        return answer;
    };

    /**
     * A listed comment (loadRattingListV2) carries the account and words of the comment it answers
     * (its parentId), as REPLY stores them for a new reply, and the number of its replies.
     */
    static Route.Fill parent(String field) {
        return (call, row) -> {
            JsonObject parent = find(call.store.table("oldComments"), "rattingId", Store.text(row.get("parentId")));
            return parent == null ? "" : Store.text(parent.get(field));
        };
    }

    static final Route.Fill REPLY_COUNT = (call, row) -> Routes.rows(call, "oldComments", "parentId", Store.text(row.get("rattingId"))).size();

    /** A course's detail carries at the top level whether the course takes star ratings (isRatting). */
    static final Route.Shape RATTING_OPEN = (call, store, answer) -> {
        JsonArray items = answer.getAsJsonArray("items");
        if (items != null && items.size() > 0 && items.get(0).getAsJsonObject().has("isRatting")) {
            answer.add("isRatting", items.get(0).getAsJsonObject().get("isRatting"));
        }
        return answer;
    };

    /**
     * The counts above a target's comments (loadRattingListV2): likes and dislikes are the
     * target's own counts (oldCourses; oldTopics for requestType 11, videoFolders for 12) plus
     * the ones sent (acclaims: a user's last action 1 of
     * commentaryType 0 like, 1 dislike); the stars are the ratings sent (oldRatings), isGrade the
     * user's own or -1; hasRating 1 when the user has commented on the target.
     */
    static final Route.Shape COMMENT_COUNTS = (call, store, answer) -> {
        String target = call.param("targetId");
        String type = call.param("requestType");
        JsonObject course = "11".equals(type) ? find(store.table("oldTopics"), "areaId", target)
                : "12".equals(type) ? find(store.table("videoFolders"), "videoFolderId", target) : find(store.table("oldCourses"), "courseId", target);
        int[] likes = {0, 0};
        int[] userLikes = {0, 0};
        if (course != null) {
            likes[0] = course.get("acclaimNumber").getAsInt();
            likes[1] = course.get("trampleNumber").getAsInt();
        }
        for (JsonObject a : store.table("acclaims")) {
            if (Store.text(a.get("targetId")).equals(target) && Store.text(a.get("requestType")).equals(type)
                    && "1".equals(Store.text(a.get("action")))) {
                int kind = "1".equals(Store.text(a.get("commentaryType"))) ? 1 : 0;
                likes[kind]++;
                if (mine(call, a)) {
                    userLikes[kind] = 1;
                }
            }
        }
        int users = 0;
        int stars = 0;
        int grade = -1;
        for (JsonObject r : store.table("oldRatings")) {
            if (Store.text(r.get("targetId")).equals(target) && Store.text(r.get("requestType")).equals(type)) {
                users++;
                stars += r.get("rating").getAsInt();
                if (mine(call, r)) {
                    grade = r.get("rating").getAsInt();
                }
            }
        }
        int commented = 0;
        for (JsonObject c : store.table("oldComments")) {
            if (mine(call, c) && Store.text(c.get("targetId")).equals(target)) {
                commented = 1;
            }
        }
        answer.addProperty("acclaimNumber", likes[0]);
        answer.addProperty("trampleNumber", likes[1]);
        answer.addProperty("userAcclaim", userLikes[0]);
        answer.addProperty("userTrample", userLikes[1]);
        answer.addProperty("userCount", users);
        answer.addProperty("rattingCount", stars);
        answer.addProperty("isGrade", grade);
        answer.addProperty("hasRating", commented);
        return answer;
    };

    /**
     * A topic's sections for getTopicListV2, which lists one row per course: the section's fields
     * (title, counts, finish percentage) with the course's (Course.wrapTopic2 merges rows of one
     * section title). getTopicList keeps the sections with their nested courseList; records that
     * are already course rows go out as they are.
     */
    static final Route.Shape TOPIC_ROWS = (call, store, answer) -> {
        JsonArray rows = new JsonArray();
        for (JsonElement e : answer.getAsJsonArray("items")) {
            JsonObject section = e.getAsJsonObject();
            if (!section.has("courseList")) {
                rows.add(section); // already one row per course
                continue;
            }
            for (JsonElement c : section.getAsJsonArray("courseList")) {
                JsonObject row = c.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> f : section.entrySet()) {
                    if (!"courseList".equals(f.getKey())) {
                        row.add(f.getKey(), f.getValue());
                    }
                }
                rows.add(row);
            }
        }
        answer.add("items", rows);
        return answer;
    };

    /** A video folder's videos with the folder's title and cover at the top level (pImageId). */
    static final Route.Shape VIDEO_DETAIL = (call, store, answer) -> {
        JsonObject folder = find(store.table("videoFolders"), "videoFolderId", call.param("videoFolderId"));
        if (folder != null) {
            answer.add("title", folder.get("videoFolderTitle"));
            answer.add("pImageId", folder.get("swImageId"));
        }
        return answer;
    };

    /** Stars, likes and the user's finish state of the courses named in the courseIds list (CSV). */
    static final Route.Shape RATING_AND_STATE = (call, store, answer) -> {
        JsonArray items = new JsonArray();
        String ids = call.param("courseIds");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject c = find(store.table("oldCourses"), "courseId", id.trim());
            if (c != null) {
                JsonObject item = new JsonObject();
                item.addProperty("courseId", id.trim());
                item.add("courseType", c.get("type"));
                item.add("star", c.get("star"));
                item.add("acclaimNumber", c.get("acclaimNumber"));
                item.add("trampleNumber", c.get("trampleNumber"));
                item.addProperty("finishState", (Integer) FINISH_STATE.value(call, c));
                item.addProperty("isNew", 0);
                item.addProperty("taskState", 1);
                items.add(item);
            }
        }
        answer.add("items", items);
        return answer;
    };

    /**
     * The home find page carries the modules the server hides (hidModule, e.g. "case") and the
     * operation-report switch (logSwitch "1" on), from the homeSwitches record.
     */
    static final Route.Shape HOME_SWITCHES = (call, store, answer) -> {
        List<JsonObject> rows = store.table("homeSwitches");
        if (!rows.isEmpty()) {
            answer.add("hidModule", rows.get(0).get("hidModule"));
            answer.add("logSwitch", rows.get(0).get("logSwitch"));
        }
        return answer;
    };

    private static JsonObject find(List<JsonObject> rows, String field, String value) {
        for (JsonObject row : rows) {
            if (Store.text(row.get(field)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject score(Store store, String results, JsonArray categories, String subjectsText,
            String optionsText, JsonObject target) {
        List<String> subjects = Arrays.asList(subjectsText == null ? new String[0] : subjectsText.split(";"));
        String[] options = optionsText == null ? new String[0] : optionsText.split(";", -1);
        double score = 0;
        double full = 0;
        int right = 0;
        int wrong = 0;
        int unknown = 0;
        for (int c = 0; categories != null && c < categories.size(); c++) {
            JsonObject category = categories.get(c).getAsJsonObject();
            JsonArray content = category.getAsJsonArray("content");
            for (int s = 0; content != null && s < content.size(); s++) {
                JsonObject subject = content.get(s).getAsJsonObject();
                double points = subject.has("subjectScore") ? subject.get("subjectScore").getAsDouble()
                        : category.get("subjectScore").getAsDouble();
                full += points;
                int at = subjects.indexOf(Store.text(subject.get("subjectId")));
                String chosen = at >= 0 && at < options.length ? options[at] : "-1";
                if (chosen.isEmpty() || "-1".equals(chosen)) {
                    unknown++;
                    continue;
                }
                Set<String> want = new HashSet<String>();
                for (JsonElement o : subject.getAsJsonArray("subjectContent")) {
                    if ("1".equals(Store.text(o.getAsJsonObject().get("isRightFlag")))) {
                        want.add(Store.text(o.getAsJsonObject().get("optionId")));
                    }
                }
                if (want.equals(new HashSet<String>(Arrays.asList(chosen.split(","))))) {
                    right++;
                    score += points;
                } else {
                    wrong++;
                }
            }
        }
        double pass = target != null && target.has("passMark") ? target.get("passMark").getAsDouble() : full * 0.6;
        double max = score;
        if (target != null) {
            if (target.has("maxMark")) {
                max = Math.max(max, target.get("maxMark").getAsDouble());
            }
            target.addProperty("maxMark", max);
            target.addProperty("attend", (target.has("attend") ? target.get("attend").getAsInt() : 0) + 1);
            JsonArray marks = target.has("markList") ? target.getAsJsonArray("markList") : new JsonArray();
            marks.add(String.valueOf(score));
            target.add("markList", marks);
        }
        List<JsonObject> rows = store.table(results);
        JsonObject row = rows.isEmpty() ? new JsonObject() : rows.get(rows.size() - 1);
        row.addProperty("course", score);
        JsonObject o = new JsonObject();
        o.addProperty("course", String.valueOf(score));
        o.addProperty("maxMark", String.valueOf(max));
        o.addProperty("passScore", String.valueOf(pass));
        o.addProperty("passMark", score >= pass ? "yes" : "no");
        o.addProperty("fullMark", String.valueOf(target != null && target.has("fullMark") ? target.get("fullMark").getAsDouble() : full));
        o.addProperty("exactitude", String.valueOf(right));
        o.addProperty("error", String.valueOf(wrong));
        o.addProperty("unknown", String.valueOf(unknown));
        return o;
    }

    /** The push channel: the user's messages not handed out yet, marked handed out. */
    static final Route.Shape PUSH_NEW = (call, store, answer) -> {
        JsonArray items = new JsonArray();
        List<JsonObject> sent = new ArrayList<JsonObject>();
        for (JsonObject m : store.table("pushMessages")) {
            if (mine(call, m) && !"1".equals(Store.text(m.get("delivered")))) {
                JsonObject item = new JsonObject();
                item.add("aps", m.get("aps"));
                items.add(item);
                sent.add(m);
            }
        }
        for (JsonObject m : sent) {
            m.addProperty("delivered", 1);
        }
        JsonObject o = ok();
        o.add("items", items);
        return o;
    };
}
