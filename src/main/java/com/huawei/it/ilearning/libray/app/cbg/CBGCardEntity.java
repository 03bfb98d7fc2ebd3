/*
 * Describes one entry of the user CBG list reply, with subid and webname as in the server sample.
 * Unlike the entities above, its URL is built on Url.V2_SERVER_URL. It is registered by putting
 * the key w3Account straight into REQUEST_PARAMS_KEY.
 */
package com.huawei.it.ilearning.libray.app.cbg;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class CBGCardEntity extends BaseRequestEntity {
	/**
	 * <server>
	 * <webname></webname>
	 * <subid></subid>
	 * </server>
	 */
	private static final long serialVersionUID = 1L;

	public static final String FIND_USER_CBG = Url.V2_SERVER_URL +  "subWebCBGService/findUserCBGList";

	static {
		REQUEST_PARAMS_KEY.put(FIND_USER_CBG, new String[]{"w3Account"});
	}


	public String subid;
	public String webname;

	@Override
	public String toString() {
		return "V2CBGCardOrderEntity [subid=" + subid + ", webname=" + webname
				+ "]";
	}

}
