/*
 * Describes the course-grading request, whose URL is built on the comment server base and whose
 * parameters are relationId, relationType, grade and w3Account. It also holds the response's
 * status, msg, data and sysDate as plain strings.
 */
package com.huawei.it.ilearning.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseScoreEntity extends BaseRequestEntity {
    public static String V2_COURSE_SCORE = Url.V2_SERVER_URL_COMMENT + "courseGradeService/iCourseGradeNew/ilearning";

    public static final String[] V2_COURSE_SCORE_PARAMS = new String[] {
            "relationId",
            "relationType",
            "grade",
            "w3Account"
    };

    static {
        // The map key is the URL as it stands at class initialization; reassigning the non-final
        // V2_COURSE_SCORE later leaves the entry under the old key.
        REQUEST_PARAMS_KEY.put(V2_COURSE_SCORE, V2_COURSE_SCORE_PARAMS);
    }

    private String status;

    private String msg;

    private String data;
    private String sysDate;

    public String getStatus() {
        return status;
    }

    public void setStatus(String mStatus) {
        this.status = mStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String mMsg) {
        this.msg = mMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String mData) {
        this.data = mData;
    }

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String mSysDate) {
        this.sysDate = mSysDate;
    }


}
