/*
 * Holds one zone member's employee number, account and name, and registers three positional
 * parameter names for the member-list address.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2ZoneMemberEntity extends BaseRequestEntity
{
	
	public String employeeNum; 
	public String w3Account;
	public String userName;
	
	public  static String URL_MEMBER_LIST= AppProxy.enviroment().getNewServiceUrl() + "zoneService/findUserListByID";

	
	//设置参数和参数名的map
	public static final String[] PARAMS_MEMBER_LIST = {
		"zoneId","currentPage","pageSize"
	};
	static{
		// The array order is the order in which the positional params of getMemberList are
		// expected: zone id, current page, page size.
		REQUEST_PARAMS_KEY.put(URL_MEMBER_LIST, PARAMS_MEMBER_LIST);
	}

}
