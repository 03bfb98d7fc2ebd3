/*
 * Describes one exam as delivered to the client: identity and title, the max, full and pass marks,
 * the duration, the attempts allowed and taken, the open window, access, past scores, per-type
 * counts, a contact and the question sections. The sections are ExamCategoryVo entries, and each
 * one holds its own SubjectVo questions, so walking an exam means iterating sections and then
 * subjects.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * 考试信息及试题
 */
public class ExamVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 考试ID */
	private int examId;
	/** 考试名称 */
	private String title;
	/** 最高分 */
	private int maxMark;
	/** 满分 */
	private int fullMark;
	/** 及格分 */
	private int passMark;
	/** 考试时长(分钟) */
	private String examTime;
	/** 可考次数 */
	private int allExamCount;
	/** 已考次数 */
	private int attend;
	/** 开始时间 */
	private String beginDate;
	/** 结束时间 */
	private String endDate;
	/** 权限 */
	private int purview;
	/** 历次成绩,逗号分隔 */
	private String mark;
	/** 各题型题数,逗号分隔 */
	private String examType;
	/** 联系人 */
	private String linkMan;
	/** 联系电话 */
	private String phone;
	/** 试题总数 */
	private int categorysum;
	/** 试题分类 */
	private List<ExamCategoryVo> lstExamCategoryVo;

	public int getExamId() {
		return examId;
	}

	public void setExamId(int examId) {
		this.examId = examId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Marks here are ints, unlike the string marks in ExamResultRetVo that come back after
	 * hand-in.
	 */
	public int getMaxMark() {
		return maxMark;
	}

	public void setMaxMark(int maxMark) {
		this.maxMark = maxMark;
	}

	public int getFullMark() {
		return fullMark;
	}

	public void setFullMark(int fullMark) {
		this.fullMark = fullMark;
	}

	public int getPassMark() {
		return passMark;
	}

	public void setPassMark(int passMark) {
		this.passMark = passMark;
	}

	/**
	 * The duration is minutes kept as a string; parse it before building a countdown, for example
	 * "30" gives 30 × 60 = 1800 seconds.
	 */
	public String getExamTime() {
		return examTime;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	/**
	 * Allowed and taken attempt counts are stored independently; nothing here checks that attend
	 * stays at or below allExamCount.
	 */
	public int getAllExamCount() {
		return allExamCount;
	}

	public void setAllExamCount(int allExamCount) {
		this.allExamCount = allExamCount;
	}

	public int getAttend() {
		return attend;
	}

	public void setAttend(int attend) {
		this.attend = attend;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setPurview(int purview) {
		this.purview = purview;
	}

	/**
	 * Past scores arrive as one comma-separated string, such as "60,85" for two attempts, and are
	 * stored without splitting.
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}

	/**
	 * Per-type question counts are also one comma-separated string, such as "5,3,2", and are
	 * returned without splitting.
	 */
	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * categorysum is the total question count as sent; it is not recomputed from the sections.
	 */
	public int getCategorysum() {
		return categorysum;
	}

	public void setCategorysum(int categorysum) {
		this.categorysum = categorysum;
	}

	public List<ExamCategoryVo> getLstExamCategoryVo() {
		return lstExamCategoryVo;
	}

	public void setLstExamCategoryVo(List<ExamCategoryVo> lstExamCategoryVo) {
		this.lstExamCategoryVo = lstExamCategoryVo;
	}
}
