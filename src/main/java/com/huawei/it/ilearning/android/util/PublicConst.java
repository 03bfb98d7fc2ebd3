/*
 * Collects app-wide constants: image ratios and size enums; status and type codes for tasks,
 * votes, videos and offline courseware; launcher shortcut actions; intent extra keys; and
 * refresh_* key strings.
 */
package com.huawei.it.ilearning.android.util;

import java.io.File;

/**
 * Holds only static final values and two enums. The int codes come in groups whose values repeat
 * across groups: for example, 3 means both FINISH_ATTENDED and LEARNING_ATTENDED. A value's
 * meaning therefore depends on which group it is compared with.
 */
public class PublicConst
{

    /** Banner高宽比 */
    public static final float BANNER_SCALE        = 0.56F;
    
    public static final boolean COMPLICATING_FLAG  = true;

    /** 占位符 */
    public static final int  CLASSIFY_INIT_ID   = 0;

    /** 默认超时时间30秒 */
    public static final int  DEFAULT_TIME_OUT   = 30000;

    /** question requestTime 60s */
    public static final long REQUEST_TIME = 60 * 1000;

    /**
     * Starts with File.separator, for example "/imageCache", so appending it to a directory path
     * without a trailing separator yields a subdirectory path.
     */
    public static final String DEFAULT_CACHE_PATH = File.separator + "imageCache";

    public static final String INTENT_TASK_POS = "intent_task_pos";

    
    /** 无UnKnown TYPE */
    public static final String UNKOWN_TYPE = "-1000";
    
    /** 刷新时间为所有 */
    public static final int DEFAULT_REFRESH_TIME = -1;

    /**
     * MOOC图片
     */
    public static final String IMAGE_TYPE_MOOC = "100";

    /**
     * 图片尺寸
     *
     */
    public enum Size
    {
        /** 最大图 */
        S_BIG_PIC,
        /** 大图 */
        BIG_PIC,
        /** 中等图片 */
        MIDDLE_PIC,
        /** 小图 */
        SMALL_PIC,
        /** 最小图 */
        MINI_PIC, };

    /** 图片宽度 */
    public enum ImageWidth
    {
        BIG, MINI
    }

    /** 有版权 */
    public static final int PURVIEW_YES = 1;

    /** 无版权 */
    public static final int PURVIEW_NO = 0;

    /** 精品课程 */
    public static final float COURSE_SCALE = 1.6F;
    
    /** 精品课程 */
    public static final float COURSE_SCALE_HEIGHT = 1.35F;

    /** 考试 */
    public static final float EXAM_SCALE = 1.12F;

    /** 案例 */
    public static final float CASE_SCALE = 1.16F;

    /** 书籍 */
    public static final float BOOK_SCALE = 1.3F;

    /**
     * Book discount flag: 0 here and 1 for BOOK_KNOCKOFF_NO, the reverse of PURVIEW_YES and
     * PURVIEW_NO, where 1 means yes.
     */
    public static final int BOOK_KNOCKOFF = 0;

    public static final int BOOK_KNOCKOFF_NO = 1;

    /** TabPageIndicateor显示 */
    public static final float TABPAGEINDICATOR_SCALE = 0.14F;

    /** 没有投票 */
    public static final int VOTE_STATE_NORMAL = -1;

    /** 停止状态 */
    public static final int VOTE_STATE_STOP = 0;

    /** 开始状态 */
    public static final int VOTE_STATE_START = 1;

    /** 暂停状态 */
    public static final int VOTE_STATE_PAUSE = 2;

    /** 投票顺序按时间排序 */
    public static final int SORT_TIME = 0;

    /**投票类型：投票*/
    public static final int VOTINGTYPE_VOTE = 0;
    
    /**投票类型：评分*/
    public static final int VOTINGTYPE_RATTING = 1;
    
    /**投票类型：全部*/
    public static final int VOTINGTYPE_ALL = 2;
    
    /**排序按照默认，即没有显示不排序*/
    public static final int SORT_NONE = -1;
    /** 任务状态开始或者进行中*/
    public static final int TASK_START_OR_PROGRESS = 1;
    /** 任务状态结束attended*/
    public static final int TASK_ATTENDED = 2;
    
    /** 任务课程  */
    public static final int TASK_COURSE = 1;
    /** 任务视频  */
    public static final int TASK_VIDEO = 2;
    /** 任务专题  */
    public static final int TASK_TOPIC = 3;
    
    /** 任务考试  */
    public static final int TASK_EXAM = 5;
    
    /** 任务问卷  */
    public static final int TASK_QUESTIONNAIRE = 6;
    
    /** 练习 */
    public static final int TASK_EXERCISE = 7;
    
    /** 任务iStore  */
    public static final int TASK_ISTORE = 8;
    
    /** 任务书籍  */
    public static final int TASK_BOOK = 15;
    
    /** 案例  */
    public static final int TASK_CASE = 16;
    /** 任务慕课  */
    public static final int TASK_MOOC = 17;

    public static final float BANNER_SCALE_HR = 0.42F;
    
    /** 视频结束attended*/
    public static final int FINISH_ATTENDED = 3;
    /** 视频进行中*/
    public static final int FINISH_PROGRESS = 2;
    /** 视频未开始*/
    public static final int FINISH_START = 1;
    
    
    /** 任务删除  */
    public static final int DEL_TASK = -2;
    
    /** 学习和专题任务Complete */
    public static final int LEARNING_ATTENDED = 3;
    
    /** 学习和专题任务进行中*/
    public static final int LEARNING_IN_PROGRESS = 2;
    
    /** 学习和专题任务未开始*/
    public static final int LEARNING_START = 1;
    
    public static final int REQ_CODE = 18;
    /** 添加到桌面  */
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /** 删除桌面图标  */
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    
    /** 类型iApp类型，2-原生， 1-h5  */
    public static final int TYPE_IAPP_RAW = 2; 
    /**
     * Together with TYPE_IAPP_RAW (2), these values match ISTORE_APPTYPE_RAW and
     * ISTORE_APPTYPE_HTML5 and the appType values in DOWNLOAD_HTML_PARAMS_EXTRA, where appType=1
     * is html5.
     */
    public static final int TYPE_IAPP_HTML5 = 1; 
    
    /** html添加参数 opreType=2-下载，参数opreType=1-打开 appType=1-html5 appType=2-原生 */
    public static final String DOWNLOAD_HTML_PARAMS_EXTRA = "&opreType=2&appType=1"; 
    /** 课件离线请求类型  */
    public static final int OPERTYPE_CREAT = -1;
    /**
     * Offline courseware operation codes run from -1 (create) to 3; STOP is 0, so an int field
     * left at its default value reads as stop.
     */
    public static final int OPERTYPE_STOP = 0;
    public static final int OPERTYPE_START = 1;
    public static final int OPERTYPE_PAUSE = 2;
    public static final int OPERTYPE_RESET = 3;
    
    /**
     * Refresh action name; unlike the shortcut keys below, its value carries no package-style
     * prefix.
     */
    public static final String ACTION_MYTASKACTIVITY_REFRESH = "action_mytaskactivity_refresh";

    /**本地app添加到桌面传入的参数  */
    public static final String KEY_INTENT_TITLE = "com.huawei.it.ilearning.it.shortcut.intent_title";
    /**
     * The shortcut extra keys all share the prefix ending in ".shortcut.", which sets them apart
     * from plain key names such as INTENT_TASK_POS.
     */
    public static final String KEY_INTENT_SINGLE = "com.huawei.it.ilearning.it.shortcut.intent_single";
    public static final String KEY_INTENT_IMGID= "com.huawei.it.ilearning.it.shortcut.intent_imgid";
    
    /**课程离线相关参数  */
    public static final String KEY_INTENT_APPID = "com.huawei.it.ilearning.it.shortcut.intent_appid";
    public static final String KEY_INTENT_FILEPATH = "com.huawei.it.ilearning.it.shortcut.intent_filepath";
    public static final String KEY_INTENT_TYPE = "com.huawei.it.ilearning.it.shortcut.intent_type";
    public static final String KEY_INTENT_LINK = "com.huawei.it.ilearning.it.shortcut.intent_link";
    public static final String KEY_INTENT_LIGHTAPP = "com.huawei.it.ilearning.it.shortcut.intent_lightapp";
    
    // iStore 离线相关信息
    /** iStore 请求类型,  1-获取课程基础数据， 2-下载课件*/
    public static final int ISTORE_OPRE_TYPE_ACCESS = 1;
    /**
     * ISTORE_OPRE_TYPE values 1 and 2 line up with opreType in DOWNLOAD_HTML_PARAMS_EXTRA, whose
     * comment gives 2 as download.
     */
    public static final int ISTORE_OPRE_TYPE_DOWNLOAD = 2;
    /** iStore 课件类型, 2-原生， 1-h5 */
    public static final int ISTORE_APPTYPE_RAW = 2;
    public static final int ISTORE_APPTYPE_HTML5 = 1;

    /**
     * 动态显示*/
    public static final String SP_DYNAMIC_FACTION = "refresh_dynamic_faction";

    /**
     * Refresh key names, one per content category; each value is "refresh_" plus the category, and
     * SP_DYNAMIC_FACTION follows the same form.
     */
    public static final String SP_ALL = "refresh_all";
    public static final String SP_LASTEST = "refresh_lastest";
    public static final String SP_COURSE = "refresh_course";
    public static final String SP_VIDEO = "refresh_video";
    public static final String SP_TOPIC = "refresh_topic";
    public static final String SP_RECOMMEND = "refresh_recommend";

}
