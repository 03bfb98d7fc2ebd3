/*
 * Stand-in for the learning platform's back end (stubs/server): the route table, one line per
 * endpoint the app calls.
 */
package stubs.server;

import static stubs.server.Envelope.HU;
import static stubs.server.Envelope.OLD;
import static stubs.server.Envelope.TOP;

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

    /** The new home: main screen and its tabs (jobs S4, H1-H17). */
    private void home() {
        // Sub-site tabs, choice home (banner by topic 1, icons, you-may-like, quotes/newest/leaderboard/cards).
        on("subWebCBGService/getSubWebSitValidList").list("subWebs");
        on("bannerMService/getBannerList").list("homeBanners").where("ownTopic").where("subWebId").order("resourceOrder", false);
        on("iconService/getMobileIconList").list("homeIcons").order("orderNo", false);
        on("course/findCourseListIsLikeOrder").list("likeCourses").order("isLikeOrder", false);
        on("course/findIndexTagListForMobile").one("homeIndex");
        // A CBG sub-site page: placards, notices, cards.
        on("subWebCBGService/findPlacardList").list("cbgPlacards").where("subWebId");
        on("subWebCBGService/getSubWebNoticeList").list("cbgNotices").where("refObjectId");
        on("subWebCBGService/findSubCardAllList").one("cbgCardLists").where("subWebId").only("userCardList");
        // Card management: the home cards of the user with their status, a sub-site's added and other cards.
        on("card/getCardList").list("homeCards").mine("w3Account").only("id", "name", "status", "resId");
        on("subWebCBGService/getSubCardList").one("cbgCardChoices").where("subWebId").only("cardList", "validCardList");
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
        // Search history of the search screen.
        on("searchSupport/findUserSearchHis").list("searchHistory").mine("w3Account").only("searchContent");
        on("searchSupport/clearUserSearchHis").delete("searchHistory").mine("w3Account");
        // My face-to-face trainings (status 1 in progress, 0 finished) and leaving one.
        on("imobile/mbFaceteachService/findMbFaceteachTrainList").list("faceTrainings").mine("w3Account").where("status").page("currentPage", "pageSize");
        on("imobile/mbClassMateManagerService/cancelMbClassMateUser").delete("faceTrainings").mine("w3Account").where("studyClassId");
        // My MOOCs (0 in progress, 1 finished).
        on("imobile/mbLearnTaskService/findMyMoocList").list("myMoocs").mine("w3Account").where("studentProcessStatus").page("currentPage", "pageSize");
        // MOOC and iClass H5 packages: the newest version of each, and the package (files/h5apps/ID, zipped).
        on("h5mobile/ckver").list("h5Apps").reply(OLD);
        on("servlet/download?dlType=H5AppDownload").file("h5apps", "appId");
    }
}
