/*
 * Card record with id, name, status and resId, together with the endpoints for listing and saving
 * cards. The static block registers each endpoint URL in REQUEST_PARAMS_KEY with its array of
 * parameter names, which ties a URL to the field names sent with it. STATUS_TRUE, STATUS_FALSE and
 * STATUS_FIRST are the string values defined for status.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 
 * 卡片
 * 
 */
public class V2CardsEntity extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 获取卡片列表
	 */
	public  static String GET_CARD_LIST = Url.V2_SERVER_URL + "card/getCardList";
	/**
	 * Empty array, so the card list request registers no parameter names.
	 */
	public static final String[] GET_CARD_LIST_PARAMS = new String[] {
		//暂时没有
	};
	
	/**
	 * 保存卡片
	 */
	public  static  String SAVE_CARD =  Url.V2_SERVER_URL + "card/saveCard";
	/**
	 * Saving a card names the id and status fields as its parameters.
	 */
	public static final String[] SAVE_CARD_PARAMS = new String[] {
		"id", "status"
	};
	
	
	
	public int id;
	public String name;
	public String status;
	public int resId;
	public static final String STATUS_TRUE   = "true";
	public static final String STATUS_FALSE  = "false";
	public static final String STATUS_FIRST  = "first";

	static {
		// The map keys are the URL strings as they are when the class loads.
		REQUEST_PARAMS_KEY.put(GET_CARD_LIST, GET_CARD_LIST_PARAMS);
		REQUEST_PARAMS_KEY.put(SAVE_CARD, SAVE_CARD_PARAMS);
	}

	@Override
	public String toString() {
		return "V2CardsEntity [id=" + id + ", name=" + name + ", status="
				+ status + "]";
	}
	
}
