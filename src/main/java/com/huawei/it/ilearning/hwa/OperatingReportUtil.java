/*
 * Reports page views and click events from the app's screens to StatService. A screen is
 * identified by the runtime class name of its Activity or support Fragment, which PAGER_MAP turns
 * into a readable page name. Three shared fragment classes map to placeholder names, and
 * getPageName swaps those for a context-specific name chosen by a pageFlag from the VIEW_FLAG
 * constants. Click events use the string key constants, and onEvent attaches the matching label
 * from EVENT_MAP. Both maps are filled once in static initializers, and every reporting method
 * except setSendLogStrategy checks the shared isEnable switch on each call.
 */
package com.huawei.it.ilearning.hwa;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.hwa.android.objects.SendStrategyEnum;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class is used through its name and holds no per-instance state.
 */
public class OperatingReportUtil

{

    /**
     * Event key constants: onEvent sends each string to StatService as the key and takes the label
     * from the EVENT_MAP entry added in the second static block. A new key needs both a constant
     * here and an EVENT_MAP entry; without the entry, onEvent reports it with a null label.
     */
    public static final String ILEARNING_STUDYCENTER_CLICK = "iLearning_studyCenter_click"; // 主页-左侧栏按钮

    public static final String ILEARNING_USERCENTER_CLICK = "iLearning_userCenter_click"; // 主页-右侧栏按钮

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_BANNER = "iLearning_studyCenter_discovery_one_click"; // 主页-发现Banner

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_ONE_CLICK = "iLearning_studyCenter_discovery_one_click"; // 主页-发现一

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_TWO_CLICK = "iLearning_studyCenter_discovery_two_click"; // 主页-发现二

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_THREE_CLICK = "iLearning_studyCenter_discovery_three_click"; // 主页-发现三

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_FOUR_CLICK = "iLearning_studyCenter_discovery_four_click"; // 主页-发现四

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_FIVE_CLICK = "iLearning_studyCenter_discovery_five_click"; // 主页-发现五

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_HOT_CLICK = "iLearning_studyCenter_discovery_hot_click"; // 主页-最热

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_NEW_CLICK = "iLearning_studyCenter_discovery_new_click"; // 主页-最新

    public static final String ILEARNING_STUDYCENTER_DISCOVERY_MORE_CLICK = "ilearning_studycenter_discovery_more_click"; // 主页-发现更多好课

    public static final String ILEARNING_STUDYCENTER_MAINPAGE_CLICK = "iLearning_studyCenter_mainPage_click"; // 左侧菜单-主页菜单

    public static final String ILEARNING_STUDYCENTER_FEATURE_CLICK = "iLearning_studyCenter_feature_click"; // 左侧菜单-专题菜单

    public static final String ILEARNING_STUDYCENTER_COURSE_CLICK = "iLearning_studyCenter_course_click"; // 左侧菜单-课程菜单

    public static final String ILEARNING_STUDYCENTER_VIDEO_CLICK = "iLearning_studyCenter_video_click"; // 左侧菜单-视频菜单

    public static final String ILEARNING_STUDYCENTER_CASE_CLICK = "iLearning_studyCenter_case_click"; // 左侧菜单-案例菜单

    public static final String ILEARNING_STUDYCENTER_BOOK_CLICK = "iLearning_studyCenter_book_click"; // 左侧菜单-图书菜单

    public static final String ILEARNING_STUDYCENTER_IAPP_CLICK = "iLearning_studyCenter_iApp_click"; // 左侧菜单-iAPP菜单

    public static final String ILEARNING_USERCENTER_RECORDS_CLICK = "iLearning_userCenter_records_click"; // 右侧菜单-学习记录

    public static final String ILEARNING_USERCENTER_DOWNLOADS_CLICK = "iLearning_userCenter_downloads_click"; // 右侧菜单-我的下载

    public static final String ILEARNING_USERCENTER_COLLECTS_CLICK = "iLearning_userCenter_collects_click"; // 右侧菜单-我的收藏

    public static final String ILEARNING_USERCENTER_MESSAGES_CLICK = "iLearning_userCenter_messages_click"; // 右侧菜单-我的消息

    public static final String ILEARNING_USERCENTER_COMMENTS_CLICK = "iLearning_userCenter_comments_click"; // 右侧菜单-我的评论

    public static final String ILEARNING_USERCENTER_STUDYGROUPS_CLICK = "iLearning_userCenter_studyGroups_click"; // 右侧菜单-学习帮

    public static final String ILEARNING_USERCENTER_SCAN_CLICK = "iLearning_userCenter_scan_click"; // 右侧菜单-扫一扫

    /**
     * Has no EVENT_MAP entry, so onEvent looks up null and passes that null on as the label;
     * onEventSearch can send it with a caller-given label.
     */
    public static final String ILEARNING_USERCENTER_NEW_VERSION_CLICK = "iLearning_userCenter_newVersion_click"; // 右侧菜单-新版

    public static final String ILEARNING_USERCENTER_SETTINGS_CLICK = "iLearning_userCenter_settings_click"; // 右侧菜单-设置

    public static final String ILEARNING_STUDYCENTER_FEATURE_STUDYSWITCH_CLICK = "iLearning_studyCenter_feature_studySwitch_click"; // 专题列表-快速切换

    public static final String ILEARNING_STUDYCENTER_FEATURE_SORT_CLICK = "iLearning_studyCenter_feature_sort_click"; // 专题列表-专题筛选

    public static final String ILEARNING_STUDYCENTER_FEATURE_SEARCH_CLICK = "iLearning_studyCenter_feature_search_click"; // 专题列表-专题搜索按钮

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_PLAY_CLICK = "iLearning_studyCenter_feature_detail_play_click"; // 专题详情-播放专题

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_SHARE_CLICK = "iLearning_studyCenter_feature_detail_share_click"; // 专题详情-分享

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_COLLECT_CLICK = "iLearning_studyCenter_feature_detail_collect_click"; // 专题详情-收藏

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_DOWNLOAD_CLICK = "iLearning_studyCenter_feature_detail_download_click"; // 专题详情-下载

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_BACK_CLICK = "iLearning_studyCenter_feature_detail_back_click"; // 专题详情-返回

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_TOP_CLICK = "iLearning_studyCenter_feature_detail_top_click"; // 专题详情-赞

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_LOW_CLICK = "iLearning_studyCenter_feature_detail_low_click"; // 专题详情-踩

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_COMMENT_CLICK = "iLearning_studyCenter_feature_detail_comment_click"; // 专题详情-评论

    public static final String ILEARNING_STUDYCENTER_FEATURE_DETAIL_VALUE_CLICK = "iLearning_studyCenter_feature_detail_value_click"; // 专题详情-评分

    public static final String ILEARNING_STUDYCENTER_COURSE_STUDYSWITCH_CLICK = "iLearning_studyCenter_course_studySwitch_click"; // 课程列表-快速切换

    public static final String ILEARNING_STUDYCENTER_COURSE_PLAY_CLICK = "iLearning_studyCenter_course_play_click"; // 课程列表-快速播放

    public static final String ILEARNING_STUDYCENTER_COURSE_SORT_CLICK = "iLearning_studyCenter_course_sort_click"; // 课程列表-筛选

    public static final String ILEARNING_STUDYCENTER_COURSE_SEARCH_CLICK = "iLearning_studyCenter_course_search_click"; // 课程列表-搜索按钮

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_PLAY_CLICK = "iLearning_studyCenter_course_detail_play_click"; // 课程详情-播放课程

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_SHARE_CLICK = "iLearning_studyCenter_course_detail_share_click"; // 课程详情-分享

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_COLLECT_CLICK = "iLearning_studyCenter_course_detail_collect_click"; // 课程详情-收藏

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_DOWNLOAD_CLICK = "iLearning_studyCenter_course_detail_download_click"; // 课程详情-下载

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_BACK_CLICK = "iLearning_studyCenter_course_detail_back_click"; // 课程详情-返回

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_TOP_CLICK = "iLearning_studyCenter_course_detail_top_click"; // 课程详情-赞

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_LOW_CLICK = "iLearning_studyCenter_course_detail_low_click"; // 课程详情-踩

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_COMMENT_CLICK = "iLearning_studyCenter_course_detail_comment_click"; // 课程详情-评论

    public static final String ILEARNING_STUDYCENTER_COURSE_DETAIL_VALUE_CLICK = "iLearning_studyCenter_course_detail_value_click"; // 课程详情-评分

    public static final String ILEARNING_STUDYCENTER_VIDEO_STUDYSWITCH_CLICK = "iLearning_studyCenter_video_studySwitch_click"; // 视频列表-快速切换

    public static final String ILEARNING_STUDYCENTER_VIDEO_PLAY_CLICK = "iLearning_studyCenter_video_play_click"; // 视频列表-快速播放

    public static final String ILEARNING_STUDYCENTER_VIDEO_SORT_CLICK = "iLearning_studyCenter_video_sort_click"; // 视频列表-筛选

    public static final String ILEARNING_STUDYCENTER_VIDEO_SEARCH_CLICK = "iLearning_studyCenter_video_search_click"; // 视频列表-搜索按钮

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_PLAY_CLICK = "iLearning_studyCenter_video_detail_play_click"; // 视频详情-播放视频

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_SHARE_CLICK = "iLearning_studyCenter_video_detail_share_click"; // 视频详情-分享

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_COLLECT_CLICK = "iLearning_studyCenter_video_detail_collect_click"; // 视频详情-收藏

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_DOWNLOAD_CLICK = "iLearning_studyCenter_video_detail_download_click"; // 视频详情-下载

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_BACK_CLICK = "iLearning_studyCenter_video_detail_back_click"; // 视频详情-返回

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_TOP_CLICK = "iLearning_studyCenter_video_detail_top_click"; // 视频详情-赞

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_LOW_CLICK = "iLearning_studyCenter_video_detail_low_click"; // 视频详情-踩

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_COMMENT_CLICK = "iLearning_studyCenter_video_detail_comment_click"; // 视频详情-评论

    public static final String ILEARNING_STUDYCENTER_VIDEO_DETAIL_VALUE_CLICK = "iLearning_studyCenter_video_detail_value_click"; // 视频详情-评分

    public static final String ILEARNING_STUDYCENTER_BOOKSHELF_STUDYSWITCH_CLICK = "ilearning_studycenter_bookshelf_studyswitch_click"; // 书架-快速切换

    public static final String ILEARNING_STUDYCENTER_BOOKCENTER_ADDTOSHELF_CLICK = "iLearning_studyCenter_bookCenter_addToShelf_click"; // 书城-添加到书架

    public static final String ILEARNING_STUDYCENTER_BOOKCENTER_TRY_CLICK = "iLearning_studyCenter_bookCenter_try_click"; // 书城-试读

    public static final String ILEARNING_STUDYCENTER_BOOKCENTER_SEARCH_CLICK = "iLearning_studyCenter_bookCenter_search_click"; // 书城-搜索

    public static final String ILEARNING_STUDYCENTER_BOOKCENTER_BACK_CLICK = "iLearning_studyCenter_bookCenter_back_click"; // 书城-返回

    public static final String ILEARNING_STUDYCENTER_BOOK_DETAIL_ADDTOSHELF_CLICK = "iLearning_studyCenter_book_detail_addToShelf_click"; // 图书详情-添加到书架

    public static final String ILEARNING_STUDYCENTER_BOOK_DETAIL_TRY_CLICK = "iLearning_studyCenter_book_detail_try_click"; // 图书详情-试读

    public static final String ILEARNING_STUDYCENTER_BOOK_DETAIL_TOP_CLICK = "iLearning_studyCenter_book_detail_top_click"; // 图书详情-赞

    public static final String ILEARNING_STUDYCENTER_BOOK_DETAIL_LOW_CLICK = "iLearning_studyCenter_book_detail_low_click"; // 图书详情-踩

    public static final String ILEARNING_STUDYCENTER_BOOK_DETAIL_COMMENT_CLICK = "iLearning_studyCenter_book_detail_comment_click"; // 图书详情-评论

    public static final String ILEARNING_STUDYCENTER_BOOK_DETAIL_BACK_CLICK = "iLearning_studyCenter_book_detail_back_click"; // 图书详情-返回

    public static final String ILEARNING_STUDYCENTER_CASE_STUDYSWITCH_CLICK = "iLearning_studyCenter_case_studySwitch_click"; // 案例列表-快速切换

    public static final String ILEARNING_STUDYCENTER_CASE_SEARCH_CLICK = "iLearning_studyCenter_case_search_click"; // 案例列表-搜索按钮

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_PLAY_CLICK = "iLearning_studyCenter_case_detail_play_click"; // 案例详情-播放案例

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_SHARE_CLICK = "iLearning_studyCenter_case_detail_share_click"; // 案例详情-分享

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_COLLECT_CLICK = "iLearning_studyCenter_case_detail_collect_click"; // 案例详情-收藏

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_DOWNLOAD_CLICK = "iLearning_studyCenter_case_detail_download_click"; // 案例详情-下载

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_BACK_CLICK = "iLearning_studyCenter_case_detail_back_click"; // 案例详情-返回

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_TOP_CLICK = "iLearning_studyCenter_case_detail_top_click"; // 案例详情-赞

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_COMMENT_CLICK = "iLearning_studyCenter_case_detail_comment_click"; // 案例详情-评论

    public static final String ILEARNING_STUDYCENTER_CASE_DETAIL_VALUE_CLICK = "iLearning_studyCenter_case_detail_value_click"; // 案例详情-评分

    public static final String ILEARNING_STUDYCENTER_IAPP_SCORECALCULATOR_CLICK = "ilearning_studycenter_iapp_scorecalculator_click"; // iApp-投票计分器

    //NEW

    public static final String ILEARNING_NEW_HOME_BOTTOM_HOME_CLICK = "iLearning_new_home_bottom_home_click"; //新版-首页点击

    /**
     * The NEW_ keys follow the same pattern as the ones above: a constant here and a label in the
     * NEW_ part at the end of the second static block.
     */
    public static final String ILEARNING_NEW_HOME_CBG_CLICK = "iLearning_new_home_cbg_click"; //新版-首页CBG点击

    public static final String ILEARNING_NEW_HOME_BOTTOM_COURSE_CLICK = "iLearning_new_home_bottom_course_click";// 新版-全部课程点击

    public static final String ILEARNING_NEW_HOME_BOTTOM_ZONE_CLICK = "iLearning_new_home_bottom_zone_click";// 新版-学习专区点击

    public static final String ILEARNING_NEW_HOME_BOTTOM_MINE_CLICK = "iLearning_new_home_bottom_mine_click";// 新版-个人中心点击

    public static final String ILEARNING_NEW_HOME_TOP_LEFT_BACK_CLICK = "iLearning_new_home_top_left_back_click";// 新版-从首页返回旧版

    public static final String ILEARNING_NEW_HOME_TOP_CENTER_SEARCH_CLICK = "iLearning_new_home_top_center_search_click";// 新版-从首页进入搜索界面

    public static final String ILEARNING_NEW_HOME_TOP_RIGHT_ERWEIMA_CLICK = "iLearning_new_home_top_right_erweima_click";// 新版-从首页进入扫一扫界面

    public static final String ILEARNING_NEW_HOME_ADD_CARD_CLICK = "iLearning_new_home_add_card_click";// 新版-首页添加卡片界面

    public static final String ILEARNING_NEW_HOME_CBG_ADD_CARD_CLICK = "iLearning_new_home_cbg_add_card_click";// 新版-首页CBG添加卡片界面

    public static final String ILEARNING_NEW_LEARN_TASK_CLICK = "iLearning_new_learn_task_click";// 新版-学习任务

    public static final String ILEARNING_NEW_LEARN_PLAN_CLICK = "iLearning_new_learn_plan_click";// 新版-学习计划

    public static final String ILEARNING_NEW_LEARN_RECORD_CLICK = "iLearning_new_learn_record_click";// 新版-学习记录

    public static final String ILEARNING_NEW_LEARN_ZONE_CLICK = "iLearning_new_learn_zone_click";// 新版-我的专区

    public static final String ILEARNING_NEW_COURSE_LIST_CLICK = "iLearning_new_course_list_click";// 新版-课程列表

    public static final String ILEARNING_NEW_COURSE_DETAIL_CLICK = "iLearning_new_course_detail_click";//新版-课程详情

    /**
     * No EVENT_MAP entry, so a label only reaches StatService when the caller supplies one through
     * onEventSearch; onEvent would pass null.
     */
    public static final String ILEARNING_NEW_COURSE_DETAIL_FROM_WHERE_CLICK = "iLearning_new_course_detail_from_where_click";//新版-课程详情从哪个界面进入

    public static final String ILEARNING_NEW_ZONE_HOME_CLICK = "iLearning_new_zone_home_click";// 新版-专区首页

    public static final String ILEARNING_NEW_SEARCH_CLICK = "iLearning_new_search_click";// 新版-搜索界面

    /**
     * No EVENT_MAP entry; with onEventSearch the caller's label is sent as-is, so it can differ
     * from call to call under this one key.
     */
    public static final String ILEARNING_NEW_SEARCH_KEY_CLICK = "iLearning_new_search_key_click";//新版-搜索关键字

    /**
     * No EVENT_MAP entry, so onEvent would send a null label for this key.
     */
    public static final String ILEARNING_NEW_SEARCH_MANAGER_CLICK = "iLearning_new_search_manager_click";// 新版-管理搜索记录

    public static final String ILEARNING_NEW_ZONE_HOME_COURSE_BUTTON_CLICK = "iLearning_new_zone_home_course_button_click";// 新版-专区首页 课程按钮

    public static final String ILEARNING_NEW_ZONE_HOME_ANNOUNCMENT_BUTTON_CLICK = "iLearning_new_zone_home_announcment_button_click";// 新版-专区首页 公告按钮

    public static final String ILEARNING_NEW_ZONE_HOME_DISCUSS_BUTTON_CLICK = "iLearning_new_zone_home_discuss_button_click";// 新版-专区首页 讨论按钮

    public static final String ILEARNING_NEW_ZONE_HOME_MEMBER_BUTTON_CLICK = "iLearning_new_zone_home_member_button_click";// 新版-专区首页 成员按钮

    public static final String ILEARNING_NEW_COURSE_CATEGORY_CLICK = "iLearning_new_course_category_click";// 新版-课程分类界面

    public static final String ILEARNING_NEW_COURSE_PIC_CLICK = "iLearning_new_course_pic_click";// 新版-课程图片界面

    public static final String ILEARNING_NEW_COURSE_VIDEO_CLICK = "iLearning_new_course_video_click";// 新版-课程视频界面

    public static final String ILEARNING_NEW_COURSE_TEST_CLICK = "iLearning_new_course_test_click";// 新版-课程测验界面

    public static final String ILEARNING_NEW_COURSE_PIC_AND_WORD_CLICK = "iLearning_new_course_pic_and_word_click";// 新版-课程图文界面

    public static final String ILEARNING_NEW_COURSE_WORD_CLICK = "iLearning_new_course_word_click";// 新版-课程文档界面

    /**
     * No EVENT_MAP entry, so onEvent would send a null label for this key.
     */
    public static final String ILEARNING_NEW_COURSE_KAOSHI_CLICK = "iLearning_new_course_kaoshi_click";// 新版-课程考试界面

    public static final String ILEARNING_NEW_ANNOUNCEMENT_CLICK = "iLearning_new_announcement_click";// 新版-公告界面

    public static final String ILEARNING_NEW_DISCUSS_LIST_CLICK = "iLearning_new_discuss_list_click";// 新版-讨论列表界面

    public static final String ILEARNING_NEW_DISCUSS_DETAIL_CLICK = "iLearning_new_discuss_detail_click";// 新版-讨论详情界面

    public static final String ILEARNING_NEW_CREAT_DISCUSS_CLICK = "iLearning_new_creat_discuss_click";// 新版-发起话题界面

    public static final String ILEARNING_NEW_CLASSMATE_CLICK = "iLearning_new_classmate_click";// 新版-同学界面

    /**
     * No EVENT_MAP entry and no inline description, so onEvent would send a null label for this
     * key.
     */
    public static final String ILEARNING_NEW_MINE_SETTING_CLICK = "iLearning_new_mine_setting_click";

    public static final String ILEARNING_NEW_MY_DOWNLOAD_CLICK = "iLearning_new_my_download_click";//新版-我的下载界面

    public static final String ILEARNING_NEW_DOWNLOAD_CLICK = "iLearning_new_download_click";//新版-下载界面

    public static final String ILEARNING_NEW_DOWNLOAD_MANAGER_CLICK = "iLearning_new_download_manager_click";// 新版-下载管理页面

    /**
     * Maps a fully qualified runtime class name, as getClass().getName() returns it, to the page
     * name sent to StatService. The match is exact. A subclass of a listed class, or a renamed or
     * moved class, misses the lookup, and that page is then not reported at all.
     */
    private static Map<String, String> PAGER_MAP = new HashMap<String, String>();

    /**
     * Maps each event key constant to the label onEvent sends with it. The map is created and
     * filled in the second static block, and Java runs static initializers in textual order when
     * the class is first used, so it is ready before any method can read it.
     */
    private static Map<String, String> EVENT_MAP;

    /**
     * Passed unchanged as the last argument of every StatService call here. Being a compile-time
     * constant, it cannot change at run time.
     */
    private static final boolean isReal = true;

    /**
     * Global switch, read afresh on every reporting call. Setting it to false makes onPageStart,
     * onPageEnd, onPause, onEvent and onEventSearch do nothing. setSendLogStrategy still forwards.
     */
    public static boolean isEnable = true;

    public static final String LOG_ENABLE = "1";

    static {
        // Keys must be the full package-qualified class name exactly as getClass().getName()
        // returns it (a nested class would need the Outer$Inner form). Only the classes listed in
        // this block can ever be reported as pages.
        PAGER_MAP.put("com.huawei.it.ilearning.android.fragment.mylearning.MYHistoryFragment", "浏览记录");
        PAGER_MAP.put("com.huawei.it.ilearning.android.fragment.mylearning.MyFinishedTaskFragment", "完成的任务");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.CourseFragmentActivity", "课程列表-课程列表页面");
        // The three values that equal a bare class name (CommentFragment, CourseDetailFragment,
        // RelateCourseFragment) are placeholders. getPageName replaces them according to pageFlag,
        // and leaves them unchanged when the flag matches none of its cases.
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.course.CommentFragment", "CommentFragment");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.course.CourseDetail", "课程详情-课程详情主页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.course.RelateCourseFragment", "RelateCourseFragment");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.home.HomeBaseFragment", "主页-发现页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.lightapp.LightAppMainActivity", "轻应用列表页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity", "专题详情-专题详情主页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.topic.TopicMainActivity", "专题列表-专题列表页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.video.VideoDetail", "视频详情-视频详情主页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.activity.video.VideoMainActivity", "视频列表-视频列表页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.fragment.CourseDetailFragment", "CourseDetailFragment");
        PAGER_MAP.put("com.huawei.it.ilearning.android.fragment.LeftFragment", "主页-左侧栏页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.fragment.RightFragment", "主页-右侧栏页面");
        PAGER_MAP.put("com.huawei.it.ilearning.android.fragment.home.HomeTaskFragment", "主页-任务页面");
        PAGER_MAP.put("huawei.ilearning.apps.book.BookStoreActivity", "书城列表");
        PAGER_MAP.put("huawei.ilearning.apps.book.BookshelfActivity", "书架列表");
        PAGER_MAP.put("huawei.ilearning.apps.cases.CaseDetailActivity", "案例详情-案例详情主页面");
        PAGER_MAP.put("huawei.ilearning.apps.cases.fragment.CaseDetailFragment", "案例详情-案例详情页面");
        PAGER_MAP.put("huawei.ilearning.apps.cases.fragment.CaseRelateFragment", "案例详情-案例相关页面");
        PAGER_MAP.put("huawei.ilearning.apps.cases.fragment.CasesHomeFragment", "案例列表");
        PAGER_MAP.put("huawei.ilearning.apps.circle.fragment.FactionFragment", "主页-动态页面");
    }

    static {
        // The map is created here rather than at its declaration, so this line must stay ahead of
        // the puts below or they would hit a null map.
        EVENT_MAP = new HashMap<String, String>();
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CLICK, "主页-左侧栏按钮");
        EVENT_MAP.put(ILEARNING_USERCENTER_CLICK, "主页-右侧栏按钮");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_ONE_CLICK, "主页-发现Banner");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_ONE_CLICK, "主页-发现一");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_TWO_CLICK, "主页-发现二");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_THREE_CLICK, "主页-发现三");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_FOUR_CLICK, "主页-发现四");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_FIVE_CLICK, "主页-发现五");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_HOT_CLICK, "主页-最热");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_NEW_CLICK, "主页-最新");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_DISCOVERY_MORE_CLICK, "主页-发现更多好课");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_MAINPAGE_CLICK, "左侧菜单-主页菜单");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_CLICK, "左侧菜单-专题菜单");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_CLICK, "左侧菜单-课程菜单");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_CLICK, "左侧菜单-视频菜单");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_CLICK, "左侧菜单-案例菜单");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_CLICK, "左侧菜单-图书菜单");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_IAPP_CLICK, "左侧菜单-iAPP菜单");
        EVENT_MAP.put(ILEARNING_USERCENTER_RECORDS_CLICK, "右侧菜单-学习记录");
        EVENT_MAP.put(ILEARNING_USERCENTER_DOWNLOADS_CLICK, "右侧菜单-我的下载");
        EVENT_MAP.put(ILEARNING_USERCENTER_COLLECTS_CLICK, "右侧菜单-我的收藏");
        EVENT_MAP.put(ILEARNING_USERCENTER_MESSAGES_CLICK, "右侧菜单-我的消息");
        EVENT_MAP.put(ILEARNING_USERCENTER_COMMENTS_CLICK, "右侧菜单-我的评论");
        EVENT_MAP.put(ILEARNING_USERCENTER_STUDYGROUPS_CLICK, "右侧菜单-学习帮");
        EVENT_MAP.put(ILEARNING_USERCENTER_SCAN_CLICK, "右侧菜单-扫一扫");
        EVENT_MAP.put(ILEARNING_USERCENTER_SETTINGS_CLICK, "右侧菜单-设置");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_STUDYSWITCH_CLICK, "专题列表-快速切换");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_SORT_CLICK, "专题列表-专题筛选");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_SEARCH_CLICK, "专题列表-专题搜索按钮");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_PLAY_CLICK, "专题详情-播放专题");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_SHARE_CLICK, "专题详情-分享");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_COLLECT_CLICK, "专题详情-收藏");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_DOWNLOAD_CLICK, "专题详情-下载");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_BACK_CLICK, "专题详情-返回");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_TOP_CLICK, "专题详情-赞");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_LOW_CLICK, "专题详情-踩");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_COMMENT_CLICK, "专题详情-评论");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_FEATURE_DETAIL_VALUE_CLICK, "专题详情-评分");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_STUDYSWITCH_CLICK, "课程列表-快速切换");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_PLAY_CLICK, "课程列表-快速播放");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_SORT_CLICK, "课程列表-筛选");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_SEARCH_CLICK, "课程列表-搜索按钮");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_PLAY_CLICK, "课程详情-播放课程");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_SHARE_CLICK, "课程详情-分享");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_COLLECT_CLICK, "课程详情-收藏");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_DOWNLOAD_CLICK, "课程详情-下载");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_BACK_CLICK, "课程详情-返回");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_TOP_CLICK, "课程详情-赞");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_LOW_CLICK, "课程详情-踩");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_COMMENT_CLICK, "课程详情-评论");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_COURSE_DETAIL_VALUE_CLICK, "课程详情-评分");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_STUDYSWITCH_CLICK, "视频列表-快速切换");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_PLAY_CLICK, "视频列表-快速播放");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_SORT_CLICK, "视频列表-筛选");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_SEARCH_CLICK, "视频列表-搜索按钮");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_PLAY_CLICK, "视频详情-播放视频");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_SHARE_CLICK, "视频详情-分享");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_COLLECT_CLICK, "视频详情-收藏");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_DOWNLOAD_CLICK, "视频详情-下载");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_BACK_CLICK, "视频详情-返回");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_TOP_CLICK, "视频详情-赞");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_LOW_CLICK, "视频详情-踩");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_COMMENT_CLICK, "视频详情-评论");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_VIDEO_DETAIL_VALUE_CLICK, "视频详情-评分");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOKSHELF_STUDYSWITCH_CLICK, "书架-快速切换");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOKCENTER_ADDTOSHELF_CLICK, "书城-添加到书架");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOKCENTER_TRY_CLICK, "书城-试读");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOKCENTER_SEARCH_CLICK, "书城-搜索");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOKCENTER_BACK_CLICK, "书城-返回");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_DETAIL_ADDTOSHELF_CLICK, "图书详情-添加到书架");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_DETAIL_TRY_CLICK, "图书详情-试读");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_DETAIL_TOP_CLICK, "图书详情-赞");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_DETAIL_LOW_CLICK, "图书详情-踩");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_DETAIL_COMMENT_CLICK, "图书详情-评论");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_BOOK_DETAIL_BACK_CLICK, "图书详情-返回");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_STUDYSWITCH_CLICK, "案例列表-快速切换");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_SEARCH_CLICK, "案例列表-搜索按钮");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_PLAY_CLICK, "案例详情-播放案例");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_SHARE_CLICK, "案例详情-分享");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_COLLECT_CLICK, "案例详情-收藏");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_DOWNLOAD_CLICK, "案例详情-下载");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_BACK_CLICK, "案例详情-返回");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_TOP_CLICK, "案例详情-赞");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_COMMENT_CLICK, "案例详情-评论");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_CASE_DETAIL_VALUE_CLICK, "案例详情-评分");
        EVENT_MAP.put(ILEARNING_STUDYCENTER_IAPP_SCORECALCULATOR_CLICK, "iApp-投票计分器");
        EVENT_MAP.put(ILEARNING_NEW_HOME_BOTTOM_HOME_CLICK, "新版-首页");
        EVENT_MAP.put(ILEARNING_NEW_HOME_CBG_CLICK, "新版-首页CBG");
        EVENT_MAP.put(ILEARNING_NEW_HOME_BOTTOM_COURSE_CLICK, "新版-全部课程");
        EVENT_MAP.put(ILEARNING_NEW_HOME_BOTTOM_ZONE_CLICK, "新版-学习专区");
        EVENT_MAP.put(ILEARNING_NEW_HOME_BOTTOM_MINE_CLICK, "新版-个人中心");
        EVENT_MAP.put(ILEARNING_NEW_HOME_TOP_LEFT_BACK_CLICK, "新版-从首页返回旧版");
        EVENT_MAP.put(ILEARNING_NEW_HOME_TOP_CENTER_SEARCH_CLICK, "新版-从首页进入搜索界面");
        EVENT_MAP.put(ILEARNING_NEW_HOME_TOP_RIGHT_ERWEIMA_CLICK, "新版-从首页进入扫一扫界面");
        EVENT_MAP.put(ILEARNING_NEW_HOME_ADD_CARD_CLICK, "新版-首页添加卡片界面");
        EVENT_MAP.put(ILEARNING_NEW_HOME_CBG_ADD_CARD_CLICK, "新版-首页CBG添加卡片界面");
        EVENT_MAP.put(ILEARNING_NEW_LEARN_TASK_CLICK, "新版-学习任务");
        EVENT_MAP.put(ILEARNING_NEW_LEARN_PLAN_CLICK, "新版-学习计划");
        EVENT_MAP.put(ILEARNING_NEW_LEARN_RECORD_CLICK, "新版-学习记录");
        EVENT_MAP.put(ILEARNING_NEW_LEARN_ZONE_CLICK, "新版-我的专区");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_LIST_CLICK, "新版-课程列表");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_DETAIL_CLICK, "新版-课程详情");
        EVENT_MAP.put(ILEARNING_NEW_ZONE_HOME_CLICK, "新版-专区首页");
        EVENT_MAP.put(ILEARNING_NEW_SEARCH_CLICK, "新版-搜索界面  ");
        EVENT_MAP.put(ILEARNING_NEW_ZONE_HOME_COURSE_BUTTON_CLICK, "新版-专区首页 课程按钮  ");
        EVENT_MAP.put(ILEARNING_NEW_ZONE_HOME_ANNOUNCMENT_BUTTON_CLICK, "新版-专区首页 公告按钮 ");
        EVENT_MAP.put(ILEARNING_NEW_ZONE_HOME_DISCUSS_BUTTON_CLICK, "新版-专区首页 讨论按钮");
        EVENT_MAP.put(ILEARNING_NEW_ZONE_HOME_MEMBER_BUTTON_CLICK, "新版-专区首页 成员按钮");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_CATEGORY_CLICK, "新版-课程分类界面 ");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_PIC_CLICK, "新版-课程图片界面 ");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_VIDEO_CLICK, "新版-课程视频界面 ");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_TEST_CLICK, "新版-课程测验界面 ");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_PIC_AND_WORD_CLICK, "新版-课程图文界面  ");
        EVENT_MAP.put(ILEARNING_NEW_COURSE_WORD_CLICK, "新版-课程文档界面   ");
        EVENT_MAP.put(ILEARNING_NEW_ANNOUNCEMENT_CLICK, "新版-公告界面 ");
        EVENT_MAP.put(ILEARNING_NEW_DISCUSS_LIST_CLICK, "新版-讨论列表界面 ");
        EVENT_MAP.put(ILEARNING_NEW_DISCUSS_DETAIL_CLICK, "新版-讨论详情界面");
        EVENT_MAP.put(ILEARNING_NEW_CREAT_DISCUSS_CLICK, "新版-发起话题界面");
        EVENT_MAP.put(ILEARNING_NEW_CLASSMATE_CLICK, "新版-同学界面");
        EVENT_MAP.put(ILEARNING_NEW_MY_DOWNLOAD_CLICK, "新版-我的下载页面");
        EVENT_MAP.put(ILEARNING_NEW_DOWNLOAD_CLICK, "新版-下载页面");
        EVENT_MAP.put(ILEARNING_NEW_DOWNLOAD_MANAGER_CLICK, "新版-下载管理页面");
    }

    /**
     * Activity overload: the activity is both the StatService context and the object whose class
     * names the page. The flag -1 matches no VIEW_FLAG constant, so the plain PAGER_MAP name is
     * used.
     */
    public static void onPageStart(Activity page) {
        onPageStart(page, page, -1);
    }

    /**
     * Unflagged fragment overload: the hosting activity from getActivity() is the context, and -1
     * is the flag. A fragment mapped to a placeholder is therefore reported under the raw
     * placeholder, for example "CommentFragment".
     */
    public static void onPageStart(Fragment page) {
        onPageStart(page.getActivity(), page, -1);
    }

    /**
     * Use this overload for the three shared fragments. For example, VIEW_FLAG_VIDEO_COMMENT (9)
     * on a CommentFragment makes getPageName return the video comment page name instead of the
     * placeholder.
     */
    public static void onPageStart(Fragment page, int pageFlag) {
        onPageStart(page.getActivity(), page, pageFlag);
    }

    /**
     * Common path for all onPageStart overloads. It resolves the name, skips the StatService call
     * when that name is null or empty (an unlisted class), and otherwise reports the page start.
     */
    private static void onPageStart(Context context, Object page,
            int pageFlag) {
        // isEnable is checked before any lookup, so while it is false not even getPageName runs.
        if (isEnable) {
            String name = getPageName(page, pageFlag);
            if (!TextUtils.isEmpty(name)) {
                // getPageName is evaluated a second time here rather than reusing name. Both calls
                // read the same static map with the same page and flag, so they yield the same
                // string.
                StatService.onPageStart(context,
                        getPageName(page, pageFlag), isReal);
            }
        }
    }

    /**
     * Reports a pause for the given context without any page name. It does not consult PAGER_MAP,
     * so it fires for any context whenever isEnable is true.
     */
    public static void onPause(Context context) {
        if (isEnable) {
            StatService.onPause(context, isReal);
        }

    }

    /**
     * Forwards strategyEnum, second and isOnlyWifi straight to StatService without checking
     * isEnable, so the strategy is set even while reporting is switched off.
     */
    public static void setSendLogStrategy(SendStrategyEnum strategyEnum,
            int second, boolean isOnlyWifi) {
        StatService.setSendLogStrategy(
                strategyEnum, second, isOnlyWifi);

    }

    /**
     * Counterpart of onPageStart(Activity). Pass the same activity so the end is reported under
     * the same name as the start.
     */
    public static void onPageEnd(Activity page) {
        onPageEnd(page, page, -1);
    }

    /**
     * Same -1 rule as onPageStart(Fragment). A page started through the flagged overload must be
     * ended through onPageEnd(Fragment, int) with the same flag, otherwise the end is reported
     * under the placeholder name instead.
     */
    public static void onPageEnd(Fragment page) {
        onPageEnd(page.getActivity(), page, -1);
    }

    /**
     * Pairs with onPageStart(Fragment, int); the same fragment and flag resolve to the same page
     * name, so start and end match up.
     */
    public static void onPageEnd(Fragment page, int pageFlag) {
        onPageEnd(page.getActivity(), page, pageFlag);
    }

    /**
     * Same checks as the start path. An unlisted class produces no end call, just as it produced
     * no start call, so starts and ends stay balanced for such pages.
     */
    private static void onPageEnd(Context context, Object page,
            int pageFlag) {
        if (isEnable) {
            String name = getPageName(page, pageFlag);
            if (!TextUtils.isEmpty(name)) {
                StatService.onPageEnd(context, getPageName(page, pageFlag), isReal);
            }
        }
    }

    /**
     * Sends key together with its EVENT_MAP label. For example, ILEARNING_STUDYCENTER_CASE_CLICK
     * goes out with its left-menu case label. A key with no entry gets null from HashMap.get, and
     * that null is passed through as the label. EVENT_MAP is read only here.
     */
    public static void onEvent(Context context, String key) {
        if (isEnable) {
            StatService.onEvent(context, key, EVENT_MAP.get(key), isReal);
        }
    }

    /**
     * Like onEvent, but the caller supplies the label directly. EVENT_MAP is bypassed, so any key
     * works and the label can vary per call for the same key.
     */
    public static void onEventSearch(Context context, String key, String label) {
        if (isEnable) {
            StatService.onEvent(context, key, label, isReal);
        }
    }

    /**
     * Resolves a name in two steps: an exact lookup of the runtime class name in PAGER_MAP, then,
     * for the three placeholder names only, a replacement chosen by pageFlag. The result is null
     * for an unlisted class.
     */
    private static String getPageName(Object page, int pageFlag) {
        // getClass() gives the runtime class, so page must be non-null; a null page throws
        // NullPointerException here before any lookup.
        String clzName = page.getClass().getName();
        String pageName = PAGER_MAP.get(clzName);

        // An unlisted class looks up null. Either this check returns null, or the method falls
        // through and still returns null, because none of the equals checks below can match null.
        if (EmptyHelper.isEmpty(pageName)) {
            return null;
        }

        // Trace for a CourseDetailFragment: pageFlag 1 gives the topic detail name, 4 the course
        // detail name and 7 the video detail name. Any other flag, such as -1 or a comment flag
        // like 3, leaves the placeholder "CourseDetailFragment".
        if ("CourseDetailFragment".equals(pageName)) {
            if (pageFlag == VIEW_FLAG_TOPIC_DETAIL) {
                pageName = "专题详情-专题详情页面";
            }
            else if (pageFlag == VIEW_FLAG_COURSE_DETAIL) {
                pageName = "课程详情-课程详情页面";
            }
            else if (pageFlag == VIEW_FLAG_VIDEO_DETAIL) {
                pageName = "视频详情-视频详情页面";
            }
        }
        else if ("CommentFragment".equals(pageName)) {
            // CommentFragment is resolved only by the comment flags 3, 6 and 9. A detail or relate
            // flag leaves the placeholder "CommentFragment".
            if (pageFlag == VIEW_FLAG_TOPIC_COMMENT) {
                pageName = "专题详情-专题评论页面";
            }
            else if (pageFlag == VIEW_FLAG_COURSE_COMMENT) {
                pageName = "课程详情-课程评论页面";
            }
            else if (pageFlag == VIEW_FLAG_VIDEO_COMMENT) {
                pageName = "视频详情-视频评论页面";
            }
        }
        else if ("RelateCourseFragment".equals(pageName)) {
            // RelateCourseFragment is resolved only by the relate flags 2, 5 and 8. For example,
            // flag 5 gives the course related page name, while flag 4 leaves the placeholder.
            if (pageFlag == VIEW_FLAG_TOPIC_RELATE) {
                pageName = "专题详情-专题课集页面";
            }
            else if (pageFlag == VIEW_FLAG_COURSE_RELATE) {
                pageName = "课程详情-课程相关页面";
            }
            else if (pageFlag == VIEW_FLAG_VIDEO_RELATE) {
                pageName = "视频详情-视频相关页面";
            }
        }
        // A PAGER_MAP name that is not a placeholder is returned unchanged, whatever pageFlag is.
        return pageName;
    }

    /**
     * Flags come in groups of three: topic 1–3, course 4–6 and video 7–9, each ordered detail,
     * relate, comment. Values must stay distinct and must not equal -1, which the unflagged
     * overloads pass to mean no flag.
     */
    public static final int VIEW_FLAG_TOPIC_DETAIL = 1;

    public static final int VIEW_FLAG_TOPIC_RELATE = 2;

    public static final int VIEW_FLAG_TOPIC_COMMENT = 3;

    /**
     * Course flags start at 4, continuing the same detail, relate, comment order used by the topic
     * flags.
     */
    public static final int VIEW_FLAG_COURSE_DETAIL = 4;

    public static final int VIEW_FLAG_COURSE_RELATE = 5;

    public static final int VIEW_FLAG_COURSE_COMMENT = 6;

    /**
     * Video flags are 7, 8 and 9 in the same order. The comment flag 9 is the highest value in
     * use.
     */
    public static final int VIEW_FLAG_VIDEO_DETAIL = 7;

    public static final int VIEW_FLAG_VIDEO_RELATE = 8;

    public static final int VIEW_FLAG_VIDEO_COMMENT = 9;
}
