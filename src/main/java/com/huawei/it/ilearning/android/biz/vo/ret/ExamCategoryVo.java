/*
 * Holds one question-type section of an exam or practice: its heading, question count,
 * per-question score, type code and the SubjectVo questions themselves. ExamVo and PractiseVo each
 * hold a list of these sections.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * 试题分类(题型)
 */
public class ExamCategoryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分类标题 */
	private String title;
	/** 题数 */
	private int number;
	/** 每题分数 */
	private float score;
	/** 题型 1单选 2多选 3判断 */
	private int type;
	/** 试题 */
	private List<SubjectVo> lstSubjectVo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * The per-question score is a float, so fractional values such as 2.5 are kept as they are.
	 */
	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<SubjectVo> getLstSubjectVo() {
		return lstSubjectVo;
	}

	public void setLstSubjectVo(List<SubjectVo> lstSubjectVo) {
		this.lstSubjectVo = lstSubjectVo;
	}
}
