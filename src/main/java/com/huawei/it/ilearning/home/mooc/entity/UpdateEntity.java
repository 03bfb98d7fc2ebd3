/*
 * Holds the URLs and the response fields for the app version check. When the class loads, the
 * static block registers the parameter names under the version-check URL in the inherited
 * REQUEST_PARAMS_KEY map. The reply is read into flag, flagMsg and a list of UpdateItem entries.
 */
package com.huawei.it.ilearning.home.mooc.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class UpdateEntity extends BaseRequestEntity implements Serializable {

	/**
	 * 检查应用版本
	 */
	public static final String findAppVersion = Url.SERVER_URL_ILEARNING_MOBILE_SERVICE.concat("h5mobile/ckver");

	/**
	 * 使用该接口请求更新包
	 */
	public static final String downloadZip = Url.SERVER_URL_ILEARNING_MOBILE_SERLET.concat("dlType=H5AppDownload&appId=");

	public static final String[] V2_WHOLE_TOC_PARAMS = { "appIdList", "clientVer"};

	static {
		// The URL string itself is the key, so lookups must use this same findAppVersion value.
		REQUEST_PARAMS_KEY.put(findAppVersion, V2_WHOLE_TOC_PARAMS);
	}

	public int flag;

	public String flagMsg;

	public List<UpdateItem> items;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getFlagMsg() {
		return flagMsg;
	}

	public void setFlagMsg(String flagMsg) {
		this.flagMsg = flagMsg;
	}

	public List<UpdateItem> getItems() {
		return items;
	}

	public void setItems(List<UpdateItem> items) {
		this.items = items;
	}

}
