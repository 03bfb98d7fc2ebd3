/*
 * Describes one to-do task on the home screen and also serves as the request descriptor for two
 * endpoints. When the class loads, its static block registers each endpoint path with its
 * parameter key names in the REQUEST_PARAMS_KEY map inherited from BaseRequestEntity. Instance
 * fields hold the task's identity, type, state, dates, linked course or paper, access, image and
 * play address, and they are reachable both as public fields and through getters and setters.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 待办任务. Fields are public so that DBUtil can cache the home task list (table per class).
 */
public class TaskVoNew extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 首页任务列表 */
	public static String HOME_TASK = "mobile/mooc/imccourse/listHomeTask";
	/**
	 * Parameter names sent with HOME_TASK: the task type, the current page and the page size.
	 */
	public static final String[] HOME_TASK_PARAMS_KEY = { "taskType", "currentPage", "pageSize" };

	/** 打开任务后更新任务状态 */
	public static String HOME_CHANGE_TASK_STATUS = "mobile/mooc/imccourse/changeTaskStatus";
	/**
	 * Parameter names sent with the status update made after a task is opened.
	 */
	public static final String[] HOME_CHANGE_TASK_STATUS_PARAMS_KEY = { "taskId", "attachementId", "typeId" };

	static {
		REQUEST_PARAMS_KEY.put(HOME_TASK, HOME_TASK_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(HOME_CHANGE_TASK_STATUS, HOME_CHANGE_TASK_STATUS_PARAMS_KEY);
	}

	/** 任务所属账号(缓存按账号查询) */
	public String userAccount;
	/** 是否下架 */
	public int isKnockOff;

	/** 任务ID */
	public int taskId;
	/** 任务类型: 1课程 2微视频 3专区 5考试 6问卷 7练习 8轻应用 17慕课 */
	public int taskType;
	/** 完成状态, 1 未开始 */
	public int finishState;
	/** 任务名称 */
	public String taskTitle;
	/** 任务描述 */
	public String description;
	/** 开始时间 */
	public String startDate;
	/** 结束时间 */
	public String endDate;
	/** 完成时间 */
	public String finishDate;
	/** 课程/考试/问卷/练习ID */
	public int courseId;
	/** 课程类型 */
	public int courseType;
	/** 是否过期, 1 过期 */
	public int expired;
	/** 权限 */
	public int right;
	/** 图片ID */
	public String imageId;
	/** 练习ID */
	public int paperId;
	/** 课程名称 */
	public String courseTitle;
	/** 播放地址 */
	public String url;
	/** 考试开始时间 */
	public String examStartDate;
	/** 考试结束时间 */
	public String examEndDate;

	/**
	 * taskType chooses what kind of item the task opens; for 5 (exam) or 6 (questionnaire),
	 * courseId holds that exam's or questionnaire's id.
	 */
	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	/**
	 * finishState 1 means not started; the int default of 0 is a different value, so an unset
	 * field does not read as not started.
	 */
	public int getFinishState() {
		return finishState;
	}

	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	/**
	 * expired is 1 when the task is overdue, and a missing value reads as 0.
	 */
	public int getExpired() {
		return expired;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/**
	 * paperId carries the practice id, kept separate from courseId.
	 */
	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Exam start and end dates are kept apart from the task's startDate and endDate, so the exam
	 * window can differ from the task window.
	 */
	public String getExamStartDate() {
		return examStartDate;
	}

	public void setExamStartDate(String examStartDate) {
		this.examStartDate = examStartDate;
	}

	public String getExamEndDate() {
		return examEndDate;
	}

	public void setExamEndDate(String examEndDate) {
		this.examEndDate = examEndDate;
	}
}
