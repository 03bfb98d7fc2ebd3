/*
 * Supplies only the hot-question list address and registers an empty parameter-name list for it;
 * V2ZoneService builds the request body as JSON.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2ZoneHotDiscussionEntity extends BaseRequestEntity
{
	
	public  static String URL_HOT_DISCUSSION= AppProxy.enviroment().getNewServiceCommentUrl() + "ques/questionManagerService/findHotQuestionList";

	
	//设置参数和参数名的map
	public static final String[] PARAMS_DISCUSSION_HOT_LIST = {
	};
	static{
		REQUEST_PARAMS_KEY.put(URL_HOT_DISCUSSION, PARAMS_DISCUSSION_HOT_LIST);
	}

}
