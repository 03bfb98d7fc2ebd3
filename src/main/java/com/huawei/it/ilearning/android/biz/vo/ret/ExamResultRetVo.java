/*
 * Holds the graded result returned after an exam is handed in: this attempt's score, the best and
 * full marks, the pass threshold and verdict, and the counts of right, wrong and unanswered
 * questions. Every value is a String, so any numeric comparison needs parsing first.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 交卷后服务端返回的成绩
 */
public class ExamResultRetVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 本次得分 */
	private String course;
	/** 最高分 */
	private String maxMark;
	/** 及格分 */
	private String passScore;
	/** 是否及格 yes/no */
	private String passMark;
	/** 满分 */
	private String fullMark;
	/** 答对题数 */
	private String exactitude;
	/** 答错题数 */
	private String error;
	/** 未答题数 */
	private String unknown;

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getMaxMark() {
		return maxMark;
	}

	public void setMaxMark(String maxMark) {
		this.maxMark = maxMark;
	}

	public String getPassScore() {
		return passScore;
	}

	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	/**
	 * passMark carries the yes/no verdict while passScore carries the threshold; the two are not
	 * interchangeable.
	 */
	public String getPassMark() {
		return passMark;
	}

	public void setPassMark(String passMark) {
		this.passMark = passMark;
	}

	public String getFullMark() {
		return fullMark;
	}

	public void setFullMark(String fullMark) {
		this.fullMark = fullMark;
	}

	/**
	 * The right, wrong and unanswered counts are stored as given; nothing here makes them add up
	 * to the question total.
	 */
	public String getExactitude() {
		return exactitude;
	}

	public void setExactitude(String exactitude) {
		this.exactitude = exactitude;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getUnknown() {
		return unknown;
	}

	public void setUnknown(String unknown) {
		this.unknown = unknown;
	}
}
