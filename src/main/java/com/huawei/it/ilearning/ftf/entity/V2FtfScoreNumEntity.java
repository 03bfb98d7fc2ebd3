/*
 * Describes the rating lookup and add-rating endpoints, registering their parameter names at class
 * load, and holds the rating summary. The summary covers the average grade, whether and how the
 * logged-in user graded, the system date, and good, middle and bad counts with their scales. Every
 * instance field is a String, numbers included, so any arithmetic needs parsing first. The getters
 * and setters only read and write the public fields, which can also be used directly.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2FtfScoreNumEntity extends BaseRequestEntity {

    /**
     * The lookup takes the relation id and relation type; the add call reuses both and appends
     * grade.
     */
    public static String V2_FTF_SCORE_NUM = Url.V2_SERVER_URL + "imobile/mbAppraiseService/findAppraise";
    public static final String[] V2_FTF_SCORE_NUM_PARAMS = { "relationId", "relationType" };
    static {
        REQUEST_PARAMS_KEY.put(V2_FTF_SCORE_NUM, V2_FTF_SCORE_NUM_PARAMS);
    }

    //添加评分
    public static String V2_FTF_ADD_APPRAISE = Url.V2_SERVER_URL + "imobile/mbAppraiseService/createAppraise";
    public static final String[] V2_FTF_ADD_APPRAISE_PARAMS = { "relationId", "relationType", "grade" };
    static {
        REQUEST_PARAMS_KEY.put(V2_FTF_ADD_APPRAISE, V2_FTF_ADD_APPRAISE_PARAMS);
    }

    public String avgGrade;

    /** 是否打分 **/
    public String ifGrade;

    /** 打分数值 **/
    public String gradeByLoginer;

    /** 系统日期 **/
    public String sysDate;

    /**
     * Counts and scales for good, middle and bad ratings, each kept as a string.
     */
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
        // The text begins with the label V2CourseScoreNumEntity and prints every field in quotes.
        // A null field appears as null.
        return "V2CourseScoreNumEntity{" + "avgGrade='" + avgGrade + '\'' + ", ifGrade='" + ifGrade + '\''
                + ", gradeByLoginer='" + gradeByLoginer + '\'' + ", sysDate='" + sysDate + '\'' + ", goodNum='" + goodNum
                + '\'' + ", midleNum='" + midleNum + '\'' + ", badNum='" + badNum + '\'' + ", goodScale='" + goodScale
                + '\'' + ", midleScale='" + midleScale + '\'' + ", badScale='" + badScale + '\'' + '}';
    }
}
