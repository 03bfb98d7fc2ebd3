/*
 * Registers the comment-service question-creation URL with an empty parameter-name list. The
 * registered array is the one assigned at class initialization.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CreateDiscussionEntity extends BaseRequestEntity{
	public static String URL_CREAT_DISCUSSION = Url.V2_SERVER_URL_COMMENT + "ques/questionManagerService/createQuestion/single";
	public static String[] PARAMS_CREAT_DISCUSSION = new  String[]{
	};
	
	static{
		REQUEST_PARAMS_KEY.put(URL_CREAT_DISCUSSION, PARAMS_CREAT_DISCUSSION);
	}
	
	
}
