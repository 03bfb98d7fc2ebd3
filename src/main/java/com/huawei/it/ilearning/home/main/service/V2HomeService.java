/*
 * Static request helpers for the home screen, each pairing one endpoint constant from an entity
 * class with a request helper inherited from V2BaseService. Most of them forward caller-supplied
 * varargs to getHttpDataByPost. getCoursePaging and saveCard instead send a JSONObject through
 * getPostDataByNoParamName. No state is kept between calls. Each method returns void, so a
 * response can only reach the caller through the StringCallbackListener, with requestCode letting
 * one listener tell calls apart.
 */
package com.huawei.it.ilearning.home.main.service;

import android.content.Context;

import com.huawei.it.ilearning.home.cbg.entity.V2CBGCourseEntity;
import com.huawei.it.ilearning.home.main.entity.V2CardsEntity;
import com.huawei.it.ilearning.home.main.entity.V2Home2CardEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeCardTopEntity;
import com.huawei.it.ilearning.home.main.entity.V2HomeLike;
import com.huawei.it.ilearning.home.main.entity.V2HomeSecondListEntity;
import com.huawei.it.ilearning.home.main.entity.V2SubWebSitValidEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class V2HomeService extends V2BaseService {

	public final static boolean TEST_FLAG = false;

	/**
	 * @Title: getCoursePaging
	 * @Description: 课程查询接口；获取课程列表（第一页，每页4条）
	 */
	public static void getCoursePaging(Context context, int requestCode,
			StringCallbackListener listener, String zoneId) {
		String url = V2CBGCourseEntity.ULR;

		// Paging values are put as strings, not numbers, and the request always asks for page 1
		// with 4 items, matching the four-slot course grid.
		JSONObject pram = new JSONObject();
		try {
			pram.put("zoneId", zoneId);
			pram.put("curPage", "1");
			pram.put("pageSize", "4");
			// callType is fixed at "2" for every call; callers cannot change it.
			pram.put("callType", "2");// 默认发送2
			
			// The JSONObject itself is the request body here, unlike the varargs helpers below.
			getPostDataByNoParamName(context, requestCode, url, listener, pram);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: getSubWebSitValidList
	 * @Description: 子网站列表查询接口
	 */
	public static void getSubWebSitValidList(Context context, int reqeustCode,
			StringCallbackListener listener, Object... parames) {
		String url = V2SubWebSitValidEntity.GET_SUBWEBSITVALID_LIST;

		// The varargs are forwarded unchanged; their names, order and meaning are set entirely by
		// the caller.
		getHttpDataByPost(context, reqeustCode, url, listener, parames);
	}

	/**
	 * @Title: setHomeTopCard
	 * @Description: 首页卡片设置置顶接口
	 */
	public static void setHomeTopCard(Context context, int reqeustCode,
			StringCallbackListener listener, Object... parames) {

		String url = V2HomeCardTopEntity.ULR;

		getHttpDataByPost(context, reqeustCode, url, listener, parames);

	}

	/**
	 * @Title: findIndexTagList
	 * @Description: 首页卡片查询接口
	 */
	public static void findIndexTagList(Context context, int reqeustCode,
			StringCallbackListener listener) {

		String url = V2Home2CardEntity.GET_CARD_HOME;

		// This query sends no extra parameters, so the endpoint alone decides which cards come
		// back.
		getHttpDataByPost(context, reqeustCode, url, listener);

	}

	/**
	 * @Title: setTopCard
	 * @Description: 首页卡片置顶接口
	 */
	public static void setTopCard(Context context, int reqeustCode,
			StringCallbackListener listener, Object... parames) {
		String url = V2Home2CardEntity.SET_CARD_TOP;

		getHttpDataByPost(context, reqeustCode, url, listener, parames);

	}

	/**
	 * @Title: saveCard
	 * @Description: 保存卡片接口；jsonData 直接作为请求体发送
	 */
	public static void saveCard(Context context, int reqeustCode,
			StringCallbackListener listener, JSONObject jsonData) {
		String url = V2CardsEntity.SAVE_CARD;

		// jsonData is sent as-is with no added fields, so the caller must build the complete body.
		getPostDataByNoParamName(context, reqeustCode, url, listener, jsonData);
	}

	/**
	 * @Title: getCardList
	 * @Description: 卡片列表查询接口
	 */
	public static void getCardList(Context context, int reqeustCode,
			StringCallbackListener listener, Object... parames) {
		String url = V2CardsEntity.GET_CARD_LIST;

		getHttpDataByPost(context, reqeustCode, url, listener, parames);
	}

	/**
	 * 	查询猜你喜欢/热门时课程数据
	 */
	public static void findCourseListIsLikeOrder(Context context,
			int reqeustCode, StringCallbackListener listener,
			Object... parames) {

		String url = V2HomeLike.URL_HOMELIKE_LIST;

		getHttpDataByPost(context, reqeustCode, url, listener, parames);
	}

	/**
	 * @Title: getMobileIconList
	 * @Description:	首页更多（二级）接口
	 */
	public static void getMobileIconList(Context context, int reqeustCode,
			StringCallbackListener listener, Object... parames) {

		getHttpDataByPost(context, reqeustCode,
				V2HomeSecondListEntity.URL_HOMESECONDLIST, listener, parames);

	}
}
