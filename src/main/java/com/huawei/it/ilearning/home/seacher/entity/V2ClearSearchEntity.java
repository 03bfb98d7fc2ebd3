/*
 * Registers the clear-history URL in BaseRequestEntity's shared map with an empty parameter-name
 * list, so the request carries no named parameters.
 */
package com.huawei.it.ilearning.home.seacher.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 消除最近搜索内容，实体类
 */
public class V2ClearSearchEntity extends BaseRequestEntity {

	public static String URL_CLEAR_SEARCH = Url.V2_SERVER_URL + "searchSupport/clearUserSearchHis";
	public static final String[] PARAMS_CLEAR_SEARCH = {};

	static {
		REQUEST_PARAMS_KEY.put(URL_CLEAR_SEARCH, PARAMS_CLEAR_SEARCH);
	}
}
