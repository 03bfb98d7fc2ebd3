/*
 * Carries no fields. Its static block registers the share-info URL, with an empty parameter-key
 * list, once the class is loaded.
 */
package com.huawei.it.ilearning.libray.app;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class Share2WechatInfo extends BaseRequestEntity {

	/**
	 * 获取微信分享的显示与分享的URL
	 */
	public static String GET_SHARE_INFO = concatHuHeader("mobileinterface/mobileintservice/getRegistryValues/null/huportal.lecture");
	

	// 参数Key
	public static final String[] GET_SHARE_URL_PARAMS = {};

	static {
		// 添加到请求缓存
		addRequestInfo(GET_SHARE_INFO, GET_SHARE_URL_PARAMS);
	}

}
