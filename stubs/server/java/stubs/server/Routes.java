/*
 * Stand-in for the learning platform's back end (stubs/server): the route table, one line per
 * endpoint the app calls.
 */
package stubs.server;

import static stubs.server.Envelope.HU;
import static stubs.server.Envelope.HU_TOP;
import static stubs.server.Envelope.OLD;
import static stubs.server.Envelope.TOP;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each entry: the endpoint's path tail (see Route), what it reads or writes, the request
 * parameters that pick the rows, and the envelope its parser reads (V2 unless named). Tables are
 * the top-level keys of data/records.json; files live in data/files/FOLDER. An area adds its
 * endpoints here and its records there.
 */
final class Routes {

    /** The server time in ms, for the il_curDate the app compares ad windows with. */
    private static final Route.Fill NOW = (call, row) -> System.currentTimeMillis();

    private final List<Route> table = new ArrayList<Route>();

    private Route on(String key) {
        Route r = new Route(key);
        table.add(r);
        return r;
    }

    static List<Route> table() {
        Routes t = new Routes();
        t.start();
        t.core();
        t.favourites();
        t.university();
        return t.table;
    }

    /** Guide, login and welcome (jobs S1-S3). */
    private void start() {
        // Publicity pages of the guide; the zips hold the images (PublicizeService, GuideActivity).
        on("mobile/imbook/imbook/newFindGuide").list("guides").derive("il_curDate", NOW).reply(OLD.key("item"));
        on("servlet/attachementBreakPointDownloadServlet").file("attachments", "id");
        // Welcome: task list, CBG check, HU user info, teacher check, share info, ads.
        on("mobile/mooc/imccourse/listTask").list("tasks").mine("w3Account").where("taskType", "taskState").page("currentPage", "pageSize").reply(OLD.key("list"));
        on("subWebCBGService/findUserCBGList").list("userCbg").mine("w3Account").only("subid", "webname");
        on("mobileinterface/mobileintservice/huappgetuserinfo").one("users").mine("w3Account").only("hu_employeenumber", "hu_userid").reply(TOP);
        on("teachBarAppInt/teachBarService/findTeacherInfo").one("teachers").where("employeeNumber").orNull();
        on("mobileinterface/mobileintservice/getRegistryValues/{module}/{key}").one("registry").where("module").where("key").only("url", "title", "content").reply(TOP);
        on("mobileinterface/mobileintservice/huappnewfindguide").list("ads").derive("il_curDate", NOW).reply(HU);
        on("servlet/guideDownloadServlet").file("attachments", "id");
        on("teachercountinterface/teachercountservice/huapplogincheck").one("users").mine("w3Account").only("hu_teachername", "hu_isteacherresource", "hu_isactivityover").reply(HU);
        on("imobile/commonService/commonService/addUserFirstLogin").add("firstLogins").mine("w3Account").set("firstLoginDate", "userTimeZone", "clientVersion", "phoneType", "sysType", "deviceId").stamp("createDate").reply(OLD);
    }

    /** The shared core: error and visit logs, images and avatars, downloads, the upgrade check. */
    private void core() {
        on("visitlogService/saveLogInfo").add("exceptionLogs").set("requestUrl", "errorCode", "requestBody", "devicetype", "phoneVer", "clientVer", "serviceVer", "w3Account", "requestTime").stamp("createDate");
        on("imobile/commonService/commonService/addAbnormity").add("crashReports").mine("w3Account").set("deviceInfo", "exceptionInfo").stamp("createDate").reply(OLD);
        on("imobile/commonService/commonService/writeLog").add("visitLogs").mine("w3Account").set("targetType", "visitType", "targetId", "visitEmp", "timeZone", "time", "optversionNum", "duration", "finishState", "isHrFlag").stamp("createDate").reply(OLD);
        on("imobile/commonService/commonService/writelog2").add("visitLogs").mine("w3Account").set("batchZoneCounts", "visitEmp", "timeZone", "time", "optversionNum").stamp("createDate").reply(OLD);

        on("imobile/commonService/commonService/getImageService").file("avatars", "ratingW3Account").orDefault().base64("imageKey");
        on("yellowpage/face/{account}/{size}/{shape}/face.jpg").file("avatars", "account").orDefault();
        on("u/downloadFile").file("images", "courseImageId").orDefault();
        on("servlet/attachementDownloadServlet").file("images", "id").orDefault();
        on("servlet/attachementCircleDownloadServlet").file("images", "id").orDefault();
        on("servlet/download?dlType=CourseAttachmentDownloadService").file("attachments", "attachmentId");
        on("servlet/CourseDownloadToServlert").file("attachments", "imageId");

        // Newest client of a type (2 the app, 4 the teacher module); the APK is an attachment.
        on("imobile/commonService/commonService/checkUpdateClient").one("clientVersions").where("clientType").order("versionNum", true).only("versionNum", "clientDownId", "isForceUpdate").reply(TOP);
        // The MJet framework's upgrade check (stand-in in stubs/java): the newest client of a package.
        on("mjet/clientVersion").one("mjetClients").where("packageName").order("versionCode", true).only("versionName", "downloadUrl", "upgradeInfo", "clientMD5").reply(TOP);
    }

    /** My favourites, V2 (job Z2; also the face-to-face detail's favourite button). */
    private void favourites() {
        on("imobile/mbFavoirteService/findMyFavorite").list("favorites").mine("w3Account").where("type").order("favoriteId", true).page("currentPage", "pageSize");
        on("imobile/mbFavoirteService/createFavorite").add("favorites").mine("w3Account").where("type").where("relationId").set("relationName").id("favoriteId").stamp("createDate");
        on("imobile/mbFavoirteService/cancelFavorite").delete("favorites").mine("w3Account").where("type").where("relationId");
    }

    // ----- the teacher module (U1-U13): classes, their courses (sessions) and the teacher's records -----

    /**
     * A session's booked teachers: its teacher once the session is confirmed (hu_invalidflag 2);
     * other flags: 3 invited (hu_employeenumber the invitee), 1 open.
     */
    private static JsonArray booked(JsonObject course) {
        JsonArray list = new JsonArray();
        if ("2".equals(Store.text(course.get("hu_invalidflag"))) && !Store.text(course.get("hu_employeenumber")).isEmpty()) {
            JsonObject teacher = new JsonObject();
            teacher.add("hu_employeenumber", course.get("hu_employeenumber"));
            teacher.add("hu_teachername", course.get("hu_teachername"));
            list.add(teacher);
        }
        return list;
    }

    /**
     * The sessions of a class (hu_classid), each with its booked teachers, in time order; without
     * the lists' push time (ms text), which the detail's parser would read as a Date.
     */
    private static final Route.Fill CLASS_COURSES = (call, row) -> {
        List<JsonObject> courses = new ArrayList<JsonObject>();
        for (JsonObject c : call.store.table("huClassCourses")) {
            if (Store.text(c.get("hu_classid")).equals(Store.text(row.get("hu_classid")))) {
                JsonObject copy = c.deepCopy();
                copy.remove("hu_pushtime");
                copy.add("hu_courseList", booked(c));
                courses.add(copy);
            }
        }
        courses.sort((a, b) -> Store.text(a.get("hu_coursebegintime")).compareTo(Store.text(b.get("hu_coursebegintime"))));
        return Store.array(courses);
    };

    /** The month a calendar answer is for: the one asked (hu_calendar "yyyy-MM"), else the row's. */
    private static final Route.Fill MONTH = (call, row) -> {
        String month = call.param("hu_calendar");
        return month == null || month.isEmpty() ? Store.text(row.get("hu_calendar")) : month;
    };

    /**
     * The days of that month on which the course (hu_courseid = the row's hu_courselistid) has
     * sessions: whether one is booked (hasEngaged), one is open (hasEmptyCourse), and the sessions.
     */
    private static final Route.Fill MONTH_DAYS = (call, row) -> {
        String month = (String) MONTH.value(call, row);
        Map<String, List<JsonObject>> days = new TreeMap<String, List<JsonObject>>();
        for (JsonObject c : call.store.table("huClassCourses")) {
            String date = Store.text(c.get("hu_coursedatestr"));
            if (Store.text(c.get("hu_courseid")).equals(Store.text(row.get("hu_courselistid"))) && date.startsWith(month + "-")) {
                days.computeIfAbsent(date, d -> new ArrayList<JsonObject>()).add(c);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> d : days.entrySet()) {
            boolean engaged = false;
            boolean empty = false;
            for (JsonObject c : d.getValue()) {
                engaged |= booked(c).size() > 0;
                empty |= "1".equals(Store.text(c.get("hu_invalidflag")));
            }
            JsonObject day = new JsonObject();
            day.addProperty("currentDateStr", d.getKey());
            day.addProperty("hasEngaged", engaged);
            day.addProperty("hasEmptyCourse", empty);
            day.add("courseListByDay", Store.array(d.getValue()));
            out.add(day);
        }
        return out;
    };

    private void university() {
        String hu = "mobileinterface/mobileintservice/";
        // My plans (confirmed) and invitations, the sessions that name my employee number.
        on(hu + "huappmybookcourse").list("huClassCourses").where("hu_employeenumber").order("hu_coursebegintime", false).page("currentpage", "pagesize").reply(HU);
        // A class with its sessions (course detail), and the actions on a session.
        on(hu + "huappdemandproblem").list("huClasses").where("hu_classid").derive("hu_courseList", CLASS_COURSES).reply(HU);
        on(hu + "huappconfirmcourse").update("huClassCourses").where("hu_courselistid").put("hu_invalidflag", 2).reply(HU);
        on(hu + "huappinitiativeconfirm").update("huClassCourses").where("hu_courselistid").set("hu_employeenumber").put("hu_invalidflag", 2).reply(HU);
        on(hu + "huappcancelcourse").update("huClassCourses").where("hu_courselistid").put("hu_invalidflag", 1).put("hu_employeenumber", "").reply(HU);
        on(hu + "huapprefusecourse").update("huClassCourses").where("hu_inviteid").put("hu_invalidflag", 1).put("hu_employeenumber", "").reply(HU);
        on(hu + "huappawardmedal").add("huMedals").mine("w3Account").set("hu_trainermedaltype", "hu_courselistid").stamp("hu_creationdatestr").reply(HU);
        // Courses open for booking, with their days by month (calendar).
        on(hu + "huAppFindCalendarInitiative").list("huCalendar").derive("courseListByMonth", MONTH_DAYS).reply(HU);
        on(hu + "huAppFindCalendarInitiativeByMonth").list("huCalendar").where("hu_courselistid").derive("hu_calendar", MONTH).derive("courseListByMonth", MONTH_DAYS).reply(HU);
        // Teaching records and pay, messages, the personal centre.
        on(hu + "huappteachcourselist").list("huTeachRecords").mine("w3Account").order("hu_coursebegintime", true).page("currentpage", "pagesize").reply(HU);
        on(hu + "huappmessagelist").list("huMessages").mine("w3Account").order("messageTime", true).page("currentpage", "pagesize").reply(HU);
        on(hu + "huapppersonalinfo").one("huTeacherStats").mine("w3Account").reply(HU_TOP);
        // JSON requests of the teachers' bar, by userId (the teacher user id).
        String bar = "teachBarAppInt/teachBarService/";
        on(bar + "findCourseAttachmentList").list("huCourseDocs").where("courseId");
        on(bar + "findTeacherHonourList").list("huHonours").where("userId").order("getHonourDateStr", true);
        on(bar + "findTeacherScoreList").list("huYearScores").where("userId").order("year", false);
        on(bar + "findTeacherScore").list("huScores").where("userId").where("year").order("getScoreDate", true).page("curPage", "pageSize");
        on(bar + "findTeacherCourses").list("huTeacherCourses").where("userId").page("currentpage", "pagesize");
    }
}
