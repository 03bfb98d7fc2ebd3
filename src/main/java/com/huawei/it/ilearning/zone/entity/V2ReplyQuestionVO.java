/*
 * Carries the question a reply belongs to, as the questionVO of each V2ReplyListEntity: subject,
 * text, author names and account, dates, counters and several flags. Unlike the public-field
 * entities around it, every field is private and reached through a getter and setter pair.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2ReplyQuestionVO extends BaseRequestEntity implements Serializable {

	/**
	 * appId and the other text fields stay null until they are set.
	 */
	private String appId;

	private int orderBy;

	/**
	 * replayNum and viewNum are ints, so an unset counter reads as 0, not null.
	 */
	private int replayNum;

	private int viewNum;

	/**
	 * Held as a String, unlike the int counters above, so a caller must parse it before doing
	 * arithmetic and may get null.
	 */
	private String thumbupNum;

	private String createByEmail;

	private String createName;

	private String createNameCN;

	/**
	 * Dates are kept as plain text; nothing here parses or checks their format.
	 */
	private String creationDate;

	private String description;

	private String expertCircleQuestionId;

	/**
	 * isSolve, setTop and validFlag are flags stored as Strings; nothing here limits them to a
	 * fixed set of values.
	 */
	private String isSolve;

	private String lastUpdateDate;

	private String learningzoneInfoId;

	private String setTop;

	private String subject;

	private String validFlag;

	private String w3Account;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCreateByEmail() {
		return createByEmail;
	}

	public void setCreateByEmail(String createByEmail) {
		this.createByEmail = createByEmail;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getCreateNameCN() {
		return createNameCN;
	}

	public void setCreateNameCN(String createNameCN) {
		this.createNameCN = createNameCN;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpertCircleQuestionId() {
		return expertCircleQuestionId;
	}

	public void setExpertCircleQuestionId(String expertCircleQuestionId) {
		this.expertCircleQuestionId = expertCircleQuestionId;
	}

	public String getIsSolve() {
		return isSolve;
	}

	public void setIsSolve(String isSolve) {
		this.isSolve = isSolve;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getLearningzoneInfoId() {
		return learningzoneInfoId;
	}

	public void setLearningzoneInfoId(String learningzoneInfoId) {
		this.learningzoneInfoId = learningzoneInfoId;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getReplayNum() {
		return replayNum;
	}

	public void setReplayNum(int replayNum) {
		this.replayNum = replayNum;
	}

	public String getSetTop() {
		return setTop;
	}

	public void setSetTop(String setTop) {
		this.setTop = setTop;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getThumbupNum() {
		return thumbupNum;
	}

	public void setThumbupNum(String thumbupNum) {
		this.thumbupNum = thumbupNum;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public String getW3Account() {
		return w3Account;
	}

	public void setW3Account(String w3Account) {
		this.w3Account = w3Account;
	}

}
