/*
 * Registers the cancel-favorite URL with its two parameters, relationId and type, in the shared
 * REQUEST_PARAMS_KEY map; it holds no response fields.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 接口: imobile/mbFavoirteService/cancelFavorite, 取消收藏
 */
public class V2CourseCancelFavoriteEntity extends BaseRequestEntity{

	public static String V2_COURSE_CANCELFAVORITE = Url.V2_SERVER_URL  + "imobile/mbFavoirteService/cancelFavorite";
	public static final String[] V2_COURSE_CANCELFAVORITE_PARAMS = { "relationId","type"};

	static {
		// Runs once at class initialization, after the URL field is set.
		REQUEST_PARAMS_KEY.put(V2_COURSE_CANCELFAVORITE, V2_COURSE_CANCELFAVORITE_PARAMS);
	}


	
}
