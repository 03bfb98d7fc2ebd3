/*
 * Serializable message record. wrapDetail copies a message-detail JSON object into a new instance,
 * and the setters fill in the rest. isAttachDetail tells whether targetId and targetType point at
 * an attached resource.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageData implements Serializable{

	/**
	 * Course and Comment are serialized with the message, so any non-null value stored there must
	 * itself be Serializable or writing the object fails.
	 */
	private static final long serialVersionUID = -2616733118251274492L;
	/**
	 * Holds -1 until set; wrapDetail stores 0 when the JSON has no msgItemid, because optLong
	 * defaults to 0.
	 */
	private long msgItemid = -1;//ID
	private String pubDate;//发布时间
	private String msgTitle;//标题
	private String expired;//过期时间
	private int imType;//类型
	private String url;//URL
	/**
	 * wrapDetail never sets imgId or desc, so on parsed messages these stay empty strings rather
	 * than null.
	 */
	private String imgId = "";
	private String htmlContent = "";
	private String desc = "";
	private long targetId = -1;
	private int targetType = -1;
	private Course course = null;
	private Comment comment = null;
	/**
	 * Holds -1 only before wrapDetail runs; parsed messages hold the sent value or 0.
	 */
	private int isKnockOff=-1;
	private String moocUrl;
	
	public int getIsKnockOff() {
		return isKnockOff;
	}

	public void setIsKnockOff(int isKnockOff) {
		this.isKnockOff = isKnockOff;
	}

	public String getMoocUrl() {
		return moocUrl;
	}

	public void setMoocUrl(String moocUrl) {
		this.moocUrl = moocUrl;
	}

	public long getMsgItemid() {
		return msgItemid;
	}

	public void setMsgItemid(long msgItemid) {
		this.msgItemid = msgItemid;
	}


	/**
	 * wrapDetail does not read this from JSON, so parsed messages start unread.
	 */
	private int isRead = 0;//是否已读：0未读，1已读

	/** ====================================== getter setter ====================================== */
	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public long getTargetId() {
		return targetId;
	}
	public void setTargetId(long resId) {
		this.targetId = resId;
	}
	public int getTargetType() {
		return targetType;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	public Course getCourse() {
		return course;
	}
	public void setCourse(Course course) {
		this.course = course;
	}
	public String getHtmlContent() {
		return htmlContent;
	}
	public void setHtmlContent(String content) {
		this.htmlContent = content;
	}
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgUrl) {
		this.imgId = imgUrl;
	}

	//附件细节
	public boolean isAttachDetail() {
		// True only for a positive id and a type of 1 to 3. targetId 5 with targetType 2 gives
		// true, while type 4, or the 0 that wrapDetail stores for a missing key, gives false.
		return targetId >= 1 && targetType >= 1 && targetType < 4;
	}

	/**
	 * The opt readers never throw on absent keys: numbers become 0 and strings empty. course,
	 * comment, imgId, desc and isRead keep their defaults.
	 */
	public static MessageData wrapDetail(JSONObject json) {
		long msgItemid = json.optLong("msgItemid");//消息ID
		String htmlContent = json.optString("msgContent");//消息内容
		long targetId = json.optLong("targetId");//大赛证书跳转外网目标ID
		int targetType = json.optInt("targetType");//大赛证书跳转外网目标类型 1证书 2课程 3考试作业 4问卷调查
		String pubDate = json.optString("pubDate");//发布时间
		String msgTitle = json.optString("msgTitle");//消息标题
		String expired = json.optString("expired");//过期日期
		int imType = json.optInt("imType");//信息大类别(跳转消息)
		String url = json.optString("url");//消息跳转目标链接
		int isKnockOff = json.optInt("isKnockOff");//是否需要免打扰。0为正常提醒；1为免打扰处理
		MessageData data = new MessageData();
		data.setHtmlContent(htmlContent);
		data.setTargetId(targetId);
		data.setTargetType(targetType);
		data.setMsgItemid(msgItemid);
		
		data.setPubDate(pubDate);
		data.setMsgTitle(msgTitle);
		data.setExpired(expired);
		data.setImType(imType);
		data.setUrl(url);
		data.setIsKnockOff(isKnockOff);
		return data;
	}
	

	/** ====================================== getter setter ====================================== */
	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public int getImType() {
		return imType;
	}

	public void setImType(int imType) {
		this.imType = imType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Lists only the attachment and read fields; title, dates, url and type are left out.
		return "MessageData [imgId=" + imgId + ", htmlContent=" + htmlContent + ", desc=" + desc + ", targetId=" + targetId
				+ ", targetType=" + targetType + ", course=" + course + ", comment=" + comment + ", isRead=" + isRead + "]";
	}
}
