/*
 * Registers the add-favorite endpoint URL in the shared REQUEST_PARAMS_KEY map when the class
 * loads, with the two request parameter names it expects.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseAddFavoriteEntity extends BaseRequestEntity{

	public static String V2_COURSE_ADDFAVORITE = Url.V2_SERVER_URL
			+ "favoriteservice/addFavorite";
	public static final String[] V2_COURSE_ADDFAVORITE_PARAMS = { "relationId", "type" };

	static{
		REQUEST_PARAMS_KEY.put(V2_COURSE_ADDFAVORITE, V2_COURSE_ADDFAVORITE_PARAMS);
	}
}
