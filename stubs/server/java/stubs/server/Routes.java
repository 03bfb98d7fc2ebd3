/*
 * Stand-in for the learning platform's back end (stubs/server): the route table, one line per
 * endpoint the app calls.
 */
package stubs.server;

import static stubs.server.Envelope.HU;
import static stubs.server.Envelope.OLD;
import static stubs.server.Envelope.TOP;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.huawei.it.ilearning.tasks.entity.V2LearningTaskGroupEntity;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The old UI (com.huawei.it.ilearning.android, jobs S5, O1-O28): main screen counts, home
     * find and task pages, course list and detail, messages, favourites and history, exams,
     * practice and questionnaires, feedback, push channel. Old answers are BaseMsg (OLD) unless
     * their parser reads the record at the top level (TOP) or another shape (OldUiShapes).
     */
    private void oldUi() {
        String ws = "mobile/v2/wss/ws?classMethod=";
        // Main screen: new/updated counts of the left menu, counts of the right menu.
        on("mobileinterface/newOrUpdate/phoneNewOrUpdate/getOrUpdateListV2").list("newOrUpdates").reply(OLD);
        on(ws + "msgImpl@@getMessageNewCount").one("users").mine("w3Account").reply(TOP).shape(OldUiShapes.MESSAGE_COUNTS);
        // Home: find page, task page, a task opened from it (job O1, O2).
        on("mobileinterface/news/phoneNews/listFounds").list("homeFounds").order("number", false).reply(OLD);
        on("mobile/mooc/imccourse/listHomeTask").list("tasks").mine("w3Account").where("taskType", "taskState").page("currentPage", "pageSize").derive("userAccount", (call, row) -> call.user).reply(OLD);
        on("mobile/mooc/imccourse/changeTaskStatus").update("tasks").mine("w3Account").where("taskId").put("finishState", 2).reply(OLD);
        // Course list by category ("-12" all), related courses (type 3), detail, categories (O3, O7).
        on("mobileinterface/course/phoneCourse/getListV2").list("oldCourses").where("tagType", "rootId").any("tagType", "-12").where("tagId", "secondId").where("courseId", "relatedTo").page("currentPage", "pageSize").reply(OLD);
        on("mobileinterface/course/phoneCourse/getDetail").one("oldCourses").where("courseId").reply(OLD);
        on("imobile/lableService/labelService/loadLableTreeV2").one("labelTrees").reply(TOP);
        // Favourite on and off, list, delete (O7, O17).
        on("imobile/lableService/labelService/addFavrite?isFavorite=1").add("oldFavorites").mine("w3Account").where("targetId").where("tagetType").stamp("createDate").reply(OLD);
        on("imobile/lableService/labelService/addFavrite?isFavorite=0").delete("oldFavorites").mine("w3Account").where("targetId").where("tagetType").reply(OLD);
        on("imobile/commonService/commonService/getFavoritePageList").list("oldFavorites").mine("w3Account").order("createDate", true).page("currentPage", "pageSize").reply(OLD).shape(OldUiShapes.FAVORITES);
        on("imobile/lableService/labelService/deleteFavoriteByUser?isBatch=false").delete("oldFavorites").mine("w3Account").where("targetId").where("tagetType").reply(OLD);
        // Browse history by day, delete one or all (O17).
        on("imobile/userBrowseService/userBrowseService/getUserBrowseList").list("browseHistory").mine("w3Account").order("VISTTIME", true).page("currentPage", "pageSize").reply(OLD).shape(OldUiShapes.HISTORY);
        on("imobile/userBrowseService/userBrowseService/deleteUserBrowseByUser").list("browseHistory").shape(OldUiShapes.DELETE_HISTORY);
        // Messages: list, detail (read), all read (O13).
        on(ws + "msgImpl@@listMessage").list("messages").mine("w3Account").order("msgId", true).page("currentPage", "pageSize").reply(OLD.key("list"));
        on(ws + "msgImpl@@getDetailMessage").update("messages").mine("w3Account").where("messageVO.msgId", "msgId").put("isRead", 1).reply(TOP);
        on(ws + "msgImpl@@clearAllNotReadFlags").update("messages").mine("w3Account").put("isRead", 1).reply(OLD);
        // Feedback (O15).
        on("imobile/commonService/commonService/addyijian").add("feedbacks").mine("w3Account").set("content").stamp("createDate").reply(OLD);
        // Exam: detail, paper, submit and score (O19); practice (O20); questionnaire (O21).
        on(ws + "examImpl@@listExNewsDetail").one("exams").mine("w3Account").where("activityId").reply(TOP);
        on(ws + "examImpl@@listExamSubject").one("examPapers").where("examId").reply(TOP);
        on(ws + "examImpl@@insert").add("examResults").mine("w3Account").setAs("subjectVO.examId", "examId").setAs("subjectVO.subjectsId", "subjectsId").setAs("subjectVO.optionsId", "optionsId").set("activityId", "finishState", "beginDate", "endDate", "taskId", "taskName").stamp("createDate").reply(TOP).shape(OldUiShapes.EXAM_SCORE);
        on(ws + "practiseImpl@@listPractise").one("practises").where("practiseVO.practiseId", "practiseId").reply(TOP);
        on(ws + "practiseImpl@@insert").add("practiseResults").mine("w3Account").setAs("practiseVO.practiseId", "practiseId").setAs("practiseVO.subjectsId", "subjectsId").setAs("practiseVO.optionsId", "optionsId").set("finishState", "beginDate", "endDate", "taskId").stamp("createDate").reply(TOP).shape(OldUiShapes.PRACTISE_SCORE);
        on(ws + "questionImpl@@listQuestion").one("questionnaires").where("questionVO.questionId", "questionId").reply(TOP);
        on(ws + "questionImpl@@insert").add("questionnaireAnswers").mine("w3Account").setAs("questionVO.questionId", "questionId").setAs("questionVO.subjectsId", "subjectsId").setAs("questionVO.optionsId", "optionsId").set("finishState", "taskId").put("flagMsg", "success").stamp("createDate").reply(TOP);
        // Topics: list by category, detail, its sections with their courses (O4, O7 related).
        on("mobileinterface/area/phoneArea/getListV2").list("oldTopics").where("tagType", "rootId").any("tagType", "-12").where("tagId", "secondId").page("currentPage", "pageSize").reply(OLD);
        on("mobileinterface/area/phoneArea/getNewDetail").one("oldTopics").where("areaId").reply(OLD);
        on("mobileinterface/area/phoneArea/getTopicList").list("topicSections").where("areaId").reply(OLD);
        on("mobileinterface/area/phoneArea/getTopicListV2").list("topicSections").where("areaId").reply(OLD);
        on("mobileinterface/area/phoneArea/findRatingAndState").list("oldCourses").reply(OLD).shape(OldUiShapes.RATING_AND_STATE);
        // Micro-videos: folders by category, a folder's videos with its title and cover (O5, O9).
        on("imobile/commonService/commonService/videoFolderService").list("videoFolders").where("classifyType", "rootId").any("classifyType", "-12").where("classifyId", "secondId").page("currentPage", "pageSize").reply(OLD);
        on("imobile/commonService/commonService/getVideoDetailById").list("videoFiles").where("videoFolderId").page("currentPage", "pageSize").reply(OLD).shape(OldUiShapes.VIDEO_DETAIL);
        // Search over courses, topics and videos (O6).
        on("mobile/imbook/imbook/searchAll").list("searchIndex").search("title", "il_courseName", "teacherName").page("currentPage", "pageSize").reply(OLD);
        // Comments of a course, my comments, send, like or dislike, stars (O8, O12).
        on("imobile/rattingService/rattingService/loadRattingListV2").list("oldComments").where("targetId").where("requestType").order("rattingId", true).page("currentPage", "pageSize").derive("content", (call, row) -> Store.text(row.get("contentDesc"))).reply(OLD);
        on("imobile/rattingService/rattingService/loadRattingListV2?aboutMe=1").list("oldComments").mine("w3Account").order("rattingId", true).page("currentPage", "pageSize").derive("content", (call, row) -> Store.text(row.get("contentDesc"))).reply(OLD);
        on("imobile/rattingService/rattingService/addRatting").add("oldComments").mine("w3Account").set("targetId", "requestType", "rating", "contentDesc", "parentId", "isReply", "fromreplyUserId").id("rattingId").stamp("rattingDate").reply(OLD);
        on("imobile/rattingService/rattingService/addAcclaimOrTrample").add("acclaims").mine("w3Account").where("targetId").where("requestType").set("commentaryType", "action").stamp("createDate").reply(OLD);
        on("imobile/rattingService/rattingService/insertRatting").add("oldRatings").mine("w3Account").where("targetId").where("requestType").set("rating", "contentDesc").stamp("createDate").reply(OLD);
        // Study state of a topic left (O4), light-app list (O23), my learning records V2 (O25).
        on("mobile/updateStudyStatus/updateStatus/updateStatusById").add("studyStatus").mine("w3Account").where("resourceid").where("resourceType").set("studyStatus").stamp("createDate").reply(OLD);
        on("mobile/store/istore/getIstoreList").list("lightApps").reply(OLD);
        on("corporallyCore/findLearnRecordByState").list("learnRecords").mine("w3Account").where("searchState", "state").order("lastLearnDate", true).page("currentPage", "pageSize");
        // Push channel: device registration and the new messages of the user (O26).
        on(ws + "pushReg@@register").add("pushRegistrations").mine("w3Account").where("deviceId").set("pushBaiduId", "baiduChannelId", "phoneType").stamp("createDate").reply(OLD);
        on(ws + "pushReg@@listMessage").list("pushMessages").mine("w3Account").shape(OldUiShapes.PUSH_NEW);
    }

    /** The rows of a table whose field is the value (compared as text). */
    private static List<JsonObject> rows(Call call, String table, String field, String value) {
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

    /** Face-to-face classes and their discussion and appraisal (job Z1). */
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
        on("imobile/mbDiscussionService/createDiscuss").answer((call, row) -> {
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
        });
        // Good (5), general (3) and bad (1) appraisals of a resource, and the user's own.
        on("imobile/mbAppraiseService/findAppraise").answer((call, row) -> {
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
        });
        on("imobile/mbAppraiseService/createAppraise").add("appraisals").where("relationId").where("relationType").mine("w3Account").set("grade").stamp("createDate");
    }

    /** My learning tasks, unfinished ("0") and finished ("1") (job Z3). */
    private void tasks() {
        // The app names this path in one place; the constant is inlined, the entity is not loaded here.
        on(V2LearningTaskGroupEntity.LEANING_TASK_LIST_PATH).list("learnTasks").mine("w3Account").where("searchState").order("createDate", true).page("currentPage", "pageSize");
    }

    /** Zones: list, home, join, courses, discussions, notices, members (jobs Z4-Z8). */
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

    /** The new home: main screen and its tabs (jobs S4, H1-H17). */
    private void home() {
        // Sub-site tabs, choice home (banner by topic 1, icons, you-may-like, quotes/newest/leaderboard/cards).
        on("subWebCBGService/getSubWebSitValidList").list("subWebs");
        on("bannerMService/getBannerList").list("homeBanners").where("ownTopic").where("subWebId").order("resourceOrder", false);
        on("iconService/getMobileIconList").list("homeIcons").order("orderNo", false);
        on("course/findCourseListIsLikeOrder").list("likeCourses").order("isLikeOrder", false);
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
        // Messages: the user's notice types with their unread counts (the host's red dot too), pages of one type, mark read.
        on("noticeService/findUserNoticeList").list("noticeTypes").mine("w3Account").only("messageType", "noReadCount");
        on("noticeService/findUserNoReadNoticeCount").list("noticeTypes").mine("w3Account").only("messageType", "noReadCount");
        on("noticeService/findUserNoticeDetailList").list("notices").mine("w3Account").where("messageType").order("lastMessageTime", true).page("currentPage", "pageSize");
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
}
