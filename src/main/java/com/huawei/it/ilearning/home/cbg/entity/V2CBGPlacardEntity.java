/*
 * Notice-board item with picture id, name, id, type and language. At class load it registers its
 * list endpoint with no parameter names. Its URL is built on V2_SERVER_URL_CBG, while the other
 * entities here use V2_SERVER_URL.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

//公告栏实体
public class V2CBGPlacardEntity extends BaseRequestEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public String picid;
	public String Placarname;
	public String placarid;
	public String type;
	public String language;
	public static final String ULR = Url.V2_SERVER_URL_CBG+ "subWebCBGService/findPlacardList";
	static {
		// The empty array registers the endpoint with no request parameters.
		REQUEST_PARAMS_KEY.put(ULR, new String[] {});
	}

	@Override
	public String toString() {
		return "V2CBGPlacardEntity [picid=" + picid + ", Placarname="
				+ Placarname + ", placarid=" + placarid + ", type=" + type
				+ ", language=" + language + "]";
	}

}
