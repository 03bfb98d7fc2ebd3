/*
 * Registers the related-search URL in the inherited BaseRequestEntity map, together with its three
 * parameter names: keyWord, param and searchType.
 */
package com.huawei.it.ilearning.home.seacher.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2RelatedSearchEntity extends BaseRequestEntity {

	public static String URL_GET_RELATED_SEARCH = Url.V2_SERVER_URL + "searchSupport/search";
	public static final String[] PARAMS_GET_RELATED_SEARCH = {"keyWord",
			"param", "searchType" };
	public String content;// 搜索的内容
	static {
		REQUEST_PARAMS_KEY.put(URL_GET_RELATED_SEARCH,
				PARAMS_GET_RELATED_SEARCH);
	}
}
