/*
 * Registers the paged home zone list request (currentPage, pageSize) against AppProxy's service
 * base, read once at class initialization. It holds one zone of the result: id, joined flag, name,
 * intro and picture id.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2HomeZoneEntity extends BaseRequestEntity {
	public static String URL_HOME_ZONE_LIST = AppProxy.enviroment().getNewServiceUrl() + "zoneService/headZoneList";
	public static final String[] PARAMS_HOME_ZONE_LIST = new String[] { /* 第几页 */"currentPage", /* 每页显示的条数 */"pageSize" };
	static {
		REQUEST_PARAMS_KEY.put(URL_HOME_ZONE_LIST, PARAMS_HOME_ZONE_LIST);
	}

	public String zoneId;
	public String isAddZone;
	public String zoneName;
	public String intro;
	public String picId;

	@Override
	public String toString() {
		return "V2HomeZoneEntity [zoneId=" + zoneId + ", isAddZone=" + isAddZone + ", zoneName=" + zoneName + ", intro=" + intro + ", picId=" + picId + "]";
	}


}
