/*
 * Holds a course's id, zone id, name, cover and print count. Unlike the entities around it, it has
 * no static block, so its ULR is never entered in REQUEST_PARAMS_KEY here. It is also not
 * Serializable.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CBGCourseEntity extends BaseRequestEntity {

    public int courseId;
    public String zoneId;
    public String courseName;
    public String cover;
    public static final String ULR = Url.V2_SERVER_URL + "subWebCBGService/getCoursePaging";
    /**
     * The count is kept as text and is not included in toString.
     */
    public String printcount;


    @Override
    public String toString() {
        return "V2CBGCourseEntity [courseId=" + courseId + ", zoneId=" + zoneId + ", courseName=" + courseName
                + ", cover=" + cover + "]";
    }
}
