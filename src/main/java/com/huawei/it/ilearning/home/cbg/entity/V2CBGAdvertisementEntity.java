/*
 * Holds one advertisement of a sub-portal, with picture id, name and link. It registers the list
 * URL's parameter names when the class loads.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 子门户的广告位（图片、名称、点击链接）
 */
public class V2CBGAdvertisementEntity extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String picid;

	public String bannername;

	public String bannerurl;

	public static String URL_ADVERTISEMENT_LIST = Url.V2_SERVER_URL + "subWebCBGService/findPlacardList";

	static {
		// This static block maps the list URL to its single "subWebId" parameter in the shared
		// REQUEST_PARAMS_KEY table. It runs once, when the class is first loaded.
		REQUEST_PARAMS_KEY.put(URL_ADVERTISEMENT_LIST, new String[] { "subWebId" });
	}
}
