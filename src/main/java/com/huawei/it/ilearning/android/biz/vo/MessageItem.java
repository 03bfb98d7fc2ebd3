/*
 * Describes one message entry and turns a server JSON response into a list of these entries, each
 * holding its detail rows as MessageData with a Course or Comment attached according to the
 * message type. The static block registers two request paths, each with its parameter key names,
 * in REQUEST_PARAMS_KEY, which is inherited from BaseRequestEntity, when the class is first
 * loaded. parseJsonList reads either of two JSON layouts chosen by a flag, drops exam and
 * questionnaire messages, and copies fields in through the setters. The other members are plain
 * accessors over the parsed fields.
 */
package com.huawei.it.ilearning.android.biz.vo;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageItem extends BaseRequestEntity implements Serializable {

	public static final int PIC_MSG = 1; // 图片
	public static final int TXT_MSG = 2; // 文本
	public static final int COURSE_MSG = 3; // 推荐课程
	public static final int COMMENT_MSG = 4; // 课程评论
	public static final int COUNT = 5;
	public static final int EXAM_MSG = -5; // 考试类，不显示
	public static final int QUESTIONNAIRE_MSG = -6; // 考试类，不显示
    /**
     * Unlike the two exam-class types above, parseJsonList does not filter this type out.
     */
    public static final int PRACTICE_MSG = -7;
	public static final int UNREAD = 0;
	public static final int READED = 1;

	/**
	 * This string is the map key in the static block below, and the map keeps the value the field
	 * holds when the class loads.
	 */
	public static String GET_LEARNING_INFO_LIST = "mobile/v2/wss/ws?classMethod=" + "msgImpl@@listMessageByAppId&";
	public static final String[] GET_LEARNING_INFO_LIST_PARAM_KEY = { "appId", "taskId", "currentPage", "pageSize" };

	/**
	 * The method separator here is percent-encoded as %40%40, while GET_LEARNING_INFO_LIST writes
	 * it as a raw @@. Each string is registered as a separate key.
	 */
	public static String CLEAR_ALL_NOT_READ_FLAG = "mobile/v2/wss/ws?" + "classMethod=msgImpl%40%40" + "clearAllNotReadFlags";
	/**
	 * An empty key array registers this path as taking no named parameters.
	 */
	public static final String[] CLEAR_ALL_NOT_READ_FLAG_PARAM_KEY = {};

	// appId：应用ID、taskId：用户W3账号、currentPage:当前页码
	static {
		// Runs once when the class loads, so both paths are registered before any instance exists.
		// Each array keeps its parameter names in the order written.
		REQUEST_PARAMS_KEY.put(GET_LEARNING_INFO_LIST, GET_LEARNING_INFO_LIST_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(CLEAR_ALL_NOT_READ_FLAG, CLEAR_ALL_NOT_READ_FLAG_PARAM_KEY);
	}

	public static final int URL_COURSE_MSG = 1;// 课程消息
	public static final int URL_VIDEO_MSG = 2;//微视频
	public static final int URL_TOPIC_MSG = 3;//多码开课
	private static final long serialVersionUID = 1L;
	public static final int TARGET_TYPE_MOOC = 20;//莫课
	public static final int TARGET_TYPE_SHARE = 21;//分享类
	public static final int URL_BOOK=15;
	public static final int URL_CASE=16;
	
	/**
	 * These defaults stay in place until a setter runs. For kept items, parseJsonList overwrites
	 * msgId and msgType with 0 when the JSON lacks the key, because optLong and optInt default to
	 * 0.
	 */
	private long msgId = -1;
	private int msgType = 0;
	private String msgTitle = "";
	private String pubDate = "";
	private String msgImageId = "";
	private List<MessageData> msgDatas = null;
	private int trampleNumber;
	private int acclaimNumber;
	private int userTrample;
	private int userAcclaim;
	private String appTitle;
	private int replyTotalCount = 0;
	private String expired = "0";
	//说明:0-消息;1-课程;2-链接;3-微课;4-专区;5-帖子
	private int imType = 0;
	private String url;
	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param imType
	 *            the imType to set
	 */
	public void setImType(int imType) {
		this.imType = imType;
	}

	/**
	 * @return the imType
	 */
	public int getImType() {
		return imType;
	}

	/**
	 * @param replyTotalCount
	 *            the replyTotalCount to set
	 */
	public void setReplyTotalCount(int replyTotalCount) {
		this.replyTotalCount = replyTotalCount;
	}

	/**
	 * @return the replyTotalCount
	 */
	public int getReplyTotalCount() {
		return replyTotalCount;
	}

	/**
	 * @return the msgDatas
	 */
	public List<MessageData> getMsgDatas() {
		return msgDatas;
	}

	/**
	 * @return the msgImageId
	 */
	public String getMsgImageId() {
		return msgImageId;
	}

	/**
	 * @param msgImageId
	 *            the msgImageId to set
	 */
	public void setMsgImageId(String msgImageId) {
		this.msgImageId = msgImageId;
	}

	/**
	 * @param msgDatas
	 *            the msgDatas to set
	 */
	public void setMsgDatas(List<MessageData> msgDatas) {
		this.msgDatas = msgDatas;
	}

	public MessageItem() {
		super();
	}

	public int getTrampleNumber() {
		return trampleNumber;
	}

	public void setTrampleNumber(int trampleNumber) {
		this.trampleNumber = trampleNumber;
	}

	public int getAcclaimNumber() {
		return acclaimNumber;
	}

	public void setAcclaimNumber(int acclaimNumber) {
		this.acclaimNumber = acclaimNumber;
	}

	public int getUserTrample() {
		return userTrample;
	}

	public void setUserTrample(int userTrample) {
		this.userTrample = userTrample;
	}

	public int getUserAcclaim() {
		return userAcclaim;
	}

	public void setUserAcclaim(int userAcclaim) {
		this.userAcclaim = userAcclaim;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * @param expired
	 *            the expired to set
	 */
	public void setExpired(String expired) {
		this.expired = expired;
	}

	/**
	 * @return the expired
	 */
	public String getExpired() {
		return expired;
	}

	/**
	 * Starts at -1, but parseJsonList sets it on every item it keeps, using 0 when the key is
	 * missing. It is also copied onto the first detail row and onto that row's course.
	 */
	private int isKnockOff = -1;

	public int getIsKnockOff() {
		return isKnockOff;
	}

	public void setIsKnockOff(int isKnockOff) {
		this.isKnockOff = isKnockOff;
	}

	/**
	 * Builds one MessageItem per kept array entry, reading every field with opt* calls. Missing
	 * keys therefore become 0 or an empty string instead of throwing.
	 */
	public static ArrayList<MessageItem> parseJsonList(JSONObject obj, boolean isHTML5) {
		ArrayList<MessageItem> datas = new ArrayList<MessageItem>();
		// isHTML5 picks the key set used throughout: item instead of list here, and likewise
		// imageId, praiseCount, subItems, courseCount and title instead of msgImageId,
		// acclaimNumber, detail, n_section and courseTitle. A missing array leaves the result
		// empty but never null.
		JSONArray arr = obj.optJSONArray(isHTML5 ? "item" : "list");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				MessageItem msgItem = new MessageItem();
				JSONObject jobj = arr.optJSONObject(i);
				String msgTitle = jobj.optString("msgTitle");
				int msgType = jobj.optInt("msgType");
				// 考试和问卷类消息不显示
                if (msgType != EXAM_MSG && msgType != QUESTIONNAIRE_MSG) {
					long msgId = jobj.optLong("msgId");
					// The publish date is read from the charpushDate key.
					String pushDate = jobj.optString("charpushDate");
					String msgImageId = jobj.optString(isHTML5 ? "imageId" : "msgImageId");
					String expired = jobj.optString("expired");
					int imType = jobj.optInt("imType");

                    String appTitle = jobj.optString("appTitle");
                    int isKnockOff = jobj.optInt("isKnockOff");

                    msgItem.setImType(imType);

					msgItem.setExpired(expired);
					msgItem.setMsgId(msgId);
					msgItem.setMsgTitle(msgTitle);
					msgItem.setPubDate(pushDate);
					msgItem.setMsgType(msgType);
					msgItem.setMsgImageId(msgImageId);

					msgItem.setAcclaimNumber(jobj.optInt(isHTML5 ? "praiseCount" : "acclaimNumber"));
					msgItem.setTrampleNumber(jobj.optInt("trampleNumber"));
					msgItem.setUserAcclaim(jobj.optInt("userAcclaim"));
					msgItem.setUserTrample(jobj.optInt("userTrample"));

                    msgItem.setAppTitle(appTitle);
                    msgItem.setIsKnockOff(isKnockOff);
					msgItem.setUrl(jobj.optString("url"));

					// A missing detail array gives an empty detail list.
					JSONArray detailArr = jobj.optJSONArray(isHTML5 ? "subItems" : "detail");

					ArrayList<MessageData> msgDatas = new ArrayList<MessageData>();
					for (int j = 0; detailArr != null && j < detailArr.length(); j++) {
						MessageData msgData = new MessageData();
						// Every detail row carries the parent message id.
						msgData.setMsgItemid(msgId);// 消息id
						JSONObject detailObj = detailArr.optJSONObject(j);
						String imageId = detailObj.optString("imageId");
						// In the HTML5 layout the image id is the text after the last '=' in the
						// image value, so "x?id=abc" gives "abc". With no '=', lastIndexOf returns
						// -1 and substring(0) keeps the whole string.
						if (isHTML5) {
							String imageStr = detailObj.optString("image");
							try {
								imageId = imageStr.substring(imageStr.lastIndexOf("=") + 1);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						int isRead = detailObj.optInt("isRead");

						int targetType = detailObj.optInt("targetType");

						// 微课追踪地址
						msgData.setMoocUrl(detailObj.optString("moocUrl"));

						// 首条明细的目标类型由 imType 决定
						if (j == 0) {
							// Only the first row is remapped: imType 1 gives 1, 2 gives 3, 3 gives
							// 2, and 15 and 16 keep their own value. For example, imType 2 with a
							// detail targetType of 7 gives the first row 3, while a second row
							// keeps 7. Any other imType leaves the detail's value unchanged.
							if (imType == 1) {
								targetType = 1;
							} else if (imType == 2) {
								targetType = 3;
							} else if (imType == 3) {
								targetType = 2;
							} else if(imType==15){
								targetType = 15;
							} else if(imType==16){
								targetType = 16;
							}
						}

						long targetId = detailObj.optLong("targetId");
						msgData.setTargetId(targetId);
						msgData.setTargetType(targetType);
						msgData.setIsRead(isRead);
						msgData.setImgId(imageId);
						// Only the first row inherits the message's isKnockOff. Later rows are
						// left unchanged.
						if (j == 0)
							msgData.setIsKnockOff(msgItem.isKnockOff);
						String description = detailObj.optString("description");
						msgData.setDesc(description);
						// For course messages, the Course is built from the targetType that may
						// have been remapped above, and its image reuses the resolved imageId. A
						// missing finishState defaults to 1 and a missing taskState to 3.
						if (msgType == COURSE_MSG) {
							Course course = new Course(targetType);
							int courseType = detailObj.optInt("courseType");
							int downloadCount = detailObj.optInt("downloadCount");
							int viewCount = detailObj.optInt("viewCount");
							int rating = detailObj.optInt("rating");
							int n_section = detailObj.optInt(isHTML5 ? "courseCount" : "n_section");
							String title = detailObj.optString(isHTML5 ? "title" : "courseTitle");
							int finishState = detailObj.optInt("finishState", 1);
							int taskState = detailObj.optInt("taskState", 3);
							String beginDate = detailObj.optString("beginDate");
							String endDate = detailObj.optString("endDate");

							course.setAcclaimNumber(detailObj.optInt(isHTML5 ? "praiseCount" : "acclaimNumber"));
							course.setTrampleNumber(detailObj.optInt("trampleNumber"));
							course.setUserAcclaim(detailObj.optInt("userAcclaim"));
							course.setUserTrample(detailObj.optInt("userTrample"));

							course.setId(targetId);
							course.setType(courseType);
							course.setDownlaodNums(downloadCount);
							course.setViewCount(viewCount);
							course.setN_section(n_section);
							course.setRating(rating);
							course.setTitle(title);
							course.setImageUrl(imageId);

							course.setFinishState(finishState);
							course.setTaskState(taskState);
							course.setBeginDate(beginDate);
							course.setEndDate(endDate);

							if (j == 0)
								course.isKnockOff = msgItem.isKnockOff;

							msgData.setCourse(course);
						} else if (msgType == 4) {
							Comment comment = new Comment();
							String w3Account = detailObj.optString("w3Account");
							String userId = detailObj.optString("userId");
							String rattingDate = detailObj.optString("rattingDate");
							comment.setContent(description);
							comment.setUserid(userId);
							comment.setTime(rattingDate);
							comment.setUserself(w3Account);
							msgData.setComment(comment);
						}
						// Rows of any other message type are still added, carrying only the shared
						// fields.
						msgDatas.add(msgData);
					}
					msgItem.setMsgDatas(msgDatas);
					datas.add(msgItem);
				}
			}
		}
		return datas;
	}

	/**
	 * Parses the non-HTML5 layout.
	 */
	public static ArrayList<MessageItem> parseJsonList(JSONObject obj) {
		return parseJsonList(obj, false);
	}

	@Override
	public String toString() {
		// Includes only id, type, title, date, detail rows and expired. Counts, URL, image id and
		// imType are left out.
		return "MessageItem [msgId=" + msgId + ", msgType=" + msgType + ", msgTitle=" + msgTitle + ", pubDate=" + pubDate + ", msgDatas=" + msgDatas + ", expired=" + expired + "]";
	}

}
