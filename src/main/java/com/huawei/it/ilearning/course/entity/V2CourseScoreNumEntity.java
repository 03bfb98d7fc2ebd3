/*
 * Describes the request for a course's grade summary and holds the reply. The reply covers an
 * average grade, good, midle and bad counts with their scales, ifGrade and gradeByLoginer, and the
 * server date. The fields are public but also have getters and setters, and toString prints every
 * one of them.
 */
package com.huawei.it.ilearning.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseScoreNumEntity extends BaseRequestEntity {

    /**
     * Not final, so reading it from another class forces class initialization, and the static
     * block below registers the parameters before the URL is first used.
     */
    public static String V2_COURSE_SCORE_NUM = Url.V2_SERVER_URL_COMMENT + "courseGradeService/getGradeScaleAndNum";

    public static final String[] V2_COURSE_SCORE_NUM_PARAMS = new String[] {
            "relationId",
            "relationType",
            "w3Account"
    };

    static {
        // Registered under the URL value at class load; if the field is reassigned later, this
        // entry stays under the old key.
        REQUEST_PARAMS_KEY.put(V2_COURSE_SCORE_NUM, V2_COURSE_SCORE_NUM_PARAMS);
    }

    /**
     * Every reply field is kept as a String, so turning grades, counts or scales into numbers is
     * up to the caller.
     */
    public String avgGrade;
    public String ifGrade;
    public String gradeByLoginer;

    public String sysDate;

    public String goodNum;

    public String midleNum;

    public String badNum;

    public String goodScale;

    public String midleScale;

    public String badScale;

    public String getAvgGrade() {
        return avgGrade;
    }

    public void setAvgGrade(String avgGrade) {
        this.avgGrade = avgGrade;
    }

    public String getIfGrade() {
        return ifGrade;
    }

    public void setIfGrade(String ifGrade) {
        this.ifGrade = ifGrade;
    }

    public String getGradeByLoginer() {
        return gradeByLoginer;
    }

    public void setGradeByLoginer(String gradeByLoginer) {
        this.gradeByLoginer = gradeByLoginer;
    }

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String mSysDate) {
        this.sysDate = mSysDate;
    }


    public String getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getMidleNum() {
        return midleNum;
    }

    public void setMidleNum(String midleNum) {
        this.midleNum = midleNum;
    }

    public String getBadNum() {
        return badNum;
    }

    public void setBadNum(String badNum) {
        this.badNum = badNum;
    }

    public String getGoodScale() {
        return goodScale;
    }

    public void setGoodScale(String goodScale) {
        this.goodScale = goodScale;
    }

    public String getMidleScale() {
        return midleScale;
    }

    public void setMidleScale(String midleScale) {
        this.midleScale = midleScale;
    }

    public String getBadScale() {
        return badScale;
    }

    public void setBadScale(String badScale) {
        this.badScale = badScale;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "V2CourseScoreNumEntity{" +
                "avgGrade='" + avgGrade + '\'' +
                ", ifGrade='" + ifGrade + '\'' +
                ", gradeByLoginer='" + gradeByLoginer + '\'' +
                ", sysDate='" + sysDate + '\'' +
                ", goodNum='" + goodNum + '\'' +
                ", midleNum='" + midleNum + '\'' +
                ", badNum='" + badNum + '\'' +
                ", goodScale='" + goodScale + '\'' +
                ", midleScale='" + midleScale + '\'' +
                ", badScale='" + badScale + '\'' +
                '}';
    }
}
