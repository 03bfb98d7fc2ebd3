/*
 * Holds one zone discussion question as returned by the question-list service, together with the
 * list address and an empty parameter-name entry for it. V2ZoneService sends to this address with
 * a JSON body that carries the paging and zone keys.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2ZoneDiscussionEntity extends BaseRequestEntity
{
	
	public String expertCircleQuestionId;
	public String subject;
	public String description;
	public int viewNum;
	public int replayNum;
	public String createName;
	public String creationDate;
	public String lastUpdateDate;
	public String userName;
	public String createNameCN;
	
	public  static String URL_DICUSSION_LIST= AppProxy.enviroment().getNewServiceCommentUrl() + "ques/questionManagerService/findINewQuestions";

	
	//设置参数和参数名的map
	public static final String[] PARAMS_DISCUSSION_LIST = {
	};
	static{
		// Java runs static initialisers in textual order, so this block runs after the URL and the
		// array above are set. Reading URL_DICUSSION_LIST from another class initialises this
		// class, so the entry is in place before the URL is used.
		REQUEST_PARAMS_KEY.put(URL_DICUSSION_LIST, PARAMS_DISCUSSION_LIST);
	}
	
	@Override
	public String toString() {
		return "V2ZoneDiscussionEntity [expertCircleQuestionId="
				+ expertCircleQuestionId + ", subject=" + subject
				+ ", viewNum=" + viewNum + ", replayNum=" + replayNum
				+ ", createName=" + createName + ", creationDate="
				+ creationDate + ", lastUpdateDate=" + lastUpdateDate + "]";
	}
}
