/*
 * Describes a zone from the find-zone-by-first-letter service, whose name and picture
 * V2MyZoneListAdapter displays. Loading the class registers that absolute URL with its single
 * parameter key, deptID, in the inherited REQUEST_PARAMS_KEY map.
 */
package com.huawei.it.ilearning.home.find.find.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2FindZoneEntity extends BaseRequestEntity
{	
	public String UserJoinZone;
	
	public String zoneID;
	
	public String zoneName;
	
	public String intro;
	
	public String picID;
	public static String URL_ZONE_JOINANDNOT_LIST =  Url.V2_SERVER_URL + "zoneService/findZoneByFirstLetter"; 
	public static final String[] PARAMS_FIND_ZONE_LIST= { "deptID" };

	static
	{
		REQUEST_PARAMS_KEY.put(URL_ZONE_JOINANDNOT_LIST, PARAMS_FIND_ZONE_LIST);
	}	
	
	@Override
    public String toString()
    {
	    return "V2HomeZoneEntity [zoneID=" + zoneID + ", UserJoinZone=" + UserJoinZone + ", zoneName="
	            + zoneName + ", intro=" + intro + ", picID=" + picID + "]";
    }
	
}
