/*
 * Declares three zoneService endpoint URLs, each sending only zoneId, and maps the response fields
 * status, msg and data. The static block registers each URL with its parameter names in the
 * inherited REQUEST_PARAMS_KEY. It uses the URL values from class initialization, so reassigning a
 * non-final URL later leaves the registered key unchanged.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2AddZoneEntity extends BaseRequestEntity {
	public static String URL_ADD_ZONE_BY_ID = Url.V2_SERVER_URL + "zoneService/addZoneById";
	public static final String[] PARAMS_ADD_ZONE_BY_ID = new String[] { /* 学习空间id */"zoneId" };

	public static String ULR_IS_ADD_ZONE = Url.V2_SERVER_URL + "zoneService/isAddZone";
	public static final String[] PARAMS_IS_ADD_ZONE = new String[] { /* 学习空间id */"zoneId" };

	public static String ULR_EXIT_ZONE = Url.V2_SERVER_URL + "zoneService/delZoneById";
	public static final String[] PARAMS_EXIT_ZONE = new String[] { /* 学习空间id */"zoneId" };

	static {
		REQUEST_PARAMS_KEY.put(URL_ADD_ZONE_BY_ID, PARAMS_ADD_ZONE_BY_ID);
		REQUEST_PARAMS_KEY.put(ULR_IS_ADD_ZONE, PARAMS_IS_ADD_ZONE);
		REQUEST_PARAMS_KEY.put(ULR_EXIT_ZONE, PARAMS_EXIT_ZONE);
	}

	public String status;
	public String msg;
	public AddZone data;

	/**
	 * The payload inside data: the zone id and its isAddZone value.
	 */
	public class AddZone{
		public String isAddZone;
		public String zoneId;
	}
}
