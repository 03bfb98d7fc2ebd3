/*
 * Holds one zone from the head zone list service. Loading the class registers that absolute URL
 * with the paging keys currentPage and pageSize in the inherited REQUEST_PARAMS_KEY map, and
 * toString lists all five fields.
 */
package com.huawei.it.ilearning.home.find.find.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 获取首页圈子列表数据
 */
public class V2HomeZoneEntity extends BaseRequestEntity
{	
	public String isAddZone;
	
	public String zoneId;
	
	public String zoneName;
	
	public String intro;
	
	public String picId;
	
	public static String URL_HOME_ZONE_LIST =  Url.V2_SERVER_URL + "zoneService/headZoneList";
	
	public static final String[] PARAMS_HOME_ZONE_LIST= { "currentPage", "pageSize" };

	static
	{
		REQUEST_PARAMS_KEY.put(URL_HOME_ZONE_LIST, PARAMS_HOME_ZONE_LIST);
	}
	
	@Override
    public String toString()
    {
	    return "V2HomeZoneEntity [zoneId=" + zoneId + ", isAddZone=" + isAddZone + ", zoneName="
	            + zoneName + ", intro=" + intro + ", picId=" + picId + "]";
    }
}
