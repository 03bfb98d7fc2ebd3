/*
 * Registers the favorite-check URL with relationId and type in the shared map. The favorite field
 * holds the answer for one item.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 接口: favoriteservice/whetherOrNotFavorite, 判断是否收藏课程
 * 	
 * 
 */
public class V2CourseCollectEntity extends BaseRequestEntity{

	public static String V2_COURSE_COLLECT = Url.V2_SERVER_URL  + "favoriteservice/whetherOrNotFavorite";
	public static final String[] V2_COURSE_COLLECT_PARAMS = { "relationId","type"};

	/**
	 * False unless set.
	 */
	public boolean favorite;
	
	static {
		REQUEST_PARAMS_KEY.put(V2_COURSE_COLLECT, V2_COURSE_COLLECT_PARAMS);
	}


	
}
