/*
 * Holds the request URL prefixes the app sends to the server, as string constants built once when
 * the class loads from three imported bases. Most entries are rooted at MEAP_DEFAULT_URL_HEADER. A
 * few use SERVER_URL or SERVER_URL_WITH_HEADER instead. Each constant ends in "?" or "&", so a
 * caller appends key=value query pairs straight onto it with no separator of its own. Several
 * features keep both a plain and a V2 (or "new"/"old") endpoint side by side, and callers pick the
 * constant, not a flag.
 */
package com.huawei.it.ilearning.android.biz;

import static com.huawei.it.ilearning.libray.http.Url.MEAP_DEFAULT_URL_HEADER;
import static com.huawei.it.ilearning.libray.http.Url.SERVER_URL;
import static com.huawei.it.ilearning.libray.http.Url.SERVER_URL_WITH_HEADER;

public class CourseUrl {

    private static final String WSS_WS = MEAP_DEFAULT_URL_HEADER + "mobile/v2/wss/ws?";
    
    /**
     * News lists come in two versions. FOCUS_COURSE_V2 differs from FOCUS_COURSE only in the final
     * path segment.
     */
    public final static String FOCUS_COURSE = MEAP_DEFAULT_URL_HEADER + "mobileinterface/news/phoneNews/getNews?";
    public final static String FOCUS_COURSE_V2 = MEAP_DEFAULT_URL_HEADER + "mobileinterface/news/phoneNews/getNewsV2?";
    public final static String HOME_FIND = MEAP_DEFAULT_URL_HEADER + "mobileinterface/news/phoneNews/listFounds?";

    // IMobile
    public final static String CLASSIFY_LABEL_TEMP = MEAP_DEFAULT_URL_HEADER + "imobile/lableService/labelService/loadLableTree?";
    /**
     * V2 label tree. CLASSIFY_LABEL_TEMP above points at the older path.
     */
    public final static String CLASSIFY_LABEL_V2 = MEAP_DEFAULT_URL_HEADER + "imobile/lableService/labelService/loadLableTreeV2?";
    public final static String COMMENTS_LIST_V2 = MEAP_DEFAULT_URL_HEADER + "imobile/rattingService/rattingService/loadRattingListV2?";
    /**
     * Alias: COMMENTS_LIST holds the same string as COMMENTS_LIST_V2, so code using either name
     * reaches the V2 comment list.
     */
    public final static String COMMENTS_LIST = COMMENTS_LIST_V2;
    /**
     * Like/dislike on a rating, under the same rating service as the comment list.
     */
    public final static String COMMENTS_ADDRATTING = MEAP_DEFAULT_URL_HEADER
            + "imobile/rattingService/rattingService/addAcclaimOrTrample?";
    /**
     * Posts a new rating. INSERT_RATTING further down uses a different method on the same service.
     */
    public final static String COMMENT_SUBMIT = MEAP_DEFAULT_URL_HEADER
            + "imobile/rattingService/rattingService/addRatting?";

    // 课程相关
    public final static String COURSE_DETAIL = MEAP_DEFAULT_URL_HEADER + "mobileinterface/course/phoneCourse/getDetail?";
    /**
     * Course detail and course list each have a plain and a V2 path under the course service.
     */
    public final static String COURSE_DETAIL_V2 = MEAP_DEFAULT_URL_HEADER + "mobileinterface/course/phoneCourse/getDetailV2?";
    public final static String COURSE_LIST = MEAP_DEFAULT_URL_HEADER + "mobileinterface/course/phoneCourse/getList?";
    public final static String COURSE_LIST_V2 = MEAP_DEFAULT_URL_HEADER + "mobileinterface/course/phoneCourse/getListV2?";
    /**
     * Adding a favourite sits under the label service, not the course service. Keep it beside
     * DELETE_FAVO when moving paths.
     */
    public final static String FAVOUTITE = MEAP_DEFAULT_URL_HEADER + "imobile/lableService/labelService/addFavrite?";

    // 专题
    public final static String TOPIC_LIST = MEAP_DEFAULT_URL_HEADER + "mobileinterface/area/phoneArea/getList?";
    /**
     * Topic lists and details share the area service. TOPIC_DETAIL_NEW is a separate method, not a
     * V2 suffix.
     */
    public final static String TOPIC_LIST_V2 = MEAP_DEFAULT_URL_HEADER + "mobileinterface/area/phoneArea/getListV2?";
    public final static String TOPIC_DETAIL = MEAP_DEFAULT_URL_HEADER + "mobileinterface/area/phoneArea/getDetail?";
    public final static String TOPIC_DETAIL_NEW = MEAP_DEFAULT_URL_HEADER + "mobileinterface/area/phoneArea/getNewDetail?";

    // 搜索
    public final static String SEARCH = MEAP_DEFAULT_URL_HEADER + "mobileinterface/search/phoneSearch/getList?";
    /**
     * Global search sits under a different root than SEARCH above, so the two are not
     * interchangeable.
     */
    public final static String SEARCH_ALL = MEAP_DEFAULT_URL_HEADER + "mobile/imbook/imbook/searchAll?";

    // 微视频
    public final static String VIDEO_LIST = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/videoFolderService?";
    /**
     * Video detail, first-login record and the later common-service entries all share one service
     * path and differ only in the method name.
     */
    public final static String VIDEO_DETAIL = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/getVideoDetailById?";
    public final static String ADDUSERFIRSTLOGIN = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/addUserFirstLogin?";
    /**
     * This and the next three build on WSS_WS, covering message list, message detail, new-message
     * count and push registration.
     */
    public final static String MESSAGE_LIST = WSS_WS + "classMethod=msgImpl@@listMessage&";
    public final static String MESSAGE_DETAIL = WSS_WS + "classMethod=msgImpl@@getDetailMessage&";
    public final static String GET_MESSAGE_NEW_COUNT = WSS_WS + "classMethod=msgImpl@@getMessageNewCount&";
    public final static String PUSHREG_REGISTER = WSS_WS + "classMethod=pushReg@@register&";

    /**
     * Favourite list, paged on the server side through the common service.
     */
    public final static String FAVORITE_LIST = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/getFavoritePageList?";

    /**
     * TOPIC_COURSE_LIST_NEW and TOPIC_COURSE_LIST call different methods, not versions of one
     * path.
     */
    public final static String TOPIC_COURSE_LIST_NEW = MEAP_DEFAULT_URL_HEADER + "mobileinterface/area/phoneArea/getTopicListOpt?";
    public final static String TOPIC_COURSE_LIST = MEAP_DEFAULT_URL_HEADER + "mobileinterface/area/phoneArea/getTopicList?";

    /**
     * Crash reports are posted to the common service.
     */
    public final static String SEND_CRASH_INFO = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/addAbnormity?";
    /**
     * Status update endpoint. Its path root differs from the common-service entries around it.
     */
    public final static String UPDATE_STATUS = MEAP_DEFAULT_URL_HEADER + "mobile/updateStudyStatus/updateStatus/updateStatusById?";
    /**
     * History logging has a single-entry form and a multi-entry form, URL_REPORTBIZ4HISTORY_MUITL.
     */
    public final static String URL_REPORTBIZ4HISTORY = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/writeLog?";
    public final static String URL_REPORTBIZ4HISTORY_MUITL = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/writelog2?";
    /**
     * Page-view report, also under the common service.
     */
    public final static String PV_REPORT = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/addMoudle?";
    /**
     * Learning-center categories come from the store service, while URL_LEARNING_INFO below goes
     * through WSS_WS.
     */
    public final static String URL_LEARNING_CENTER = MEAP_DEFAULT_URL_HEADER + "mobile/store/istore/getCategoryList?";

    public final static String URL_LEARNING_INFO = WSS_WS + "classMethod=msgImpl@@listMessageByAppId&";

    /**
     * Store list and visit-count calls share the store service path.
     */
    public final static String ISTORE_LIST = MEAP_DEFAULT_URL_HEADER + "mobile/store/istore/getIstoreList?";

    public final static String ISTORE_ADD_VISIT_COUNT = MEAP_DEFAULT_URL_HEADER + "mobile/store/istore/addVisitCount?";

    /**
     * Unlike most entries, this one is rooted at SERVER_URL, with the separating slash written
     * here. It targets a servlet rather than a service method.
     */
    public final static String ISTORE_LIGHTAPP_DOWNLOAD = SERVER_URL + "/ilearningmobile/servlet/attachementBreakPointDownloadServlet?";

    /**
     * Question, exam and practice entries all dispatch through WSS_WS by classMethod, one constant
     * per listing or submission.
     */
    public final static String LIST_QUESTION = WSS_WS + "classMethod=questionImpl@@listQuestion&";
    public final static String LIST_EXAM_SUBJECT = WSS_WS + "classMethod=examImpl@@listExamSubject&";
    public final static String EXAM_RESULT = WSS_WS + "classMethod=examImpl@@insert&";
    public final static String QUESTION_RESULT = WSS_WS + "classMethod=questionImpl@@insert&";
    public final static String LIST_PRACTICE = WSS_WS + "classMethod=practiseImpl@@listPractise&";// 模拟练习试卷列表
    public final static String PRACTICE_RESULT = WSS_WS + "classMethod=practiseImpl@@insert&";// 模拟练习成绩提交
    /**
     * Old task list via the dispatch base. LIST_TASK below uses SERVER_URL_WITH_HEADER and a "?"
     * path instead.
     */
    public final static String LIST_TASK_OLD = WSS_WS + "classMethod=taskImpl@@listTask&";// 待办任务
    public final static String LIST_TASK = SERVER_URL_WITH_HEADER + "services/mobile/mooc/imccourse/listTask?";// 待办任务
    public final static String LIST_EXNEWS_DETAIL = WSS_WS + "classMethod=examImpl@@listExNewsDetail&"; // 获取考试消息详情
    public final static String LIST_EXAM_DETAIL = WSS_WS + "classMethod=examImpl@@listExamDetail&";// 获取考试详情

    // 最新个人中心
    public final static String USER_BROWSE_LIST = MEAP_DEFAULT_URL_HEADER + "imobile/userBrowseService/userBrowseService/getUserBrowseList?";
    /**
     * Deleting favourites and browse records each use their own service. DELETE_FAVO shares the
     * label service with FAVOUTITE.
     */
    public final static String DELETE_FAVO = MEAP_DEFAULT_URL_HEADER + "imobile/lableService/labelService/deleteFavoriteByUser?";
    public final static String DELETE_USER_BROWSE = MEAP_DEFAULT_URL_HEADER + "imobile/userBrowseService/userBrowseService/deleteUserBrowseByUser?";
    /**
     * Feedback submission through the common service.
     */
    public final static String SEND_FEEDBACK = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/addyijian?";

    // I like
    public final static String UPDATE_ILIKE = MEAP_DEFAULT_URL_HEADER + "mobileinterface/iLike/phoneILike/getListOrUpdate?";
    /**
     * Name lookup under the label service.
     */
    public final static String QUERY_NAME = MEAP_DEFAULT_URL_HEADER + "imobile/lableService/labelService/getName?";

    // 更新提醒
    public static final String GETORUPDATELIST = MEAP_DEFAULT_URL_HEADER + "mobileinterface/newOrUpdate/phoneNewOrUpdate/getOrUpdateList?";
    /**
     * Update reminders have a plain and a V2 list endpoint.
     */
    public static final String GETORUPDATELIST_V2 = MEAP_DEFAULT_URL_HEADER + "mobileinterface/newOrUpdate/phoneNewOrUpdate/getOrUpdateListV2?";

    // 提交评论
    public static final String INSERT_RATTING = MEAP_DEFAULT_URL_HEADER + "imobile/rattingService/rattingService/insertRatting?";

    // 在线投票
    public static final String VOTE_LIST = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/listVoting?";
    /**
     * Voting entries share one voting service path and differ only in the final method name.
     */
    public static final String CREAT_VOTE = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/addVoting?";
    public static final String QUERY_VOTE = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/findVoting?";
    public static final String OPERATE_VOTE = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/operVoting?";
    public static final String REFRESH_VOTING = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/refreshVoting?";
    public static final String VOTING = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/voting?";
    public static final String DELETE_VOTE = MEAP_DEFAULT_URL_HEADER + "mobile/voting/voting/hideVoting?";
    // 改变待办任务状态接口
    public static final String CHANGE_TASK_STATUS = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/updateTaskStatus?";

    /**
     * Fetches a video's image and play URL by video id through the common service.
     */
    public static final String GET_VIDEO_IMAGE_AND_PLAYURL = MEAP_DEFAULT_URL_HEADER + "imobile/commonService/commonService/getVideoImageAndPlayUrlBySysVideoId?";

}
