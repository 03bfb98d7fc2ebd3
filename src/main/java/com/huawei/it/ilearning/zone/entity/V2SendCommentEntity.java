/*
 * Registers the createQuesAnswer URL, built from AppProxy's service base at class initialization,
 * with an empty parameter-name list; the class holds no response fields.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2SendCommentEntity extends BaseRequestEntity {
	public static String URL_REPLY2DISCUSSION_QUES = AppProxy.enviroment().getNewServiceUrl() + "mobileComment/createQuesAnswer";

	static {
		REQUEST_PARAMS_KEY.put(URL_REPLY2DISCUSSION_QUES, new String[] {});
	}
}
