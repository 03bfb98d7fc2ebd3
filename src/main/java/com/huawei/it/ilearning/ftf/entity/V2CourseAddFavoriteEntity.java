/*
 * Registers the add-favorite URL with its parameter names, relation id then type, when the class
 * first loads; it declares no reply fields of its own.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseAddFavoriteEntity extends BaseRequestEntity {

    public static String V2_COURSE_ADDFAVORITE = Url.V2_SERVER_URL + "favoriteservice/addFavorite";
    public final static String[] V2_COURSE_ADDFAVORITE_PARAMS = { "relationId", "type" };
    static {
        REQUEST_PARAMS_KEY.put(V2_COURSE_ADDFAVORITE, V2_COURSE_ADDFAVORITE_PARAMS);
    }
}
