/*
 * Carries one saved answer-progress row for an exam or practice: which activity and user it
 * belongs to, the question and the chosen option, the timing strings, a language index, the task
 * kind, the completion state and a like count. The class only holds these values through getters
 * and setters and does no table access itself.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

/**
 * 本地保存的答题进度(EXAM 表)
 */
public class ExamDBVo {

	/** 活动ID */
	private String activityId;
	/** 活动标题 */
	private String examTitle;
	/** 用户ID */
	private String userId;
	/** 试题ID */
	private String examSubject;
	/** 所选选项 */
	private String examOption;
	/** 考试时长 */
	private String examTime;
	/** 开始时间 */
	private String startTime;
	/** 语言索引 */
	private int language;
	/** 1 考试, 2 练习 */
	private int taskType;
	/** 完成状态 */
	private int finishState;
	/** 点赞数 */
	private int acclaimNumber;

	/**
	 * Activity, title and user say whose progress and which activity the row records; all three
	 * are kept as strings.
	 */
	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getExamTitle() {
		return examTitle;
	}

	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExamSubject() {
		return examSubject;
	}

	public void setExamSubject(String examSubject) {
		this.examSubject = examSubject;
	}

	/**
	 * The chosen option is held as text, unlike the int optionId in ExamOption.
	 */
	public String getExamOption() {
		return examOption;
	}

	public void setExamOption(String examOption) {
		this.examOption = examOption;
	}

	/**
	 * Exam duration and start time are strings, so any time arithmetic on them needs parsing
	 * first.
	 */
	public String getExamTime() {
		return examTime;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	/**
	 * Completion state and like count are ints with no range checks; any value passes through
	 * unchanged.
	 */
	public int getFinishState() {
		return finishState;
	}

	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}

	public int getAcclaimNumber() {
		return acclaimNumber;
	}

	public void setAcclaimNumber(int acclaimNumber) {
		this.acclaimNumber = acclaimNumber;
	}
}
