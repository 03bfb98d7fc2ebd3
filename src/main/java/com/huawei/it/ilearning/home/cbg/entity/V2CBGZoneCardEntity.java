package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2CBGZoneCardEntity extends BaseRequestEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Same URL string as V2CBGCardTagListEntity.ULR, so it is registered with the same "cardid"
	 * that the request sends, whichever class loads last.
	 */
	public static final String ULR =Url.V2_SERVER_URL+"subWebCBGService/findZoneCardList";
	public String zoneName;
	public String zoneid;
	static {
		REQUEST_PARAMS_KEY.put(ULR, new String[] { "cardid" });
	}
	@Override
	public String toString() {
		return "V2CBGZoneCardEntity [zoneid=" + zoneid + ", zoneName=" + zoneName
				+ "]";
	}
}
