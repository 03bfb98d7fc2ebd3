/*
 * Describes the related-course search request: its URL, its keyWord and courseId parameter names,
 * and the list of courses the response returns in data.
 */
package com.huawei.it.ilearning.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class RelativeCourseEntity extends BaseRequestEntity implements Serializable {

    public static String V2_COURSE_RELATIVE = Url.V2_SERVER_URL + "course/searchCourseName";

    public static final String[] V2_COURSE_RELATIVE_PARAMS = new String[] {
            "keyWord",
            "courseId",
    };

    static {
        // Runs once when the class is initialized and registers the parameter names under the URL
        // value as it is at that moment.
        REQUEST_PARAMS_KEY.put(V2_COURSE_RELATIVE, V2_COURSE_RELATIVE_PARAMS);
    }

    public List<CourseEntity> data;

    public class CourseEntity {
        public String dreTitle;
        public String hotNum;
        /**
         * RelativeCourseAdapter compares course lists by this field and passes it, parsed to an
         * int, as the course id.
         */
        public String docId;
        public String cover;
    }

}
