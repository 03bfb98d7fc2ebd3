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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.huawei.it.ilearning.tasks.entity.V2LearningTaskGroupEntity;

import huawei.ilearning.apps.cases.entity.CaseClassify;
import huawei.ilearning.apps.cases.entity.CaseEntity;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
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
        t.oldUi();
        t.faceToFace();
        t.tasks();
        t.zones();
        t.home();
        t.courses();
        t.exams();
        t.mooc();
        t.iapp();
        t.books();
        t.cases();
        t.circles();
        t.special();
        t.university();
        t.indoor();
        return t.table;
    }

    /** Guide, login and welcome. */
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

    /** My favourites, V2 (also the face-to-face detail's favourite button). */
    private void favourites() {
        on("imobile/mbFavoirteService/findMyFavorite").list("favorites").mine("w3Account").where("type").order("favoriteId", true).page("currentPage", "pageSize")
                .derive("courseGuage", CourseExams.FAVORITE_GUAGE);
        on("imobile/mbFavoirteService/createFavorite").add("favorites").mine("w3Account").where("type").where("relationId").set("relationName").id("favoriteId").stamp("createDate");
        on("imobile/mbFavoirteService/cancelFavorite").delete("favorites").mine("w3Account").where("type").where("relationId");
    }

    /**
     * The old UI (com.huawei.it.ilearning.android): main screen counts, home
     * find and task pages, course list and detail, messages, favourites and history, exams,
     * practice and questionnaires, feedback, push channel. Old answers are BaseMsg (OLD) unless
     * their parser reads the record at the top level (TOP) or another shape (OldUiShapes).
     */
    private void oldUi() {
        String ws = "mobile/v2/wss/ws?classMethod=";
        // Main screen: new/updated counts of the left menu, counts of the right menu.
        on("mobileinterface/newOrUpdate/phoneNewOrUpdate/getOrUpdateListV2").list("newOrUpdates").reply(OLD);
        on(ws + "msgImpl@@getMessageNewCount").one("users").mine("w3Account").reply(TOP).shape(OldUiShapes.MESSAGE_COUNTS);
        // Home: find page, task page, a task opened from it.
        on("mobileinterface/news/phoneNews/listFounds").list("homeFounds").order("number", false).reply(OLD).shape(OldUiShapes.HOME_SWITCHES);
        on("mobile/mooc/imccourse/listHomeTask").list("tasks").mine("w3Account").where("taskType", "taskState").page("currentPage", "pageSize").derive("userAccount", (call, row) -> call.user).reply(OLD);
        on("mobile/mooc/imccourse/changeTaskStatus").update("tasks").mine("w3Account").where("taskId").put("finishState", 2).reply(OLD);
        // Course list by category ("-12" all), related courses (type 3), detail, categories.
        on("mobileinterface/course/phoneCourse/getListV2").list("oldCourses").where("tagType", "rootId").any("tagType", "-12").where("tagId", "secondId").where("courseId", "relatedTo").pageAhead("currentPage", "pageSize").derive("finishState", OldUiShapes.FINISH_STATE).reply(OLD);
        // A video's courses (type 5), the related tab of its detail.
        on("mobileinterface/course/phoneCourse/getList").list("oldCourses").where("courseId", "relatedVideo").page("currentPage", "pageSize").reply(OLD);
        on("mobileinterface/course/phoneCourse/getDetail").one("oldCourses").where("courseId").reply(OLD).shape(OldUiShapes.RATTING_OPEN);
        on("imobile/lableService/labelService/loadLableTreeV2").one("labelTrees").reply(TOP);
        // Favourite on and off, list, delete one or a batch (comma lists of ids and types, paired by position).
        on("imobile/lableService/labelService/addFavrite?isFavorite=1").add("oldFavorites").mine("w3Account").where("targetId").where("tagetType").stamp("createDate").reply(OLD);
        on("imobile/lableService/labelService/addFavrite?isFavorite=0").delete("oldFavorites").mine("w3Account").where("targetId").where("tagetType").reply(OLD);
        on("imobile/commonService/commonService/getFavoritePageList").list("oldFavorites").mine("w3Account").order("createDate", true).page("currentPage", "pageSize").reply(OLD).shape(OldUiShapes.FAVORITES);
        on("imobile/lableService/labelService/deleteFavoriteByUser?isBatch=false").delete("oldFavorites").mine("w3Account").where("targetId").where("tagetType").reply(OLD);
        on("imobile/lableService/labelService/deleteFavoriteByUser?isBatch=true").delete("oldFavorites").mine("w3Account").each("batchTargetId", "targetId").each("batchaType", "tagetType").where("targetId").where("tagetType").reply(OLD);
        // Browse history by day, delete one or all.
        on("imobile/userBrowseService/userBrowseService/getUserBrowseList").list("browseHistory").mine("w3Account").order("VISTTIME", true).page("currentPage", "pageSize").reply(OLD).shape(OldUiShapes.HISTORY);
        on("imobile/userBrowseService/userBrowseService/deleteUserBrowseByUser").list("browseHistory").shape(OldUiShapes.DELETE_HISTORY);
        // Messages: list, detail (read), all read.
        on(ws + "msgImpl@@listMessage").list("messages").mine("w3Account").order("msgId", true).page("currentPage", "pageSize").reply(OLD.key("list"));
        on(ws + "msgImpl@@getDetailMessage").update("messages").mine("w3Account").where("messageVO.msgId", "msgId").put("isRead", 1).reply(TOP);
        on(ws + "msgImpl@@clearAllNotReadFlags").update("messages").mine("w3Account").put("isRead", 1).reply(OLD);
        // Feedback.
        on("imobile/commonService/commonService/addyijian").add("feedbacks").mine("w3Account").set("content").stamp("createDate").reply(OLD);
        // Exam: detail, paper, submit and score; practice; questionnaire.
        on(ws + "examImpl@@listExNewsDetail").one("exams").mine("w3Account").where("activityId").reply(TOP);
        on(ws + "examImpl@@listExamSubject").one("examPapers").where("examId").reply(TOP);
        on(ws + "examImpl@@insert").add("examResults").mine("w3Account").setAs("subjectVO.examId", "examId").setAs("subjectVO.subjectsId", "subjectsId").setAs("subjectVO.optionsId", "optionsId").set("activityId", "finishState", "beginDate", "endDate", "taskId", "taskName").stamp("createDate").reply(TOP).shape(OldUiShapes.EXAM_SCORE);
        on(ws + "practiseImpl@@listPractise").one("practises").where("practiseVO.practiseId", "practiseId").reply(TOP);
        on(ws + "practiseImpl@@insert").add("practiseResults").mine("w3Account").setAs("practiseVO.practiseId", "practiseId").setAs("practiseVO.subjectsId", "subjectsId").setAs("practiseVO.optionsId", "optionsId").set("finishState", "beginDate", "endDate", "taskId").stamp("createDate").reply(TOP).shape(OldUiShapes.PRACTISE_SCORE);
        on(ws + "questionImpl@@listQuestion").one("questionnaires").where("questionVO.questionId", "questionId").reply(TOP);
        on(ws + "questionImpl@@insert").add("questionnaireAnswers").mine("w3Account").setAs("questionVO.questionId", "questionId").setAs("questionVO.subjectsId", "subjectsId").setAs("questionVO.optionsId", "optionsId").set("finishState", "taskId").put("flagMsg", "success").stamp("createDate").reply(TOP);
        // Topics: list by category, detail, its sections with their courses.
        on("mobileinterface/area/phoneArea/getListV2").list("oldTopics").where("tagType", "rootId").any("tagType", "-12").where("tagId", "secondId").pageAhead("currentPage", "pageSize").reply(OLD);
        on("mobileinterface/area/phoneArea/getNewDetail").one("oldTopics").where("areaId").reply(OLD);
        on("mobileinterface/area/phoneArea/getTopicList").list("topicSections").where("areaId").reply(OLD);
        on("mobileinterface/area/phoneArea/getTopicListV2").list("topicSections").where("areaId").reply(OLD).shape(OldUiShapes.TOPIC_ROWS);
        on("mobileinterface/area/phoneArea/findRatingAndState").list("oldCourses").reply(OLD).shape(OldUiShapes.RATING_AND_STATE);
        // Micro-videos: folders by category, a folder's videos with its title and cover, each with the user's learning state.
        on("imobile/commonService/commonService/videoFolderService").list("videoFolders").where("classifyType", "rootId").any("classifyType", "-12").where("classifyId", "secondId").any("classifyId", "-100").page("currentPage", "pageSize").derive("finishState", OldUiShapes.FOLDER_STATE).reply(OLD);
        on("imobile/commonService/commonService/getVideoDetailById").list("videoFiles").where("videoFolderId").page("currentPage", "pageSize").derive("finishState", OldUiShapes.VIDEO_STATE).reply(OLD).shape(OldUiShapes.VIDEO_DETAIL);
        // Course players: an HTML course's page (files/coursePages), a picture course's pictures.
        on("httpHtml/{page}/index.html").file("coursePages", "page");
        on("httpHtml/pictures/{pic}").file("coursePictures", "pic");
        // Search over courses, topics and videos.
        on("mobile/imbook/imbook/searchAll").list("searchIndex").search("title", "il_courseName", "teacherName").page("currentPage", "pageSize").reply(OLD);
        // Comments of a course, my comments, send, like or dislike, stars.
        on("imobile/rattingService/rattingService/loadRattingListV2").list("oldComments").where("targetId").where("requestType").order("rattingId", true).page("currentPage", "pageSize").derive("content", (call, row) -> Store.text(row.get("contentDesc")))
                .derive("fromreplyUserAccount", OldUiShapes.parent("w3Account")).derive("parentContent", OldUiShapes.parent("contentDesc")).derive("replyCount", OldUiShapes.REPLY_COUNT).reply(OLD).shape(OldUiShapes.COMMENT_COUNTS);
        on("imobile/rattingService/rattingService/loadRattingListV2?aboutMe=1").list("oldComments").order("rattingId", true).derive("content", (call, row) -> Store.text(row.get("contentDesc"))).reply(OLD).shape(OldUiShapes.ABOUT_ME);
        on("imobile/rattingService/rattingService/addRatting").add("oldComments").mine("w3Account").set("targetId", "requestType", "rating", "contentDesc", "parentId", "isReply", "fromreplyUserId").id("rattingId").stamp("rattingDate")
                .derive("w3HuaweiAccount", (call, row) -> call.user).derive("userId", AppsAnswers.USER_ID).reply(OLD).shape(OldUiShapes.REPLY);
        on("imobile/rattingService/rattingService/addAcclaimOrTrample").add("acclaims").mine("w3Account").where("targetId").where("requestType").set("commentaryType", "action").stamp("createDate").reply(OLD);
        on("imobile/rattingService/rattingService/insertRatting").add("oldRatings").mine("w3Account").where("targetId").where("requestType").set("rating", "contentDesc").stamp("createDate").reply(OLD);
        // Study state of a topic left, light-app list, my learning records V2.
        on("mobile/updateStudyStatus/updateStatus/updateStatusById").add("studyStatus").mine("w3Account").where("resourceid").where("resourceType").set("studyStatus").stamp("createDate").reply(OLD);
        on("mobile/store/istore/getIstoreList").list("lightApps").reply(OLD);
        // Interest subscription: first-level labels of a kind (2 product, 1 profession, 3 common), the user's choices, add and drop one.
        on("imobile/lableService/labelService/loadLableTree").list("oldLabels").where("requestType").reply(OLD);
        String iLike = "mobileinterface/iLike/phoneILike/getListOrUpdate?interfaceType=";
        on(iLike + "1").list("iLikes").mine("w3Account").order("createDate", false).only("tagId", "tagType").reply(OLD);
        on(iLike + "2&operate=1").add("iLikes").mine("w3Account").where("tagId").where("tagType").stamp("createDate").reply(OLD);
        on(iLike + "2&operate=0").delete("iLikes").mine("w3Account").where("tagId").where("tagType").reply(OLD);
        // Classroom voting: lists, one vote, create, start/stop/save, hide, a voice or rating, the run's counts.
        String vote = "mobile/voting/voting/";
        on(vote + "listVoting").answer(VoteAnswers.LIST).reply(TOP);
        on(vote + "findVoting").answer(VoteAnswers.FIND).reply(TOP);
        on(vote + "addVoting").answer(VoteAnswers.ADD).reply(TOP);
        on(vote + "operVoting").answer(VoteAnswers.OPERATE).reply(TOP);
        on(vote + "hideVoting").answer(VoteAnswers.HIDE).reply(TOP);
        on(vote + "voting").answer(VoteAnswers.BALLOT).reply(TOP);
        on(vote + "refreshVoting").answer(VoteAnswers.REFRESH).reply(TOP);
        on("corporallyCore/findLearnRecordByState").list("learnRecords").mine("w3Account").where("searchState", "state").order("lastLearnDate", true).page("currentPage", "pageSize");
        // Push channel: device registration and the new messages of the user.
        on(ws + "pushReg@@register").add("pushRegistrations").mine("w3Account").where("deviceId").set("pushBaiduId", "baiduChannelId", "phoneType").stamp("createDate").reply(OLD);
        on(ws + "pushReg@@listMessage").list("pushMessages").mine("w3Account").shape(OldUiShapes.PUSH_NEW);
    }

    /** The rows of a table whose field is the value (compared as text). */
    static List<JsonObject> rows(Call call, String table, String field, String value) {
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject row : call.store.table(table)) {
            if (Store.text(row.get(field)).equals(value == null ? "" : value)) {
                hits.add(row);
            }
        }
        return hits;
    }

    /** The display name of an account, from the users table; the account itself when unknown. */
    private static String nameOf(Call call, String account) {
        JsonObject u = call.store.user("w3Account", account);
        return u != null ? Store.text(u.get("userNameEN")) : account;
    }

    /** Whether the current user is a member of the row's zone (zone list, zone home). */
    private static final Route.Fill JOINED = (call, row) -> {
        for (JsonObject m : rows(call, "zoneMembers", "zoneId", Store.text(row.get("zoneId")))) {
            if (Store.text(m.get("w3Account")).equalsIgnoreCase(call.user)) {
                return "1";
            }
        }
        return "0";
    };

    /**
     * A comment (type 6 face-to-face, 1 course) newest first; a reply is added to its comment's
     * replay list and answers that comment as a page of one.
     */
    static final Route.Fill COMMENT = (call, row) -> {
        // Replies live in their comment's replay list; their ids are counted too.
        long id = call.store.nextId("discussions", "commentId");
        for (JsonObject d : call.store.table("discussions")) {
            for (JsonElement r : d.getAsJsonArray("replay")) {
                id = Math.max(id, r.getAsJsonObject().get("commentId").getAsLong() + 1);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", id);
        for (String f : new String[] {"type", "rid", "content", "quoteId"}) {
            c.addProperty(f, call.param(f) == null ? "" : call.param(f));
        }
        c.addProperty("w3account", call.user);
        c.addProperty("createName", nameOf(call, call.user));
        c.addProperty("commentDate", Envelope.now());
        c.add("replay", new JsonArray());
        List<JsonObject> quoted = rows(call, "discussions", "commentId", call.param("quoteId"));
        if (quoted.isEmpty()) {
            call.store.table("discussions").add(c);
            return c;
        }
        c.addProperty("quoteUserId", call.param("rw3account"));
        c.addProperty("quoteUserName", nameOf(call, call.param("rw3account")));
        quoted.get(0).getAsJsonArray("replay").add(c);
        JsonObject page = new JsonObject();
        JsonArray result = new JsonArray();
        result.add(quoted.get(0));
        page.add("result", result);
        return page;
    };

    /** Good (5), general (3) and bad (1) appraisals of a resource, and the user's own. */
    static final Route.Fill APPRAISALS = (call, row) -> {
        int[] n = new int[6];
        String mine = "";
        for (JsonObject a : rows(call, "appraisals", "relationId", call.param("relationId"))) {
            if (Store.text(a.get("relationType")).equals(call.param("relationType"))) {
                n[a.get("grade").getAsInt()]++;
                if (Store.text(a.get("w3Account")).equalsIgnoreCase(call.user)) {
                    mine = Store.text(a.get("grade"));
                }
            }
        }
        int all = n[5] + n[3] + n[1];
        JsonObject o = new JsonObject();
        o.addProperty("goodNum", String.valueOf(n[5]));
        o.addProperty("midleNum", String.valueOf(n[3]));
        o.addProperty("badNum", String.valueOf(n[1]));
        o.addProperty("goodScale", (all == 0 ? 100 : n[5] * 100 / all) + "%");
        o.addProperty("ifGrade", mine.isEmpty() ? "0" : "1");
        o.addProperty("gradeByLoginer", mine);
        return o;
    };

    /** Face-to-face classes and their discussion and appraisal. */
    private void faceToFace() {
        // The detail: the classes of the course, the user's favourite (type 6) and the classmates of all classes.
        on("imobile/mbFaceteachService/findMbFaceteachInfoById").one("faceteaches").where("faceteachId")
                .derive("studyclassList", (call, row) -> rows(call, "studyClasses", "faceteachId", Store.text(row.get("faceteachId"))))
                .derive("allclassmatesNum", (call, row) -> {
                    int n = 0;
                    for (JsonObject c : rows(call, "studyClasses", "faceteachId", Store.text(row.get("faceteachId")))) {
                        n += rows(call, "classmates", "studyclassId", Store.text(c.get("studyclassId"))).size();
                    }
                    return n;
                })
                .derive("isFavorite", (call, row) -> {
                    for (JsonObject f : rows(call, "favorites", "relationId", Store.text(row.get("faceteachId")))) {
                        if ("6".equals(Store.text(f.get("type"))) && Store.text(f.get("w3Account")).equalsIgnoreCase(call.user)) {
                            return 1;
                        }
                    }
                    return 0;
                });
        // The user's state in a class: 22 enrolled, 31 full, 41 enrolment closed, 21 may enrol.
        on("imobile/mbClassMateManagerService/findMbUserStatusInClass").answer((call, row) -> {
            List<JsonObject> mates = rows(call, "classmates", "studyclassId", call.param("studyClassId"));
            List<JsonObject> classes = rows(call, "studyClasses", "studyclassId", call.param("studyClassId"));
            for (JsonObject m : mates) {
                if (Store.text(m.get("w3Account")).equalsIgnoreCase(call.user)) {
                    return 22;
                }
            }
            if (classes.isEmpty() || Envelope.now().compareTo(Store.text(classes.get(0).get("enrollStopDate"))) > 0) {
                return 41;
            }
            return mates.size() >= classes.get(0).get("enrollMembersMax").getAsInt() ? 31 : 21;
        });
        on("imobile/mbClassMateManagerService/createMbClassMateUser").add("classmates").where("studyClassId", "studyclassId").mine("w3Account").set("faceTeachName").stamp("createDate");
        // Discussion (type 6): comments newest first; a reply is added to its comment's replay list.
        on("imobile/mbDiscussionService/findDiscuss").list("discussions").where("rid").where("type").order("commentId", true).page("currentPage", "pageSize");
        on("imobile/mbDiscussionService/createDiscuss").answer(COMMENT);
        // Good (5), general (3) and bad (1) appraisals of a resource, and the user's own.
        on("imobile/mbAppraiseService/findAppraise").answer(APPRAISALS);
        on("imobile/mbAppraiseService/createAppraise").add("appraisals").where("relationId").where("relationType").mine("w3Account").set("grade").stamp("createDate");
    }

    /** My learning tasks, unfinished ("0") and finished ("1"). */
    private void tasks() {
        // The app names this path in one place; the constant is inlined, the entity is not loaded here.
        on(V2LearningTaskGroupEntity.LEANING_TASK_LIST_PATH).list("learnTasks").mine("w3Account").where("searchState").order("createDate", true).page("currentPage", "pageSize");
    }

    /** Zones: list, home, join, courses, discussions, notices, members. */
    private void zones() {
        on("zoneService/headZoneList").list("zones").order("zoneId", false).page("currentPage", "pageSize").derive("isAddZone", JOINED).only("zoneId", "zoneName", "intro", "picId", "isAddZone");
        // A zone with an H5 page answers its path; "" means the native home. The page itself is a file.
        on("zone/{zone}/index.html").file("zonePages", "zone");
        on("zoneService/getZoneUrl").answer((call, row) -> {
            List<JsonObject> z = rows(call, "zones", "zoneId", call.param("zoneId"));
            return z.isEmpty() ? "" : Store.text(z.get(0).get("h5Path"));
        });
        on("zoneService/isAddZone").answer((call, row) -> {
            JsonObject o = new JsonObject();
            o.addProperty("zoneId", call.param("zoneId"));
            o.addProperty("isAddZone", Integer.parseInt((String) JOINED.value(call, o)));
            return o;
        });
        on("zoneService/addZoneById").add("zoneMembers").where("zoneId").mine("w3Account").stamp("joinDate");
        on("zoneService/delZoneById").delete("zoneMembers").where("zoneId").mine("w3Account");
        on("zoneService/findUserListByID").list("zoneMembers").where("zoneId").order("joinDate", false).page("currentPage", "pageSize")
                .derive("userName", (call, row) -> nameOf(call, Store.text(row.get("w3Account"))))
                .derive("employeeNum", (call, row) -> {
                    JsonObject u = call.store.user("w3Account", Store.text(row.get("w3Account")));
                    return u != null ? Store.text(u.get("hu_employeenumber")) : "";
                });
        // The native home: the zone, the user's membership, the newest notice and the home courses.
        on("studyZoneService/getStudyZoneALL").one("zones").where("zoneId").derive("name", (call, row) -> Store.text(row.get("zoneName")))
                .derive("isAddZone", JOINED)
                .derive("noticeTitle", (call, row) -> {
                    String title = "";
                    String newest = "";
                    for (JsonObject n : rows(call, "zoneNotices", "zoneId", Store.text(row.get("zoneId")))) {
                        if (Store.text(n.get("creationDate")).compareTo(newest) > 0) {
                            newest = Store.text(n.get("creationDate"));
                            title = Store.text(n.get("noticeTitle"));
                        }
                    }
                    return title;
                })
                .derive("courseList", (call, row) -> rows(call, "zoneCourses", "zoneId", Store.text(row.get("zoneId"))))
                .only("zoneId", "name", "intro", "picId", "isAddZone", "noticeTitle", "courseList");
        on("studyZoneService/getZoneDir").list("zoneDirs").where("zoneId").order("directory_id", false);
        on("studyZoneService/findZoneCourseList").list("zoneCourses").where("zoneId").where("sectionId").order("courseId", false).page("currentPage", "pageSize");
        // Discussions (questions) of a zone, newest first, and their answers by floor.
        on("ques/questionManagerService/findINewQuestions").list("questions").where("learningzoneInfoId").order("creationDate", true).page("nowPage", "pageSize");
        on("ques/questionManagerService/findHotQuestionList").list("questions").where("learningzoneInfoId").order("viewNum", true).page("nowPage", "pageSize");
        on("ques/questionManagerService/createQuestion/single").add("questions").mine("createName").set("appId", "attachmentId", "description", "learningzoneInfoId", "subject")
                .put("viewNum", 0).put("replayNum", 0).id("expertCircleQuestionId").stamp("creationDate");
        on("ques/questionManagerService/findQuestionByMobId").one("questions").where("expertCircleQuestionId").reply(TOP);
        on("ques/questionManagerService/updateMobViewNum").answer((call, row) -> {
            for (JsonObject q : rows(call, "questions", "expertCircleQuestionId", call.param("expertCircleQuestionId"))) {
                q.addProperty("viewNum", q.get("viewNum").getAsInt() + 1);
            }
            return new JsonObject();
        });
        on("ques/quesAnswerService/findQuesAnswer").list("answers").where("questionId").order("floorNum", false).page("currentPage", "pageSize");
        // A reply to the thread, or to a floor (parentAnswerId): the next floor of the thread.
        on("mobileComment/createQuesAnswer").answer((call, row) -> {
            String question = call.param("questionId");
            JsonObject a = new JsonObject();
            a.addProperty("answerId", String.valueOf(call.store.nextId("answers", "answerId")));
            a.addProperty("questionId", question);
            a.addProperty("floorNum", rows(call, "answers", "questionId", question).size() + 1);
            a.addProperty("description", call.param("description"));
            a.addProperty("w3Account", call.user);
            a.addProperty("answerUserName", nameOf(call, call.user));
            a.addProperty("creationDate", Envelope.now());
            a.addProperty("replyNum", 0);
            List<JsonObject> parent = rows(call, "answers", "answerId", call.param("parentAnswerId"));
            if (!parent.isEmpty()) {
                a.addProperty("pAnswerUserName", Store.text(parent.get(0).get("answerUserName")));
                a.addProperty("pDescription", Store.text(parent.get(0).get("description")));
                parent.get(0).addProperty("replyNum", parent.get(0).get("replyNum").getAsInt() + 1);
            }
            call.store.table("answers").add(a);
            for (JsonObject q : rows(call, "questions", "expertCircleQuestionId", question)) {
                q.addProperty("replayNum", q.get("replayNum").getAsInt() + 1);
                q.addProperty("lastUpdateDate", Envelope.now());
            }
            return a;
        });
        on("subWebCBGService/getNoticeList").list("zoneNotices").where("zoneId").order("creationDate", true).page("currentPage", "pageSize");
    }

    /** The new home: main screen and its tabs. */
    private void home() {
        // Sub-site tabs, choice home (banner by topic 1, icons, you-may-like, quotes/newest/leaderboard/cards).
        on("subWebCBGService/getSubWebSitValidList").list("subWebs");
        on("bannerMService/getBannerList").list("homeBanners").where("ownTopic").where("subWebId").order("resourceOrder", false);
        on("iconService/getMobileIconList").list("homeIcons").order("orderNo", false);
        on("course/findCourseListIsLikeOrder").answer(HomeAnswers.LIKE_COURSES);
        on("course/findIndexTagListForMobile").one("homeIndex").derive("cardList", HomeAnswers.HOME_CARDS);
        // A CBG sub-site page: placards, notices, cards.
        on("subWebCBGService/findPlacardList").list("cbgPlacards").where("subWebId");
        on("subWebCBGService/getSubWebNoticeList").list("cbgNotices").where("refObjectId");
        on("subWebCBGService/findSubCardAllList").answer(HomeAnswers.CBG_USER_CARDS);
        // A sub-site card's menu: remove (type 2), move to the top (type 3).
        on("subWebCBGService/cardOperation?type=2").update("cbgCards").where("cardId").where("subWebId").put("added", "0");
        on("subWebCBGService/cardOperation?type=3").update("cbgCards").where("cardId").where("subWebId").first("rank");
        // Card management: the home cards of the user with their status, saved one by one; a sub-site's added and other cards.
        on("card/getCardList").list("homeCards").mine("w3Account").order("rank", false).only("id", "name", "status", "resId");
        on("card/saveCard").update("homeCards").mine("w3Account").each("card").where("id").set("status");
        on("card/setTopCard").update("homeCards").mine("w3Account").where("cardId", "id").first("rank");
        on("subWebCBGService/getSubCardList").answer(HomeAnswers.CBG_CARD_CHOICES);
        on("subWebCBGService/addCardOperation").answer(HomeAnswers.CBG_SAVE_CARDS);
        // The home icons in the user's order ("iconId=position,...").
        on("iconService/sortUserIcon").answer((call, row) -> {
            for (String pair : call.param("iconOrders").split(",")) {
                for (JsonObject icon : rows(call, "homeIcons", "iconId", pair.substring(0, pair.indexOf('=')))) {
                    icon.addProperty("orderNo", pair.substring(pair.indexOf('=') + 1));
                }
            }
            return new JsonObject();
        });
        // All-courses tab: categories, then the sub-categories of one.
        on("imobile/mbSearchService/findIndexOneLagList").list("courseCategories");
        on("course/findIndexSunLagList").list("courseSubCategories").where("id", "parentId").where("group");
        // Zone tab: joined and other zones of the user, for all departments or one.
        on("zoneService/findZoneByFirstLetter").one("zoneLetters").mine("w3Account").where("deptID").only("UserJoinZone", "UserNoJoinZone");
        // Messages: the user's notice types with their unread counts (the host's red dot too), pages of one type (a notice's
        // list type is its noticeType, its messageType its kind, e.g. ReplyZone), mark read.
        on("noticeService/findUserNoticeList").list("noticeTypes").mine("w3Account").only("messageType", "noReadCount");
        on("noticeService/findUserNoReadNoticeCount").list("noticeTypes").mine("w3Account").only("messageType", "noReadCount");
        on("noticeService/findUserNoticeDetailList").list("notices").mine("w3Account").where("messageType", "noticeType").order("lastMessageTime", true).page("currentPage", "pageSize");
        on("noticeService/updateUserNoticeToRead").update("noticeTypes").mine("w3Account").where("messageType").put("noReadCount", "0").only("messageType", "noReadCount");
        // Course and zone search (result list with filters, search screen suggestions, zone search) and its history.
        on("imobile/mbSearchService/queryCourseByIsearch").answer(HomeAnswers.ISEARCH);
        on("searchSupport/search").answer(HomeAnswers.AUTN);
        on("searchSupport/findUserSearchHis").list("searchHistory").mine("w3Account").only("searchContent");
        on("searchSupport/clearUserSearchHis").delete("searchHistory").mine("w3Account");
        // My face-to-face trainings (status 1 in progress, 0 finished) and leaving one.
        on("imobile/mbFaceteachService/findMbFaceteachTrainList").list("faceTrainings").mine("w3Account").where("status").page("currentPage", "pageSize");
        on("imobile/mbClassMateManagerService/cancelMbClassMateUser").delete("faceTrainings").mine("w3Account").where("studyClassId");
        // My MOOCs (0 in progress, 1 finished).
        on("imobile/mbLearnTaskService/findMyMoocList").list("myMoocs").mine("w3Account").where("studentProcessStatus").page("currentPage", "pageSize");
        on("student/diploma/download").file("diplomas", "clazzId");
        // MOOC and iClass H5 packages: the newest version of each, and the package (files/h5apps/ID, zipped).
        on("h5mobile/ckver").list("h5Apps").in("appIdList", "appId").reply(OLD);
        on("servlet/download?dlType=H5AppDownload").file("h5apps", "appId");
    }

    /** E-books: the store, a book, the user's shelf; the books' zips are attachments. */
    private void books() {
        String b = "mobile/imbook/imbook/";
        on(b + "listAllBook").answer(AppsAnswers.BOOK_LIST).reply(TOP);
        on(b + "findBook").answer(AppsAnswers.BOOK_DETAIL).reply(TOP);
        on(b + "listMyBook").answer(AppsAnswers.SHELF).reply(TOP);
        on(b + "manageMyBook").answer(AppsAnswers.MANAGE_SHELF).reply(TOP);
    }

    /**
     * The V2 course detail: info, contents with the user's progress, favourite, rating,
     * discussion, related courses, the document preview and practice tests.
     */
    private void courses() {
        on("course/findCourseDetail").one("courseDetails").where("courseId").derive("sectionList", CourseExams.SECTIONS)
                .derive("sectionTotalCount", CourseExams.SECTION_COUNT).derive("sectionLearnedCount", CourseExams.LEARNED_COUNT);
        on("course/insertCourseProcess").add("sectionsLearned").where("courseId").where("sectionId").mine("w3Account").set("isLearned").stamp("createDate");
        on("course/searchCourseName").answer(CourseExams.RELATED);
        // Favourite of a course (type 1) or exam (4); the course screen cancels through mbFavoirteService.
        on("favoriteservice/whetherOrNotFavorite").answer(CourseExams.FAVORITE);
        on("favoriteservice/addFavorite").answer(CourseExams.ADD_FAVORITE);
        on("favoriteservice/cancelFavorite").delete("favorites").mine("w3Account").where("type").where("relationId");
        // Star rating of the detail's dialog, then the course's update date.
        on("courseGradeService/iCourseGrade/ilearning").add("courseGrades").where("courseId").mine("w3Account").set("grade", "type", "appName").stamp("createDate");
        on("subWebCBGService/updateCourseLastUpdateDate").update("courseDetails").where("courseId").stamp("lastUpdateDate").only("courseId", "lastUpdateDate");
        // Discussion (type 1) and good/general/bad grades (relation type 1), as the face-to-face ones.
        on("comment/findResourceComment").list("discussions").where("rid").where("type").order("commentId", true).page("currentPage", "pageSize");
        on("mobileComment/addResourceComment").answer(COMMENT);
        on("courseGradeService/getGradeScaleAndNum").answer(APPRAISALS);
        on("courseGradeService/iCourseGradeNew/ilearning").add("appraisals").where("relationId").where("relationType").mine("w3Account").set("grade").stamp("createDate");
        // A document section: its preview address behind the VPN, and the page itself (files/docs/ID).
        on("mbEdmService/casePreviewURL").one("documents").where("il_docId", "docId")
                .derive("previewUrl", (call, row) -> "{base}edm/preview/" + Store.text(row.get("docId")) + "?docVersion=" + call.param("il_docVersion"))
                .only("previewUrl").reply(TOP);
        on("edm/preview/{doc}").file("docs", "doc");
        // The HTML package of a zip section (files/coursePages/ID).
        on("coursezip/{zip}/index.html").file("coursePages", "zip");
        // Practice test of a test section: the paper, scoring, the right answers.
        on("mb/findPaperAndDtl").one("papers").where("paperId").derive("paperContent", CourseExams.PAPER_CONTENT).only("examId", "paperId", "paperTitle", "paperContent");
        on("mb/saveAnswer").answer(CourseExams.SAVE_PRACTICE);
        on("mb/findPaperAnswer").answer(CourseExams.PRACTICE_ANSWERS);
    }

    /** V2 exams: detail, start, the paper with countdown, autosave and submit, my results. */
    private void exams() {
        on("exam/getExaminationInfo").one("examInfos").where("examinationId").missing(99).derive("favorite", CourseExams.EXAM_FAVORITE)
                .derive("repeatTimes", CourseExams.REPEAT_TIMES).derive("partakeCount", CourseExams.PARTAKE_COUNT);
        on("examAnswerService/startExamination").answer(CourseExams.START);
        on("exam/getImobileSubjectByExamId").answer(CourseExams.EXAM_PAPER);
        on("examAnswerService/commitExamination").answer(CourseExams.COMMIT);
        // Finished attempts: 99 all, 1 passed, 0 failed; the path's page numbers are not read.
        on("examResultService/getUserExamination/page/{size}/{page}").list("examResults").mine("w3Account").where("commitExamination")
                .where("examResultType").any("examResultType", "99").order("examActualEndTime", true).page("currentPage", "pageSize")
                .only("examinationName", "examinationId", "score", "paperScore", "passScore", "repeatTimes", "allRepeatTimes", "examActualStartTime", "examActualEndTime");
        on("examResultService/getUserExamDataReports").answer(CourseExams.RESULT_COUNTS);
    }

    /**
     * MOOC: course list, the user's course status with its classes, enrol and follow,
     * detail, outline and FAQ, the class page with its table of contents, notices and discussion,
     * progress, quizzes and video addresses. Old answers (OLD, the list under "list"); one record
     * under "item" (HU) or "items" (TOP with the record in items); computed answers in MoocAnswers.
     */
    private void mooc() {
        String mooc = "mobile/mooc/imccourse/";
        on(mooc + "findCourseList").list("moocCourses").page("currentPage", "pageSize").reply(OLD.key("list"));
        on(mooc + "getCourseStatusList").one("moocCourseStatus").where("il_courseId", "courseId").mine("w3Account")
                .derive("className", MoocAnswers.CLASS_NAME).derive("clazzList", MoocAnswers.CLASSES).reply(HU);
        on(mooc + "registStudent").answer(MoocAnswers.ENROL).reply(TOP);
        on(mooc + "favoriteCourse").update("moocCourseStatus").where("CourseId", "courseId").mine("w3Account")
                .setAs("isFavorite", "isAttention").derive("isFavorite", (call, row) -> row.get("isAttention")).only("isFavorite").reply(TOP);
        on(mooc + "getCourseDetail").one("moocCourses").where("il_courseId", "courseId").derive("flag", (call, row) -> 1)
                .derive("items", (call, row) -> fields(row, "teacherName", "weekCount", "courseStandardLength", "courseLanguage", "courseSummarize"))
                .only("flag", "items").reply(TOP);
        on(mooc + "getCourseFAQ").one("moocCourses").where("il_courseId", "courseId").derive("flag", (call, row) -> 1)
                .derive("items", (call, row) -> {
                    JsonObject faq = fields(row, "il_faqString");
                    faq.add("il_courseId", row.get("courseId"));
                    return faq;
                }).only("flag", "items").reply(TOP);
        on(mooc + "getClassSection").list("moocSections").where("il_courseId", "courseId").order("rank", false).reply(OLD.key("list"));
        // The class page: score and pass, table of contents with the user's opened resources, notices.
        on(mooc + "getCourseInfoV2").one("moocClassInfo").where("il_classId", "clazzId").derive("il_courseIsPass", MoocAnswers.COURSE_IS_PASS).reply(HU);
        // Read by an EntityCallbackHandler, which parses the body as it comes: the rows under "items".
        on(mooc + "getChapterV3").list("moocResources").where("il_courseId").where("il_classId").derive("il_status", MoocAnswers.RESOURCE_STATUS).reply(OLD);
        on(mooc + "createProcess").add("moocProgress").mine("w3Account").where("il_classId", "clazzId").where("il_relationId", "resId").stamp("createDate").reply(OLD);
        on(mooc + "findNotice").list("moocNotices").where("il_classId", "clazzId").order("noticeId", true).reply(OLD.key("list"));
        on(mooc + "getCommentListV2").answer(MoocAnswers.COMMENTS).reply(TOP);
        on(mooc + "addComment").answer(MoocAnswers.ADD_COMMENT).reply(TOP);
        // Quiz: the paper without its key, then the answers kept and the key handed back.
        on(mooc + "getMoocPaperList").list("moocPaperSubjects").where("paperId").order("number", false)
                .derive("optionInterfaceInfo", MoocAnswers.QUIZ_OPTIONS).only("subjectId", "subjectType", "number", "subjectTitle", "optionInterfaceInfo").reply(OLD.key("list"));
        on(mooc + "getMoocSavePaperResult").answer(MoocAnswers.QUIZ_RESULT).reply(TOP);
        on("imobile/commonService/commonService/getVideoDetailByIdV2").one("moocVideos").where("videoId").only("playUrl").reply(TOP);
    }

    /**
     * Light apps: an app's home with its carousel, its category lists, visit counts,
     * its messages (under "item").
     */
    private void iapp() {
        String istore = "mobile/store/istore/";
        on(istore + "findIStoreHome").one("iStoreHomes").where("id", "appId").reply(TOP);
        on(istore + "getCategoryList").list("iStoreCategories").where("id", "appId").where("classifyType").reply(OLD.key("list"));
        on(istore + "addVisitCount").add("iStoreVisits").mine("w3Account").set("id", "opreType", "appType").stamp("createDate").reply(OLD);
        on("mobile/v2/wss/ws?classMethod=msgImpl@@listMessageByAppId").list("iStoreMessages").where("appId").order("msgId", true)
                .page("currentPage", "pageSize").reply(OLD.key("item"));
    }

    /** A copy of some fields of a row, e.g. the one record an answer sends under "items". */
    private static JsonObject fields(JsonObject row, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            o.add(n, row.get(n));
        }
        return o;
    }

    /** Cases: the list, the classification picker, the detail and its documents, subscriptions. */
    private void cases() {
        // The case paths are named once in the app's CaseEntity and CaseClassify; the constants are inlined.
        on(CaseEntity.GET_ALL_LIST_PATH).answer(AppsAnswers.CASE_LIST).reply(TOP);
        on(CaseClassify.GET_ALL_LABLE_FOR_CASE_PATH).list("caseLabels").reply(OLD);
        on(CaseEntity.GET_DETAIL_SERVICE_PATH).answer(AppsAnswers.CASE_DETAIL).reply(TOP);
        on(CaseEntity.QUERY_CASE_RELATE_LIST_PATH).answer(AppsAnswers.CASE_RELATED).reply(TOP);
        // The preview address of a document, and the page it names.
        on(CaseEntity.CASE_PREVIEW_URL_PATH).one("caseDocs").where("il_docId").only("previewUrl").reply(TOP);
        on("servlet/casePreview").file("caseDocs", "docId");
        // Learning and download logs of books and cases (targetType 15 book, 16 case).
        on("mobile/imbook/imbook/writeBookLog").add("bookLogs").mine("w3Account").set("targetId", "targetType", "visitEmp", "visitType", "readRate", "readTime", "time", "timeZone", "optversionNum", "isHrFlag").stamp("createDate").reply(OLD);
        // Subscriptions: the label tree with the user's choices, and saving them.
        on("imobile/lableService/labelService/getLableTreeList").answer(AppsAnswers.LABEL_TREE).reply(TOP);
        on("imobile/lableService/labelService/asyncSaveSubscribe").answer(AppsAnswers.SAVE_SUBSCRIPTIONS).reply(TOP);
        // The special-topic ids of the light apps, as one comma-separated value (SettingService at the main screen's start).
        on("mobileinterface/news/phoneNews/getSpecialList").list("specialLists").reply(OLD);
    }

    /** Study circles: lists, detail, join and invitations, members, the dynamics feed, sharing. */
    private void circles() {
        String c = "mobile/imcircle/imcircle/";
        on(c + "listCircle").answer(AppsAnswers.CIRCLE_LIST).reply(TOP);
        on(c + "listInviteNews").answer(AppsAnswers.INVITE_LIST).reply(TOP);
        on(c + "findCircle").answer(AppsAnswers.FIND_CIRCLE).reply(TOP);
        on(c + "joinCircle").answer(AppsAnswers.JOIN_CIRCLE).reply(TOP);
        on(c + "disbandmentStudent").answer(AppsAnswers.DISMISS_CIRCLE).reply(TOP);
        // The same path answers an invitation (isInvite 1) and, for the manager, a member's request.
        on(c + "manageCircleMember?isInvite=1").answer(AppsAnswers.ANSWER_INVITE).reply(TOP);
        on(c + "manageCircleMember").answer(AppsAnswers.MANAGE_MEMBER).reply(TOP);
        on(c + "listCircleMember").answer(AppsAnswers.MEMBER_LIST).reply(TOP);
        on(c + "listFriends").answer(AppsAnswers.FRIENDS).reply(TOP);
        // A MOOC shared to people: the friends or the directory to choose from, and the shares.
        on("mobile/mooc/imccourse/getMoocFindUserFriend").answer(AppsAnswers.SHARE_FRIENDS).reply(TOP);
        on(c + "shareToCircle").answer(AppsAnswers.SHARE_TO_PERSONS).reply(TOP);
        // Multipart uploads: a circle created or saved, and a share or post to circles with its pictures.
        on("servlet/mobileupload").answer(AppsAnswers.SAVE_CIRCLE).reply(TOP);
        on("servlet/mobileupload?ulType=mobileCircleUploadFileshareToCircle").answer(AppsAnswers.SHARE_TO_CIRCLES).reply(TOP);
        // The feed; its comments are added and praised through the rating service (oldComments, acclaims).
        on(c + "listCircleNewsV3").answer(AppsAnswers.FEED).reply(TOP);
        on(c + "deleteDynamic").answer(AppsAnswers.DELETE_DYNAMIC).reply(TOP);
        on(c + "deleteReview").answer(AppsAnswers.DELETE_COMMENT).reply(TOP);
    }

    /** The HR needs questionnaire: the answers, a JSON array in "data". */
    private void special() {
        on("mobileinterface/ques/answer").add("hrAnswers").mine("w3Account").set("data").stamp("createDate").reply(OLD);
    }

    // ----- the teacher module: classes, their courses (sessions) and the teacher's records -----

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

    /**
     * Indoor maps and positions: the map and WiFi fingerprint version check of a building
     * (a part whose version differs from the client's goes out with its download address and the
     * size of its zip, an up-to-date part with none), the two downloads, and the uploads of a
     * located position and of buffered location records.
     */
    private void indoor() {
        on("mapManagerService/checkMapVersion").reply(TOP).answer((call, row) -> {
            JsonObject o = new JsonObject();
            for (JsonObject m : rows(call, "indoorMaps", "mid", call.param("mid"))) {
                indoorPart(call, m, o, "map", "mapver", "mapurl", "geoSize");
                indoorPart(call, m, o, "wifi", "wifiver", "wifiurl", "wifiSize");
            }
            return o;
        });
        on("servlet/indoorDataDownload").file("indoor", "pack");
        on("LocatePositionServer/uploadOfflinePosition").add("positions").set("MAC", "Build", "F", "X", "Y", "T").stamp("createDate");
        on("mapManagerService/uploadLocRecord").answer((call, row) -> {
            JsonArray records = call.json.getAsJsonObject().getAsJsonArray("records");
            for (JsonElement r : records) {
                JsonObject record = r.getAsJsonObject().deepCopy();
                record.addProperty("indoorId", call.param("indoorId"));
                record.addProperty("username", call.param("username"));
                record.addProperty("createDate", Envelope.now());
                call.store.table("locRecords").add(record);
            }
            return records.size();
        });
    }

    private static void indoorPart(Call call, JsonObject map, JsonObject o, String part, String version, String url, String size) {
        String current = Store.text(map.get(version));
        o.addProperty(version, current);
        if (current.equals(call.param(version))) {
            o.addProperty(url, "");
            o.addProperty(size, 0);
            return;
        }
        String pack = Store.text(map.get("mid")) + "-" + part;
        o.addProperty(url, "{base}servlet/indoorDataDownload?pack=" + pack);
        try {
            o.addProperty(size, Route.zip(call.store.file("indoor", pack, false)).length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
