/*
 * Describes one points record from the teacher score service, and when the class is first loaded
 * it passes the yearly detail URL and its four parameter names to addRequestInfo.
 * PointsDetailAdapter reads the public fields directly, parsing getScoreDate as yyyy-MM-dd and
 * score as an integer.
 */
package com.huawei.it.university.points.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 积分明细实体类
 */
public class PointDetail extends BaseRequestEntity {

    /**
     * 年的积分明细 URL
     */
    public static final String URL_YEAE_POINTS_WITH_YEAR = concatHuHeader("teachBarAppInt/teachBarService/findTeacherScore");
    //userid,当前页,每页游几条
    public static String[] YEAE_POINTS_PARAM = new String[]{"userId", "curPage", "pageSize", "year"};

    static {
        addRequestInfo(URL_YEAE_POINTS_WITH_YEAR, YEAE_POINTS_PARAM);
    }


    /**
     * 日期
     */
    public String getScoreDate;

    /**
     * 积分数量
     */
    public String score;

    /**
     * 总共积分数量
     */

    public String totalScore;

    /**
     * 课程名称
     */
    public String courseName;
    /**
     * 积分来源
     */
    public String scoreType;
}
