/*
 * Stand-in for the learning platform's back end (stubs/server): the computed answers of the V2
 * course and exam endpoints (com.huawei.it.ilearning.course, exam): a course's sections with the
 * user's progress, favourites, related courses, practice and exam papers, scoring, countdown and
 * the saved answers of an exam in progress.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CourseExams {

    private CourseExams() {
    }

    private static boolean mine(Call call, JsonObject row) {
        return call.user != null && call.user.equalsIgnoreCase(Store.text(row.get("w3Account")));
    }

    private static JsonObject first(Call call, String table, String field, String value) {
        List<JsonObject> hits = Routes.rows(call, table, field, value);
        return hits.isEmpty() ? null : hits.get(0);
    }

    // ----- courses -----

    /** Whether the user learned the section (course/insertCourseProcess wrote it). */
    private static boolean learned(Call call, String courseId, String sectionId) {
        for (JsonObject l : Routes.rows(call, "sectionsLearned", "courseId", courseId)) {
            if (mine(call, l) && Store.text(l.get("sectionId")).equals(sectionId)) {
                return true;
            }
        }
        return false;
    }

    /** The sections of a course, folders ("dir") with their children, each marked learned or not. */
    static final Route.Fill SECTIONS = (call, row) -> {
        JsonArray sections = row.getAsJsonArray("sectionList").deepCopy();
        String courseId = Store.text(row.get("courseId"));
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("islearned", learned(call, courseId, Store.text(s.get("sectionId"))) ? 1 : 0);
            if (s.has("subSectionList")) {
                for (JsonElement c : s.getAsJsonArray("subSectionList")) {
                    JsonObject sub = c.getAsJsonObject();
                    sub.addProperty("islearned", learned(call, courseId, Store.text(sub.get("sectionId"))) ? 1 : 0);
                }
            }
        }
        return sections;
    };

    /** The playable sections (not folders) of a course, all or only the learned ones. */
    private static int count(Call call, JsonObject row, boolean onlyLearned) {
        int n = 0;
        for (JsonElement e : (JsonArray) SECTIONS.value(call, row)) {
            JsonObject s = e.getAsJsonObject();
            List<JsonElement> all = new ArrayList<JsonElement>();
            all.add(s);
            if (s.has("subSectionList")) {
                s.getAsJsonArray("subSectionList").forEach(all::add);
            }
            for (JsonElement a : all) {
                JsonObject o = a.getAsJsonObject();
                if (!"dir".equals(Store.text(o.get("resourceType"))) && (!onlyLearned || o.get("islearned").getAsInt() == 1)) {
                    n++;
                }
            }
        }
        return n;
    }

    static final Route.Fill SECTION_COUNT = (call, row) -> count(call, row, false);

    static final Route.Fill LEARNED_COUNT = (call, row) -> count(call, row, true);

    /** A course favourite's progress in percent: its learned sections of all, as the contents count them. */
    static final Route.Fill FAVORITE_GUAGE = (call, row) -> {
        JsonObject course = "1".equals(Store.text(row.get("type"))) ? first(call, "courseDetails", "courseId", Store.text(row.get("relationId"))) : null;
        return course == null ? row.get("courseGuage") : count(call, course, true) * 100 / count(call, course, false);
    };

    /** favoriteservice/whetherOrNotFavorite: the user's favourite of a course (type 1) or exam (4). */
    static final Route.Fill FAVORITE = (call, row) -> {
        JsonObject o = new JsonObject();
        o.addProperty("favorite", favourite(call, call.param("relationId"), call.param("type")));
        return o;
    };

    private static boolean favourite(Call call, String relationId, String type) {
        for (JsonObject f : Routes.rows(call, "favorites", "relationId", relationId)) {
            if (mine(call, f) && Store.text(f.get("type")).equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** An exam's favourite as its detail carries it, "true" or "false". */
    static final Route.Fill EXAM_FAVORITE = (call, row) -> String.valueOf(favourite(call, Store.text(row.get("examinationId")), "4"));

    /**
     * favoriteservice/addFavorite: the user's favourite of a course (type 1) or exam (4), with the
     * name and picture that the favourites list shows; adding twice keeps one.
     */
    static final Route.Fill ADD_FAVORITE = (call, row) -> {
        String id = call.param("relationId");
        String type = call.param("type");
        for (JsonObject f : Routes.rows(call, "favorites", "relationId", id)) {
            if (mine(call, f) && Store.text(f.get("type")).equals(type)) {
                return f;
            }
        }
        JsonObject course = "4".equals(type) ? first(call, "examInfos", "examinationId", id) : first(call, "courseDetails", "courseId", id);
        if (course == null) {
            return null;
        }
        JsonObject f = new JsonObject();
        f.addProperty("favoriteId", call.store.nextId("favorites", "favoriteId"));
        f.addProperty("w3Account", call.user);
        f.add("type", call.store.typed("favorites", "type", type));
        f.add("relationId", call.store.typed("favorites", "relationId", id));
        f.addProperty("relationName", Store.text(course.get("4".equals(type) ? "examinationName" : "courseName")));
        f.addProperty("relationPicId", Store.text(course.get("cover")));
        f.addProperty("courseGuage", 0.0);
        f.addProperty("createDate", Envelope.now());
        call.store.table("favorites").add(f);
        return f;
    };

    private static Set<String> keywords(JsonObject course) {
        Set<String> words = new HashSet<String>();
        for (String w : Store.text(course.get("keyword")).split("，")) {
            if (!w.trim().isEmpty()) {
                words.add(w.trim());
            }
        }
        return words;
    }

    /** course/searchCourseName: the other courses that share a keyword with the course. */
    static final Route.Fill RELATED = (call, row) -> {
        JsonArray out = new JsonArray();
        JsonObject course = first(call, "courseDetails", "courseId", call.param("courseId"));
        if (course == null) {
            return out;
        }
        Set<String> words = keywords(course);
        for (JsonObject other : call.store.table("courseDetails")) {
            Set<String> shared = keywords(other);
            shared.retainAll(words);
            if (other != course && !shared.isEmpty()) {
                JsonObject o = new JsonObject();
                o.add("docId", other.get("courseId"));
                o.add("dreTitle", other.get("courseName"));
                o.add("cover", other.get("cover"));
                o.add("hotNum", other.get("printCount"));
                out.add(o);
            }
        }
        return out;
    };

    // ----- papers: practice and exam -----

    /** The option ids of a subject that are right, or that are in the chosen set, in the paper's order. */
    private static List<String> options(JsonObject subject, Set<String> chosen) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : subject.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            String id = Store.text(o.get("optionId"));
            if (chosen == null ? "1".equals(Store.text(o.get("isRightFlag"))) : chosen.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** An answer as the app sends it ("4&9", "-1" or "" for none) as a set of option ids. */
    private static Set<String> chosen(String answer) {
        Set<String> ids = new HashSet<String>();
        if (answer != null && !answer.isEmpty() && !"-1".equals(answer)) {
            ids.addAll(Arrays.asList(answer.split("&")));
        }
        return ids;
    }

    private static boolean right(JsonObject subject, String answer) {
        return options(subject, null).equals(options(subject, chosen(answer)));
    }

    /** mb/findPaperAndDtl: the paper's subjects as the nested JSON text the practice screen parses. */
    static final Route.Fill PAPER_CONTENT = (call, row) -> {
        JsonArray subjects = new JsonArray();
        for (JsonElement e : row.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", Store.text(s.get("subjectId")));
            o.add("subjectTitle", s.get("subjectTitle"));
            o.add("subjectType", s.get("subjectType"));
            o.addProperty("options", s.getAsJsonArray("options").toString());
            subjects.add(o);
        }
        return subjects.toString();
    };

    /**
     * mb/saveAnswer: scores a practice (subjects "id#id", options "a&b#-1#c" in the same order) and
     * keeps the user's answers for mb/findPaperAnswer.
     */
    static final Route.Fill SAVE_PRACTICE = (call, row) -> {
        JsonObject paper = first(call, "papers", "paperId", call.param("paperId"));
        if (paper == null) {
            return null;
        }
        String[] ids = String.valueOf(call.param("subjects")).split("#");
        String[] answers = String.valueOf(call.param("options")).split("#", -1);
        JsonObject kept = new JsonObject();
        int right = 0;
        int unknown = 0;
        for (int i = 0; i < ids.length; i++) {
            String answer = i < answers.length ? answers[i] : "-1";
            JsonObject subject = subject(paper, ids[i]);
            kept.addProperty(ids[i], answer);
            if (chosen(answer).isEmpty()) {
                unknown++;
            } else if (subject != null && right(subject, answer)) {
                right++;
            }
        }
        List<JsonObject> old = new ArrayList<JsonObject>();
        for (JsonObject a : Routes.rows(call, "practiceAnswers", "paperId", call.param("paperId"))) {
            if (mine(call, a)) {
                old.add(a);
            }
        }
        call.store.table("practiceAnswers").removeAll(old);
        JsonObject a = new JsonObject();
        a.add("paperId", paper.get("paperId"));
        a.addProperty("w3Account", call.user);
        a.add("answers", kept);
        a.addProperty("endDate", Envelope.now());
        call.store.table("practiceAnswers").add(a);

        JsonObject o = new JsonObject();
        o.addProperty("right", right);
        o.addProperty("error", ids.length - right - unknown);
        o.addProperty("unknow", unknown);
        o.addProperty("total", ids.length);
        o.addProperty("is_pass", right * 100 >= ids.length * paper.get("passPercent").getAsInt() ? "1" : "0");
        return o;
    };

    private static JsonObject subject(JsonObject paper, String subjectId) {
        for (JsonElement e : paper.getAsJsonArray("subjects")) {
            if (Store.text(e.getAsJsonObject().get("subjectId")).equals(subjectId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** mb/findPaperAnswer: each subject's right options and the user's last answer, "a,b". */
    static final Route.Fill PRACTICE_ANSWERS = (call, row) -> {
        JsonObject paper = first(call, "papers", "paperId", call.param("paperId"));
        if (paper == null) {
            return null;
        }
        JsonObject kept = new JsonObject();
        for (JsonObject a : Routes.rows(call, "practiceAnswers", "paperId", call.param("paperId"))) {
            if (mine(call, a)) {
                kept = a.getAsJsonObject("answers");
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            String id = Store.text(s.get("subjectId"));
            JsonObject o = new JsonObject();
            o.addProperty("paperId", Store.text(paper.get("paperId")));
            o.addProperty("subjectId", id);
            o.addProperty("rightAnswer", String.join(",", options(s, null)));
            o.addProperty("studentAnswer", String.join(",", options(s, chosen(Store.text(kept.get(id))))));
            o.addProperty("subjectType", Store.text(s.get("subjectType")));
            out.add(o);
        }
        return out;
    };

    // ----- exams -----

    private static List<JsonObject> results(Call call, String examinationId) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : Routes.rows(call, "examResults", "examinationId", examinationId)) {
            if (mine(call, r)) {
                mine.add(r);
            }
        }
        return mine;
    }

    /** The user's finished attempts at the exam; one in progress is continued, not counted. */
    static final Route.Fill REPEAT_TIMES = (call, row) -> {
        int n = 0;
        for (JsonObject r : results(call, Store.text(row.get("examinationId")))) {
            n += "1".equals(Store.text(r.get("commitExamination"))) ? 1 : 0;
        }
        return String.valueOf(n);
    };

    /** Everyone who has taken the exam. */
    static final Route.Fill PARTAKE_COUNT = (call, row) -> {
        Set<String> users = new HashSet<String>();
        for (JsonObject r : Routes.rows(call, "examResults", "examinationId", Store.text(row.get("examinationId")))) {
            users.add(Store.text(r.get("w3Account")).toLowerCase());
        }
        return String.valueOf(users.size());
    };

    /**
     * examAnswerService/startExamination: the user's attempt in progress, else a new attempt while
     * the exam allows more; none (status 0) when the attempts are used up.
     */
    static final Route.Fill START = (call, row) -> {
        String examinationId = call.param("examinationId");
        JsonObject exam = first(call, "examInfos", "examinationId", examinationId);
        if (exam == null) {
            return null;
        }
        List<JsonObject> done = results(call, examinationId);
        for (JsonObject r : done) {
            if ("0".equals(Store.text(r.get("commitExamination")))) {
                return r.get("examResultId");
            }
        }
        if (done.size() >= Integer.parseInt(Store.text(exam.get("allRepeatTimes")))) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("examResultId", call.store.nextId("examResults", "examResultId"));
        r.add("examinationId", exam.get("examinationId"));
        r.add("examinationName", exam.get("examinationName"));
        r.addProperty("w3Account", call.user);
        r.add("paperScore", exam.get("paperScore"));
        r.add("passScore", exam.get("passScore"));
        r.add("allRepeatTimes", exam.get("allRepeatTimes"));
        r.addProperty("repeatTimes", String.valueOf(done.size() + 1));
        r.addProperty("startMillis", System.currentTimeMillis());
        r.addProperty("examActualStartTime", Envelope.now());
        r.addProperty("commitExamination", "0");
        r.add("answers", new JsonObject());
        call.store.table("examResults").add(r);
        return r.get("examResultId");
    };

    private static JsonObject result(Call call) {
        JsonObject r = first(call, "examResults", "examResultId", call.param("examResultId"));
        return r != null && mine(call, r) ? r : null;
    }

    private static JsonObject paperOf(Call call, JsonObject result) {
        JsonObject exam = first(call, "examInfos", "examinationId", Store.text(result.get("examinationId")));
        return exam == null ? null : first(call, "papers", "paperId", Store.text(exam.get("paperId")));
    }

    /**
     * exam/getImobileSubjectByExamId: the paper of an attempt with the options the user chose so
     * far, and the seconds left of the exam's answer time (counted from the start).
     */
    static final Route.Fill EXAM_PAPER = (call, row) -> {
        JsonObject result = result(call);
        JsonObject paper = result == null ? null : paperOf(call, result);
        if (paper == null) {
            return null;
        }
        JsonObject exam = first(call, "examInfos", "examinationId", Store.text(result.get("examinationId")));
        JsonObject answers = result.getAsJsonObject("answers");
        JsonArray subjects = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            Set<String> picked = chosen(Store.text(answers.get(Store.text(s.get("subjectId")))));
            JsonArray options = new JsonArray();
            for (JsonElement oe : s.getAsJsonArray("options")) {
                JsonObject o = new JsonObject();
                String id = Store.text(oe.getAsJsonObject().get("optionId"));
                o.addProperty("optionId", id);
                o.add("optionTitle", oe.getAsJsonObject().get("optionTitle"));
                o.addProperty("userAnswer", picked.contains(id) ? "1" : "0");
                options.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", Store.text(s.get("subjectId")));
            o.add("subjectTitle", s.get("subjectTitle"));
            o.add("subjectType", s.get("subjectType"));
            o.addProperty("optionList", options.toString());
            subjects.add(o);
        }
        long used = (System.currentTimeMillis() - result.get("startMillis").getAsLong()) / 1000;
        long left = Math.max(0, Long.parseLong(Store.text(exam.get("answerTime"))) * 60 - used);
        JsonObject o = new JsonObject();
        o.addProperty("examRemainderTime", String.valueOf(left));
        o.addProperty("subjectList", subjects.toString());
        return o;
    };

    /**
     * examAnswerService/commitExamination: keeps one subject's answer ("4&9"); with
     * commitExamination "1" the attempt ends and is scored against the paper (each subject's
     * score, all right options and no other).
     */
    static final Route.Fill COMMIT = (call, row) -> {
        JsonObject result = result(call);
        JsonObject paper = result == null ? null : paperOf(call, result);
        if (paper == null || !"0".equals(Store.text(result.get("commitExamination")))) {
            return null;
        }
        JsonObject answers = result.getAsJsonObject("answers");
        if (call.param("subjectId") != null) {
            answers.addProperty(call.param("subjectId"), call.param("answer") == null ? "" : call.param("answer"));
        }
        int score = 0;
        int right = 0;
        int total = paper.getAsJsonArray("subjects").size();
        for (JsonElement e : paper.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            String answer = Store.text(answers.get(Store.text(s.get("subjectId"))));
            if (!chosen(answer).isEmpty() && right(s, answer)) {
                right++;
                score += s.get("score").getAsInt();
            }
        }
        double minutes = (System.currentTimeMillis() - result.get("startMillis").getAsLong()) / 60000.0;
        boolean pass = score >= Integer.parseInt(Store.text(result.get("passScore")));
        if ("1".equals(call.param("commitExamination"))) {
            result.addProperty("commitExamination", "1");
            result.addProperty("score", String.valueOf(score));
            result.addProperty("examResultType", pass ? "1" : "0");
            result.addProperty("examActualEndTime", Envelope.now());
        }
        JsonObject o = new JsonObject();
        o.addProperty("score", String.valueOf(score));
        o.addProperty("answerRight", String.valueOf(right));
        o.addProperty("answerError", String.valueOf(total - right));
        o.addProperty("useTime", String.valueOf(minutes));
        o.addProperty("pass", pass ? "1" : "0");
        o.addProperty("accuracyRate", (total == 0 ? 0 : right * 100 / total) + "%");
        return o;
    };

    /** examResultService/getUserExamDataReports: the user's finished attempts, passed and failed. */
    static final Route.Fill RESULT_COUNTS = (call, row) -> {
        int all = 0;
        int passed = 0;
        for (JsonObject r : call.store.table("examResults")) {
            if (mine(call, r) && "1".equals(Store.text(r.get("commitExamination")))) {
                all++;
                passed += "1".equals(Store.text(r.get("examResultType"))) ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("allNum", String.valueOf(all));
        o.addProperty("passNum", String.valueOf(passed));
        o.addProperty("noPassNum", String.valueOf(all - passed));
        return o;
    };
}
