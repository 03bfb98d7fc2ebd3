/*
 * Holds a discussion's detail: subject, text, view and reply counts, author and dates. Its URL is
 * built from AppProxy's comment-service base and registered with no parameter names. The base is
 * read once at class initialization, so later environment changes do not reach the URL.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2DiscussionDetailEntity extends BaseRequestEntity {
	public static String URL_DISCUSSION_DETAIL = AppProxy.enviroment().getNewServiceCommentUrl() + "ques/questionManagerService/findQuestionByMobId";

	static {
		REQUEST_PARAMS_KEY.put(URL_DISCUSSION_DETAIL, new String[] {});
	}

	public String subject;
	public String description;
	public int viewNum;
	public int replayNum;
	public String appId;
	public String createName;
	public String creationDate;
	public String lastUpdateDate;
	

	@Override
	public String toString() {
		return "V2DiscussionDetailEntity [subject=" + subject + ", description=" + description + ", viewNum=" + viewNum + ", replayNum=" + replayNum + ", appId=" + appId + ", createName=" + createName + ", creationDate=" + creationDate + ", lastUpdateDate=" + lastUpdateDate + "]";
	}



}
