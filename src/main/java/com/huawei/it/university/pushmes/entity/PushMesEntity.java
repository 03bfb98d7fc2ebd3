/*
 * Declares the push registration request: when the class loads, the static block hands the
 * endpoint URL from concatHuHeader and its five parameter names to addRequestInfo, alongside
 * language and phone-type constants.
 */
package com.huawei.it.university.pushmes.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class PushMesEntity extends BaseRequestEntity {
	
	public static final String LANGUAGE_TYPE_ALL = "2";
	public static final String PHONE_TYPE_ANDROID = "3";
			
	public static String PUSH_MESSAGE_REGISTER =  concatHuHeader("m/Service/MEAPRESTServlet?service=iclassmobile&services/m/pushMessageRegisterService/register");
	public static final String[] PUSH_MESSAGE_REGISTER_PARAMS = {"pushBaiduId","deviceId","phoneType","baiduChannelId","language"};

	static {
		addRequestInfo(PUSH_MESSAGE_REGISTER, PUSH_MESSAGE_REGISTER_PARAMS);
	}
}
