/*
 * Declares the requests for adding and removing a favorite: two endpoint addresses, each paired
 * with the same parameter names relationId and type, are registered in the inherited
 * REQUEST_PARAMS_KEY map.
 */
package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class ExamFavoriteEntity extends BaseRequestEntity {

	/**添加收藏 */       
	public static String GET_LEANING_EXAMDFAVORITE_ADD_LIST = Url.V2_SERVER_URL+"favoriteservice/addFavorite";
	public static final String GET_LEANING_EXAMDFAVORITE_ADD_LIST_PARAMS [] = {"relationId","type"};

	/**取消收藏 */       
	public static String GET_LEANING_EXAMDFAVORITE_CANCEL_LIST = Url.V2_SERVER_URL+"favoriteservice/cancelFavorite";
	public static final String GET_LEANING_EXAMDFAVORITE_CANCEL_LIST_PARAMS [] = {"relationId","type"};

	
	
	/**relationId : 关联ID <br>
	 *    type : 关联数据类型
	 */

	/*请求地址与参数名的映射， 由子类维护*/
	static{
		// The static block runs once, when the class is first initialized, so both entries are in
		// the map only after some code has touched this class.
		REQUEST_PARAMS_KEY.put(GET_LEANING_EXAMDFAVORITE_ADD_LIST, GET_LEANING_EXAMDFAVORITE_ADD_LIST_PARAMS);
		REQUEST_PARAMS_KEY.put(GET_LEANING_EXAMDFAVORITE_CANCEL_LIST, GET_LEANING_EXAMDFAVORITE_CANCEL_LIST_PARAMS);
	}
	

}
