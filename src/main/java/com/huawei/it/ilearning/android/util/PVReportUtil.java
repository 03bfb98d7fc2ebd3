/*
 * Holds the page-view reporting catalogue. Each public String[] describes one page as {page id,
 * display name, parent page id, level}: top-level pages carry NO_PARENT and level "1", and
 * second-level pages carry their parent's id as a string and level "2". Callers pass one of these
 * arrays to submitReport. Because isEnable is the constant false, both submitReport overloads
 * return at their first statement, so no report is produced for any array or context.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;

/**
 * Has only static members; the private ITEM_ ints repeat page ids as numbers, and some of them are
 * joined with "" to fill the parent slot of the level-2 arrays.
 */
public class PVReportUtil {

    /**  是否加入PV上报，true为加入 */
    private static final boolean isEnable = false;

    /** 一级页面级别 */
    private static final String LEVEL_1 = "1";

    /** Android客户端类型 */
    private static final String TYPE_ANDROID = "2";

    /** 无父id */
    private static final String NO_PARENT = "unknow";
    /** 二级页面级别 */
    private static final String LEVEL_2 = "2";

    /** 一级页面-首页 */
    public static final String[] HOME = { "1", "首页", NO_PARENT, LEVEL_1 };
    /** 首页Item */
    private static final int ITEM_HOME = 1;

    /* 二级页面-首页 */
    public static final String[] HOME_FOCUS = { "110004", "焦点课程", ITEM_HOME + "", LEVEL_2 };
    /**
     * The third slot, ITEM_HOME + "", evaluates to "1", which matches HOME[0] and ties this child
     * to the home page; every level-2 array links to its parent this way.
     */
    public static final String[] HOME_LOVE = { "110001", "猜你喜欢", ITEM_HOME + "", LEVEL_2 };
    public static final String[] HOME_LAST_UPDATA = { "110002", "最近更新", ITEM_HOME + "", LEVEL_2 };
    public static final String[] HOME_HOTEST = { "110003", "最热课程", ITEM_HOME + "", LEVEL_2 };
    /* 首页二级页面Item */
    private static final int ITEM_HOME_FOCUS = 110004;
    private static final int ITEM_HOME_LOVE = 110001;
    private static final int ITEM_HOME_LAST_UPDATA = 110002;
    private static final int ITEM_HOME_HOTEST = 110003;

    /* 一级页面-专题 */
    public static final String[] TOPIC = { "2", "专题", NO_PARENT, LEVEL_1 };
    /* 专题一级页面Item */
    private static final int ITEM_TOPIC = 2;

    /* 二级页面-专题 */
    public static final String[] TOPIC_CATEGORY = { "210001", "分类", ITEM_TOPIC + "", LEVEL_2 };
    public static final String[] TOPIC_ORDER = { "220001", "排序", ITEM_TOPIC + "", LEVEL_2 };
    /* 专题二级页面Item */
    private static final int ITEM_TOPIC_CATEGORY = 210001;
    private static final int ITEM_TOPIC_ORDER = 220001;

    /** 一级页面-课程 */
    public static final String[] COURSE = { "3", "课程", NO_PARENT, LEVEL_1 };
    /** 课程一级页面Item */
    private static final int ITEM_COURSE = 3;

    /* 二级页面-课程 */
    public static final String[] COURSE_CATEGORY = { "210001", "分类", ITEM_COURSE + "", LEVEL_2 };
    /**
     * Reuses the id "220001" of TOPIC_ORDER, and COURSE_CATEGORY likewise reuses "210001"; only
     * the parent slot ("3" here, "2" there) tells them apart, so the pair of id and parent, not
     * the id alone, identifies the page.
     */
    public static final String[] COURSE_ORDER = { "220001", "排序", ITEM_COURSE + "", LEVEL_2 };

    /* 一级页面-视频 */
    public static final String[] VIDEO = { "4", "视频", NO_PARENT, LEVEL_1 };
    /* 视频一级页面Item */
    private static final int ITEM_VIDEO = 4;

    /* 二级页面-视频 */
    public static final String[] VIDEO_CATEGORY = { "401", "分类", ITEM_VIDEO + "", LEVEL_2 };
    public static final String[] VIDEO_ORDER = { "402", "排序", ITEM_VIDEO + "", LEVEL_2 };
    /* 视频二级页面Item */
    private static final int ITEM_VIDEO_CATEGORY = 401;
    private static final int ITEM_VIDEO_ORDER = 402;

    /* 一级页面-我的下载 */
    public static final String[] MY_DOWNLOAD = { "5", "我的下载", NO_PARENT, LEVEL_1 };
    /* 我的下载一级页面Item */
    private static final int ITEM_MYDOWNLOAD = 5;

    /* 一级页面-浏览记录 */
    public static final String[] MY_HISTORY = { "7", "浏览记录", NO_PARENT, LEVEL_1 };
    /* 浏览记录一级页面Item */
    private static final int ITEM_MYHISTORY = 7;

    /* 一级页面-我的收藏 */
    public static final String[] MY_FAVORITE = { "6", "我的收藏", NO_PARENT, LEVEL_1 };
    /* 我的收藏一级页面Item */
    private static final int ITEM_MYFAVORITE = 6;
    
    /* 二级页面-我的收藏 */
    public static final String[] MY_FAVORITE_COURSE = { "601", "我的收藏", ITEM_MYFAVORITE + "", LEVEL_2 };
    /* 我的收藏二级页面Item */
    private static final int ITEM_MYFAVORITE_COURSE = 601;

    /* 一级页面-我的任务 */
    public static final String[] MY_TASK = { "13", "我的任务", NO_PARENT, LEVEL_1 };
    /* 我的任务一级页面Item */
    private static final int ITEM_MYTASK = 13;

    /* 一级页面-消息*/
    public static final String[] MESSAGE = { "8", "消息", NO_PARENT, LEVEL_1 };
    /* 消息一级页面Item*/
    private static final int ITEM_MESSAGE = 8;
    
    /* 消息二级页面*/
    public static final String[] MESSAGE_COURSE = { "801", "消息", ITEM_MESSAGE+"", LEVEL_2 };
    /**
     * Same value as MESSAGE_COURSE[0], "801", whose parent slot comes from ITEM_MESSAGE and reads
     * "8".
     */
    private static final int ITEM_MESSAGE_COURSE = 801;
    
    /* 一级页面-设置*/
    public static final String[] SETTINGS = { "9", "设置", NO_PARENT, LEVEL_1 };
    /* 设置一级页面Item*/
    private static final int ITEM_SETTINGS = 9;

    /*一级页面 体验新版本*/
    public static final String[] NEW_VERSION = { "15", "体验新版本", NO_PARENT, LEVEL_1 };
    private static final int ITEM_New_VERSION = 15;

    /*一级页面 关于*/
    public static final String[] ABOUT = { "10", "关于", NO_PARENT, LEVEL_1 };
    /*关于一级页面Item*/
    private static final int ITEM_ABOUT = 10;
    
    /*一级页面 反馈*/
    public static final String[] FEEDBACK = { "11", "反馈", NO_PARENT, LEVEL_1 };
    /* 反馈一级页面Item*/
    private static final int ITEM_FEEDBACK = 11;

    /*一级页面 注销*/
    public static final String[] LOGOUT = { "12", "注销", NO_PARENT, LEVEL_1 };
    /*注销一级页面 Item*/
    private static final int ITEM_LOGOUT= 12;

    /**
     * Overload taking only the page array; with isEnable false it returns before using context or
     * type, so null arguments cause no error.
     */
    public static void submitReport(Context context,String[] type){
        if (!isEnable) {
            return ;
        }
    }

    /**
     * Overload with an extra info string; it exits on the same isEnable check, so context, info
     * and type all go unused.
     */
    public static void submitReport(Context context,String info, final String[] type){
        if (!isEnable){
            return ;
        }
    }

}
