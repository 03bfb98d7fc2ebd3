/*
 * Request data for setting a card's order. It registers the services/m setTopCard URL with cardId
 * as its only parameter name.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 记录卡片排序
 *
 */
public class V2HomeCardTopEntity extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public final static String ULR = Url.V2_SERVER_URL + "services/m/card/setTopCard";
	
	public String cardId;
	/**
	 * type and subWebId are held and printed by toString, but they are not among the registered
	 * parameter names.
	 */
	public String type;
	public String subWebId;
	
	static {
		REQUEST_PARAMS_KEY.put(ULR, new String[] { "cardId" });

	}
	
	
	@Override
	public String toString() {
		return "V2CBGCardOrderEntity [cardId=" + cardId + ", type=" + type
				+ ", subWebId=" + subWebId + "]";
	}
	
}
