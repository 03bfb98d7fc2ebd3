/*
 * Collects the string and int constants used as action names, extra keys and flag values, so that
 * code on both ends refers to the same literal. The class has no methods and no state. Every
 * member is a public static final constant set from a literal, so the compiler copies each value
 * into the classes that use it, and a changed value only takes effect where those classes are
 * recompiled. A string constant only matches another string that is spelled exactly the same way,
 * including case.
 */
package com.huawei.it.ilearning.android.activity.course;

/**
 * Values come in two styles: dotted names sharing one prefix that ends in action., and bare
 * underscore names such as action_task. Both work as plain strings, but code matching on them
 * needs the exact spelling.
 */
public class IntentAction {
    
    /**
     * A prefix test on this value would also match ACTION_COURSE_LIST_RELATE. The video and topic
     * course lists put their word before course.list, so such a test would not match them.
     */
    public static final String ACTION_COURSE_LIST = "com.huawei.action.course.list";
    
    public static final String ACTION_COURSE_DETAIL = "com.huawei.action.course.detail";
    
    public static final String ACTION_COURSE_LIST_RELATE = "com.huawei.action.course.list.relate";
    
    public static final String ACTION_DOWNLOAD_NOTIFY = "com.huawei.action.download.intent";
    
    /** 收藏 */
    public static final String ACTION_FAVOURITE = "com.huawei.action.favourite";
    /**
     * ACTION_FAVOURITE ends in favourite while this value uses favorite.list, so typing either
     * literal by hand may produce a string that matches neither.
     */
    public static final String ACTION_FAVORITE_LIST = "com.huawei.action.favorite.list";
    /** 分享 */
    public static final String ACTION_SHARE_SUBMIT = "com.huawei.action.share.submit";
    
    /** 评论 列表 */
    public static final String ACTION_COMMENTS_LIST = "com.huawei.action.comments";
    /** 评论 发表 */
    public static final String ACTION_COMMENTS_ADDRATTING = "com.huawei.action.addratting";
    
    /** 评论 提交 */
    public static final String ACTION_COMMENT_SUBMIT = "com.huawei.action.comment.submit";
    /** 评论 成功 */
    public static final String ACTION_COMMENT_OK = "com.huawei.action.comment.ok";
    /** 评级 提交 */
    public static final String ACTION_BOOK_RATING = "action_book_rating";
    /**
     * ACTION_BOOK_RATING and EXTRA_BOOK_RATING differ only in their first word, action_ versus
     * extra_. Swapping the two constants still compiles, but the strings then no longer match.
     */
    public static final String EXTRA_BOOK_RATING = "extra_book_rating";
    
    /**分类提交*/
    public static final String ACTION_SORT = "com.huawei.action.sort";
    /**分类二级提交*/
    public static final String ACTION_CLASSIFY_ALL_TEMP = "com.huawei.action.classify.all.temp";
    
    /**分类二级提交*/
    public static final String ACTION_CLASSIFY_ALL = "com.huawei.action.classify.all";
    /**分类二级获取结束*/
    public static final String ACTION_CLASSIFY_SECOND = "com.huawei.action.classify.second";
   
    /**分类一级获取结束*/
    public static final String ACTION_CLASSIFY_FIRST = "com.huawei.action.classify.first";
    /**分类提交*/
    public static final String ACTION_CLASSIFY = "com.huawei.action.classify";
    
    /**取值提交*/
    public static final String ACTION_GET_DATA_SUCCESS = "com.huawei.action.get.data.success";
    
    /**
     * The message actions carry msg in their values. The camel-case keys MESSAGE_DATA,
     * MESSAGE_DETAIL and MESSAGE_LIST further down (msgData, msgDetail, msgList) are different
     * strings, so an action value never equals one of those keys.
     */
    public static final String ACTION_MESSAGE_LIST = "com.huawei.action.msg.list";
    
    public static final String ACTION_MESSAGE_DETAIL = "com.huawei.action.msg.detail";
    
    public static final String ACTION_MESSAGE_COMMENT_LIST = "com.huawei.action.msg.comment";
    
    public static final String ACTION_SEARCH_RESULT = "com.huawei.action.search.result";
    
    /**
     * ACTION_GET_DATA_SUCCESS and this failure value share everything but their last word. The
     * join-faction and save-data pairs follow the same success/failure pattern.
     */
    public static final String ACTION_GET_DATA_FAILUR = "com.huawei.action.get.data.failure";
    
    public static final String ACTION_JOIN_FACTION_SUCCESS = "com.huawei.action.join.faction.success";
    
    public static final String ACTION_JOIN_FACTION_FAILUR = "com.huawei.action.join.faction.failure";
    
    /**
     * From here the vote constants use bare underscore values with no dotted prefix.
     * action_vote_list and EXTRA_VOTE_LIST's extra_vote_list differ only in their first word.
     */
    public static final String ACTION_VOTE_LIST = "action_vote_list";
    
    public static final String ACTION_QUERY_VOTE = "action_query_vote";
    
    public static final String ACTION_VOTE_STOP_EXCEPTION = "action_vote_stop_exception";
    
    public static final String ACTION_TOPIC_RELATE_COURSE_GET_DATA_OK = "action_topic_relate_course_get_data_ok";
    
    public static final String ACTION_NO_NETWORK = "com.huawei.action.no.network";
    
    public static final String ACTION_COURSE_LIST_VIDEO = "com.huawei.action.video.course.list";

    public static final String ACTION_HOME_COURSE_LIST = "com.huawei.action.home.list";
    
    public static final String ACTION_SAVE_DATA_SUCCESS = "com.huawei.action.save.data.success";
    
    public static final String ACTION_SAVE_DATA_FAILUR = "com.huawei.action.save.data.failure";
    
    public static final String ACTION_VIDEO_DETAIL = "com.huawei.action.video.detail";
    
    public static final String ACTION_VIDEO_LIST = "com.huawei.action.video.list";
    
    public static final String ACTION_TOPIC_DETAIL = "com.huawei.action.topic.detail";
    
    public static final String ACTION_TOPIC_LIST = "com.huawei.action.topic.list";
    
    
    public static final String ACTION_COURSE_LIST_TOPIC = "com.huawei.action.topic.course.list";
    
    /**
     * The six no-need-refresh actions all follow the shape action_<list>_no_need_refresh, with the
     * list being course, topic, recommend, hottest, lasttest or video. Each one is a distinct
     * value.
     */
    public static final String ACTION_COURSE_NO_NEED_REFRESH = "action_course_no_need_refresh";
    public static final String ACTION_TOPIC_NO_NEED_REFRESH = "action_topic_no_need_refresh";
    public static final String ACTION_RECOMMEND_NO_NEED_REFRESH = "action_recommend_no_need_refresh";
    public static final String ACTION_HOTTEST_NO_NEED_REFRESH = "action_hottest_no_need_refresh";
    public static final String ACTION_LASTTEST_NO_NEED_REFRESH = "action_lasttest_no_need_refresh";
    public static final String ACTION_VIDEO_NO_NEED_REFRESH = "action_video_no_need_refresh";
    public static final String ACTION_FOCUS_COURSE = "com.huawei.action.focus.course";
    public static final String ACTION_USER_COUNT = "action_user_count";
    /**
     * These values keep mixed case, for example action_isRatting and action_totalCount, so a
     * lower-case literal does not equal them.
     */
    public static final String ACTION_ISRATTING = "action_isRatting";
    public static final String ACTION_TOTALCOUNT = "action_totalCount";
    public static final String ACTION_ISGRADE = "action_isGrade";
    public static final String ACTION_RATTING_COUNT = "action_ratting_count";
    public static final String ACTION_REFRESH_SCORSE = "action_refresh_scorse";
    /** 任务完成状态*/
    public static final String ACTION_OBJ_FINISH_STATE = "action_obj_finish_state";
    /* 任务 */
    public static final String ACTION_TASK = "action_task";
    /** 发现 */
    public static final String ACTION_FIND = "action_find";
    /** 圈子 */
    public static final String ACTION_CIRCLE = "action_circle";

    public static final String EXTRA_IAPP_LEARNINGCENTER_TYPE = "extra_iapp_learningcenter_type";
    
    /** circle分享跳转action*/
    public static final String EXTRA_CIRCLE_SHARE = "intent.extra.circle.share";
    /**
     * The circle extras use a dotted intent.extra.circle prefix, unlike the underscore style of
     * the vote extras below.
     */
    public static final String EXTRA_CIRCLE_SELECTED = "intent.extra.circle.selectedids";
    public static final String EXTRA_CIRCLE_ABOUTME = "intent.extra.circle.aboutme";
    /**
     * This key shares the intent.extra prefix but not the circle segment, so a prefix test on
     * intent.extra.circle leaves it out.
     */
    public static final String INTENT_EXTRA_CHANGE_TASK_STATUS = "intent.extra.change.task.status";
    
  //vote表决跳转map值
    public static final String EXTRA_VOTE = "extra_vote";
    public static final String EXTRA_VOTE_ID = "extra_vote_id";
    public static final String EXTRA_VOTE_LIST = "extra_vote_list";
    public static final String EXTRA_MYVOTE_DETELE = "extra_myvote_detele";
    
    /**
     * The order final static has the same meaning as static final; this is the same kind of
     * copied-in constant as the others.
     */
    public final static String ALLVOTE_REFRESH = "allvote_refresh";
    
    
  //上次练习结果
    public static final String PRACTICE_RESULT = "practice_result";
    public static final String EXAM_HIGHEST_SCORSE = "highest_scorse";
    
    public static final String IS_REQUEST = "request";
    
    /**
     * Unlike the other keys, TASK_ID's value begins with the root of this class's package name
     * followed by intent.extra, rather than with an action word.
     */
    public static final String TASK_ID = "com.huawei.it.ilearning.android.intent.extra.task.id";
    
    
    public static final String UPDATE_LANGUAGE = "com.huawei.action.update.language";
    public static final String LANGUAGE = "language";
    
    /**
     * SHOW_NO is an int, not a string like SHOW, YES and NO below. Its value 1 equals
     * WAY_CLASSIFY, so an int that could hold either constant cannot tell them apart.
     */
    public static final int SHOW_NO = 1;
    
    /**
     * The value spells classfy, as the name does, so it does not share the action.classify prefix
     * of the classify actions above, and a prefix test on that text skips it.
     */
    public static final String ACTION_CLASSFY_DIALOG_CLOSE =  "com.huawei.action.classfy.dialog.close";
    
    public static final String MESSAGE_DATA = "msgData";
    
    public static final String COURSE_LIST = "courselist";
    
  //收藏对应key
    public static final String COURSE = "course";
    
    public static final String TOPIC = "topic";
    
    public static final String VIDEO = "video";
    
    public static final String DOWNLOADLIST = "downloadlist";
    
    /**
     * IF_PALY's value is if_play, so a search for the value finds it under a name spelled another
     * way.
     */
    public static final String IF_PALY = "if_play";
    public static final String VIDEO_FAVORITE = "video_favorite";

    /**
     * COURSE_TITLE is just title, just as SEARCH_KEY is key, CODE is code and TYPE is type. Short
     * generic words like these equal any other key with the same word stored in the same map or
     * bundle.
     */
    public static final String COURSE_TITLE = "title";
    public static final String MESSAGE_DETAIL = "msgDetail";
    /** 回复消息的 回复模式 */
    public static final String REPLY_MODE = "replyMode";
    public static final String MESSAGE_ISREPLAY = "msgIsReplay";
    public static final String MESSAGE_LIST = "msgList";
    public static final String VIDEO_LIST = "videoList";
    
    public static final String SEARCH_LIST = "searchLst";
    
    public static final String BASE_MSG = "baseMsg";
    
    public static final String CODE = "code";
    
    /** 消息列表 ，消息回复列表 */
    public static final String MSG_TYPE = "msgType";
    
    public static final String COMMENT = "comment";
    
    public static final String COURSE_FAVOURITE = "favourite";

    /**
     * WAY_CLASSIFY is 1 and WAY_SORT is 2, giving two distinct int choices.
     */
    public static final int WAY_CLASSIFY = 1;

    public static final int WAY_SORT = 2;

    public static final String COURSE_SHARE = "share";
    
  //回复消息的整个对象信息 
    public static final String MESSAGE = "message";

  //收藏list列表使用的key
    public static final String MEDIA_URI = "mediaUrl";
    public static final String VIDEO_PIMAGEID = "videoPimageId";
    
    
    public static final String ISFROMHR = "isfromhr";
    
    
    public static final String TYPE = "type";
    //回复总数
    public static final String MSG_REPLY_COUNT = "replyTotalCount";
    
  //到检索页面的标识
    public static final String SEARCH_KEY = "key";
    
    /**课程id*/
    public static final String COURSE_ID = "courseId";
    
    /**
     * ROOT_ID and SECOND_ID are camel-case values, while SELECT_ROOT and SELECT_SECOND use
     * underscores (root_index, second_index). The id keys and the index keys are therefore
     * different strings.
     */
    public static final String HOME_INDEX = "homeIndex";
    public static final String ROOT_ID = "rootId";
    public static final String SECOND_ID = "secondId";
  //tablayout的下标值
    public static final String SELECT_ROOT = "root_index";
    public static final String SELECT_SECOND = "second_index";

  //记录整个结果map
    public final static String CLASSIFY_MAP = "classify_map";
    public final static String CLASSIFY_TXT = "classify_txt";
    public final static String CLASSIFY = "classify";

    /**
     * The value is showway with no underscore, and it is a different string from SHOW's show.
     */
    public final static String CLASSIFY_SHOW_WAY = "showway";
    //记录树形结构
    public final static String CLASSIFY_ROOT_LIST = "classify_root";
    public final static String CLASSIFY_SECOND_LIST = "classify_second";
    //记录排序类别标题
    public final static String SORT_TXT = "sortTxt";

    /**
     * SORT_INDEX (sortIndex) is camel case like SORT_TXT (sortTxt), unlike the underscore
     * classify_ keys above it.
     */
    public static final String SORT_INDEX = "sortIndex";

    public static final String SHOW = "show";

    /**
     * YES and NO are strings, not booleans. Comparing a stored value against them needs equals,
     * because a value read back from elsewhere need not be the same String instance.
     */
    public static final String YES = "yes";

    public static final String NO = "no";

    //是否是展开
    public final static String isHrFlagExpand = "isHrFlagExpand";
    //是否是想要选中的对象
    public final static String isHrFlag = "isHrFlag";
    //每一页的长度
    public final static String PAGE_PER = "per_page";
    //当前页码
    public final static String PAGE = "page";
    //总页数
    public final static String PAGE_TOTAL = "total_page";
    
    /**
     * COURSE_DETAIL's value uses an underscore (course_detail) while TOPIC_DETAIL and VIDEO_DETAIL
     * are camel case. TOTALPAGE's totalPage is a different string from PAGE_TOTAL's total_page.
     */
    public static final String COURSE_DETAIL = "course_detail";
    public static final String TOPIC_DETAIL = "topicDetail";
    public static final String VIDEO_DETAIL = "videoDetail";
    public static final String TOPIC_LIST = "topicList";
    public static final String TOTALPAGE = "totalPage";
    
  //参加评论传递过去的参数
    public static final String COURSE_COMMENT_LIST = "comment_list";
    /**
     * The comment keys drop the course word from their values (comment_list, comment_detail).
     * COURSE_COMMENT_SUBMIT's comment_submit differs from the dotted ACTION_COMMENT_SUBMIT.
     */
    public static final String COURSE_COMMENT_DETAIL = "comment_detail";
    public static final String COURSE_COMMENT_SUBMIT = "comment_submit";
    public static final String COURSE_COMMENT_ADDRATTING = "comment_addratting";
    
    
    /**案例刷新*/
    public static final String CASE_REFRESH = "case_refresh";
    
    /** 详情 DownloadPrepare 下载跳转的 KEY */
    public static final String DOWNLOAD_PREPARE = "download_prepare";
    /**
     * These repeat ACTION_OBJ_FINISH_STATE and EXTRA_MYVOTE_DETELE without their action_ or extra_
     * prefix, so each pair holds two different strings.
     */
    public static final String OBJ_FINISH_STATE = "obj_finish_state";
    public static final String MYVOTE_DETELE = "myvote_detele";
    public static final String REQUEST_TYPE = "requestType";
}
