/*
 * Holds a study zone's banner id, name, introduction, authority and picture id. It also holds the
 * zone-info address and the one parameter name registered for it.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2ZoneInfoEntity extends BaseRequestEntity {
	/*
	 * 获取专区信息：getStudyZone
	 */
	public String zoneBannerId;
	public String zoneId;
	public String name;
	public String intro;
	public int authority;
	public String picId;

	public static String URL_GET_ZONE_INFO = AppProxy.enviroment()
			.getNewServiceUrl() + "studyZoneService/getStudyZone";
	//设置参数和参数名的map
	public static final String[] PARAMS_GET_ZONE_INFO = {
			"zoneId"
	};
	static{
		// Registers the names under the URL key after both fields are initialised; the single
		// "zoneId" lines up with the one positional argument that V2ZoneService.getZoneInfo
		// passes.
		REQUEST_PARAMS_KEY.put(URL_GET_ZONE_INFO, PARAMS_GET_ZONE_INFO);
	}

	@Override
	public String toString() {
		return "V2ZoneInfoEntity [zoneBannerId=" + zoneBannerId + ", zoneId="
				+ zoneId + ", name=" + name + ", intro=" + intro
				+ ", authority=" + authority + ", picId=" + picId + "]";
	}

}
