/*
 * Registers the add-favorite endpoint and its relationId and type parameter names in the shared
 * request-parameter map the first time the class is initialized.
 */
package com.huawei.it.ilearning.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseAddFavoriteEntity extends BaseRequestEntity {

    public static String V2_COURSE_ADDFAVORITE = Url.V2_SERVER_URL + "favoriteservice/addFavorite";

    public static final String[] V2_COURSE_ADDFAVORITE_PARAMS = new String[] {
            "relationId",
            "type"
    };

    static {
        REQUEST_PARAMS_KEY.put(V2_COURSE_ADDFAVORITE, V2_COURSE_ADDFAVORITE_PARAMS);
    }

}
