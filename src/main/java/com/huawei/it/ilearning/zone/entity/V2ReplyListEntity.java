/*
 * Holds one reply for the answer-list request, which sends isExpertAnswer, questionId, pageSize,
 * currentPage and serviceVer. It also registers a second URL, updateMobViewNum, with no parameter
 * names. A reply nests its children in childs, refers to the reply it answers through the
 * p-prefixed fields, and carries its question in questionVO. Both URLs are built from AppProxy's
 * comment-service base at class initialization.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class V2ReplyListEntity extends BaseRequestEntity {
	public static String URL_REPLY_LIST = AppProxy.enviroment().getNewServiceCommentUrl() + "ques/quesAnswerService/findQuesAnswer";

	/**
	 * The parameter names registered for URL_REPLY_LIST.
	 */
	public static final String[] URL_REPLY_LIST_LIST = new String[] { "isExpertAnswer", "questionId", "pageSize", "currentPage", "serviceVer" };

	public static String URL_UPDATE_VIEW_NUM = AppProxy.enviroment().getNewServiceCommentUrl() + "ques/questionManagerService/updateMobViewNum";

	static {
		REQUEST_PARAMS_KEY.put(URL_REPLY_LIST, URL_REPLY_LIST_LIST);
		REQUEST_PARAMS_KEY.put(URL_UPDATE_VIEW_NUM, new String[] {});
	}
	public String answerId;
	public String expertCircleAnswerId;
	public String description;
	public int orderBy;
	public int parentAnswerId;
	public int questionId;
	public int floorNum;
	public int status;
	public int level;
	public String answerUserName;
	public String w3Account;
	public int isLeaf;
	/**
	 * Starts as an empty list rather than null, so children can be added without a check. toString
	 * prints this list and so walks every nested reply.
	 */
	public List<V2ReplyListEntity> childs = new ArrayList<V2ReplyListEntity>();
	public long replyNum;
	/* 回复的话题属性 */
	public String createName;
	public String creationDate;
	public int isExpertAnswer;
	public long pAnswerId;
	public String pDescription;
	public String pW3Account;
	public String pAnswerUserName;

	/**
	 * Created with each reply, so questionVO is non-null unless it is replaced.
	 */
	public V2ReplyQuestionVO questionVO = new V2ReplyQuestionVO();

	@Override
	public String toString() {
		return "V2ReplyListEntity{" + "answerId='" + answerId + '\'' + ", expertCircleAnswerId='" + expertCircleAnswerId + '\'' + ", description='" + description + '\''
				+ ", orderBy=" + orderBy + ", parentAnswerId=" + parentAnswerId + ", questionId=" + questionId + ", floorNum=" + floorNum + ", status=" + status + ", level="
				+ level + ", answerUserName='" + answerUserName + '\'' + ", w3Account='" + w3Account + '\'' + ", isLeaf=" + isLeaf + ", childs=" + childs + ", createName='" + createName
				+ '\'' + ", creationDate='" + creationDate + '\'' + ", isExpertAnswer=" + isExpertAnswer + ", pAnswerId=" + pAnswerId + ", pDescription='" + pDescription + '\''
				+ ", pW3Account='" + pW3Account + '\'' + ", pAnswerUserName='" + pAnswerUserName + '\'' + ", questionVO='" + questionVO + '\'' + '}';
	}
}
