/*
 * Describes a practice set: its id, its title, a total question count and the ExamCategoryVo
 * sections holding the questions, which is the same section structure that ExamVo uses.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * 练习
 */
public class PractiseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 练习ID */
	private int practiseId;
	/** 练习名称 */
	private String practiseTitle;
	/** 试题总数 */
	private int sum;
	/** 试题分类 */
	private List<ExamCategoryVo> lstExamCategoryVo;

	public int getPractiseId() {
		return practiseId;
	}

	public void setPractiseId(int practiseId) {
		this.practiseId = practiseId;
	}

	public String getPractiseTitle() {
		return practiseTitle;
	}

	public void setPractiseTitle(String practiseTitle) {
		this.practiseTitle = practiseTitle;
	}

	/**
	 * sum is the total as sent and is not recomputed from the sections' question counts.
	 */
	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public List<ExamCategoryVo> getLstExamCategoryVo() {
		return lstExamCategoryVo;
	}

	public void setLstExamCategoryVo(List<ExamCategoryVo> lstExamCategoryVo) {
		this.lstExamCategoryVo = lstExamCategoryVo;
	}
}
