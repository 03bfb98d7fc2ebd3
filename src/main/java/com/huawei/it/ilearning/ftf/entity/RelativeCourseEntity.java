/*
 * Describes the course-name search request and holds its reply. Loading the class registers the
 * search URL with its keyword and course id parameter names, and data receives the matching
 * courses.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class RelativeCourseEntity extends BaseRequestEntity implements Serializable {

    public static String V2_COURSE_RELATIVE = Url.V2_SERVER_URL + "course/searchCourseName";
    public final static String[] V2_COURSE_RELATIVE_PARAMS = { "keyWord", "courseId" };
    static {
        REQUEST_PARAMS_KEY.put(V2_COURSE_RELATIVE, V2_COURSE_RELATIVE_PARAMS);
    }

    public List<CourseEntity> data;
    
    /**
     * A non-static inner class, so each instance belongs to an enclosing RelativeCourseEntity.
     */
    public class CourseEntity {

        public String docId;
        public String cover;
        public String dreTitle;
        public String hotNum;
    }
    
}
