/*
 * Holds one year and that year's total points from the year list service, and in a static block
 * run when the class first loads it passes that request's URL and its single userId parameter to
 * addRequestInfo.
 */
package com.huawei.it.university.points.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 每年积分列表实体类
 */
public class YearPointList extends BaseRequestEntity {

    /**
     * 获取有多少年积分 URL
     */
    public static final String URL_GET_HOW_YEAR_POINT = concatHuHeader("teachBarAppInt/teachBarService/findTeacherScoreList");
    public static String[] HOW_YEAR_POINT_PARAM = new String[]{"userId"};

    static {
        addRequestInfo(URL_GET_HOW_YEAR_POINT, HOW_YEAR_POINT_PARAM);
    }


    public String year;
    public String totalScore;
}
