/*
 * Collects what is sent when an exam is handed in or a questionnaire is submitted: the exam,
 * activity and task ids, the answered question ids and chosen option ids, the completion state,
 * the device model and OS version, the start and end times and the task name.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

/**
 * 交卷/提交问卷的上报数据
 */
public class TaskResportVo {

	/** 考试ID */
	private int id;
	/** 计划ID / 练习ID / 问卷ID */
	private String activityId;
	/** 试题ID, 分号分隔 */
	private String subjectsId;
	/** 所选选项, 分号分隔 */
	private String optionsId;
	/** 完成状态, 时间到为0 */
	private int finishState;
	/** 机型 */
	private String phoneType;
	/** 系统版本 */
	private String sysVer;
	/** 开始时间 */
	private String beginDate;
	/** 结束时间 */
	private String endDate;
	/** 任务ID */
	private int taskId;
	/** 任务名称 */
	private String taskName;

	/**
	 * id is the exam id as an int, while activityId is a string, so the two are not
	 * interchangeable.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	/**
	 * Both id fields are semicolon-separated lists, such as "11;12" for two questions; this class
	 * stores them as given and neither splits nor checks them.
	 */
	public String getSubjectsId() {
		return subjectsId;
	}

	public void setSubjectsId(String subjectsId) {
		this.subjectsId = subjectsId;
	}

	public String getOptionsId() {
		return optionsId;
	}

	public void setOptionsId(String optionsId) {
		this.optionsId = optionsId;
	}

	/**
	 * Time running out is marked by 0, and the int default is also 0, so leaving this unset reads
	 * the same as a timed-out hand-in.
	 */
	public int getFinishState() {
		return finishState;
	}

	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}

	/**
	 * Device model and OS version are plain strings filled in by the caller.
	 */
	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getSysVer() {
		return sysVer;
	}

	public void setSysVer(String sysVer) {
		this.sysVer = sysVer;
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

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
