/*
 * Serializable holder of one classroom vote or rating, with a getter and setter for most fields.
 * The vote lists read its id, name, password and start time.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;

/**
 * 课堂投票
 */
public class Vote implements Serializable {

	/**
	 * The id stays fixed, so serialized votes still read back after changes to the class that keep
	 * the fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 投票ID */
	private int votingId;
	/** 投票名称 */
	private String name;
	/** 投票密码 */
	private String password;
	/** 0 投票, 1 评分 */
	private int votingType;
	/** 选项个数 / 分制 */
	private int scale;
	/** 开始时间(ms) */
	private long startDate;
	/** 结束时间(ms) */
	private long endDate;
	/** 默认时长(分钟) */
	private int defaultPeriod;
	/** 延时(分钟) */
	private int delayPeriod;
	/** 可投票数 */
	private int votingNumber;
	/** 评分人数 */
	private int gradeNumber;
	/** 操作类型: 开始/停止 */
	private int operType;
	/** 投票状态 */
	private int voteState;
	/** 评分状态 */
	private int ratingState;

	/**
	 * Used as the row id in the my-votes list.
	 */
	public int getVotingId() {
		return votingId;
	}

	public void setVotingId(int votingId) {
		this.votingId = votingId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A non-empty password makes the vote lists show the lock mark.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getVotingType() {
		return votingType;
	}

	public void setVotingType(int votingType) {
		this.votingType = votingType;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * The vote lists leave the time blank when this is 0.
	 */
	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getDefaultPeriod() {
		return defaultPeriod;
	}

	public void setDefaultPeriod(int defaultPeriod) {
		this.defaultPeriod = defaultPeriod;
	}

	public int getDelayPeriod() {
		return delayPeriod;
	}

	public void setDelayPeriod(int delayPeriod) {
		this.delayPeriod = delayPeriod;
	}

	public int getVotingNumber() {
		return votingNumber;
	}

	public void setVotingNumber(int votingNumber) {
		this.votingNumber = votingNumber;
	}

	public int getGradeNumber() {
		return gradeNumber;
	}

	public void setGradeNumber(int gradeNumber) {
		this.gradeNumber = gradeNumber;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}

	public int getVoteState() {
		return voteState;
	}

	public void setVoteState(int voteState) {
		this.voteState = voteState;
	}

	public void setRatingState(int ratingState) {
		this.ratingState = ratingState;
	}
}
