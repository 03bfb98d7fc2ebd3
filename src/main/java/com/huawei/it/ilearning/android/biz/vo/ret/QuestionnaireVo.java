/*
 * Describes a questionnaire: its id, title, task state, an expiry code, start date, question count
 * and SubjectVo questions, reusing the same question type that exams use.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷
 */
public class QuestionnaireVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 问卷ID */
	private int queId;
	/** 问卷名称 */
	private String title;
	/** isYesNo */
	private String taskState;
	/** 2 为已过期 */
	private String expired;
	/** 开始时间 */
	private String beginDate;
	/** 题数 */
	private int number;
	/** 试题 */
	private List<SubjectVo> lstSubjectVo;

	public void setQueId(int queId) {
		this.queId = queId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	/**
	 * expired is a string code, so the expiry check is a text comparison against "2"; any other
	 * value, including null, is not that code.
	 */
	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<SubjectVo> getLstSubjectVo() {
		return lstSubjectVo;
	}

	public void setLstSubjectVo(List<SubjectVo> lstSubjectVo) {
		this.lstSubjectVo = lstSubjectVo;
	}
}
