/*
 * Carries a file id and the zone-URL address, and registers "zoneId" as its one parameter name.
 * V2ZoneService.assertZoneType relies on that name for its positional argument.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class ZoneTypeEntity extends BaseRequestEntity
{
	public String fileId;
	
	public  static String URL_ZONE_TYPE = AppProxy.enviroment().getNewServiceUrl() + "zoneService/getZoneUrl";
	
	//设置参数和参数名的map
	public static final String[] PARAMS_ZONE_LIST = {
		"zoneId"
	};
	static{
		REQUEST_PARAMS_KEY.put(URL_ZONE_TYPE, PARAMS_ZONE_LIST);
	}

}
