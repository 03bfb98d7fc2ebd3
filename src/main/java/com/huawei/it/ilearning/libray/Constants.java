/*
 * Holds app-wide constants: preference and extra keys for ads, sharing, the current employee and
 * course details, a broadcast action name, H5 page type codes and role type codes.
 */
package com.huawei.it.ilearning.libray;

public class Constants {

    public final static int COURSE_ITEM_TAG = 1118481;

    public static final String SHOW_ADS = "show_ads";
    public static final String AD_START = "ad_start";
    public static final String AD_END = "ad_end";
    public static final String AD_ATTACHID = "ad_attachId";

    /**
     * These lower-case ad keys are different strings from the upper-case AD_ keys above, so each
     * set stores its values separately.
     */
    public static final String ad_begin_date = "ad_begin_date";
    public static final String ad_end_date = "ad_end_date";
    public static final String ad_attach_id = "ad_attach_id";
    public static final String ad_attach_url = "ad_attach_url";

    public static final String ad_download_dir = "ad_files";

    public static final String ACTION_MESSAGE_COUNT_CHANGE = "action.message.count.change";

    public static final String H5_TYPE_KEY = "h5Type";

    public static final int H5_YPE_MOOC = 1;                    //mooc 相关h5

    public static final int H5_TYPE_ICLASS = 2;                //华为 相关h5


    public static final String HU_SHARE_WECHAT_CONTENT = "hu_share_wechat_content";

    public static final String HU_SHARE_WECHAT_URL = "hu_share_wechat_url";

    public static final String HU_SHARE_WECHAT_TITLE = "hu_share_wechat_title";

    /**
     * HUBaseService reads this key and HU_TEACHER_USER_ID from shared preferences and adds them to
     * the common request parameters when they are non-empty.
     */
    public static final String HU_EMPLOYEENUMBER = "hu_employeenumber";

    public static final String HU_TEACHER_USER_ID = "hu_teacheruserid";

    /**
     * The strings "hu_is_teacher" and "hu_istheader" are different keys, so a value stored under
     * one is not found under the other.
     */
    public static final String HU_ISTEACHER = "hu_is_teacher"; //华为FAE/TE/CE按钮
    public static final String IS_TEACHER = "hu_istheader"; //学生/老师判断

    public final static String hu_courselistid = "hu_courselistid";//课程Lid

    public final static String hu_coursename = "hu_coursename";//课程名

    public final static String hu_teacherid = "hu_teacherid";//老师

    public final static String hu_classid = "hu_classid";//课程Id

    public final static String hu_invitetype = "hu_invitetype";//课程类型

    public final static String hu_coursedatestr = "hu_coursedatestr";//课程时间


    /**
     * 华为课堂，特定参数的角色定义
     */
    public final static String role_type_lecture = "1";//讲师
    /**
     * Role codes are strings, so compare them with equals against these values, not as ints.
     */
    public final static String role_type_guider = "2";//辅导
    public final static String role_type_head_teacher = "3";//班主任
}
