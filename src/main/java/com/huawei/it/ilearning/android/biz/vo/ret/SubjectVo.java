/*
 * Holds one question: its id, title, type, display sequence, score, number, explanation text, a
 * flag for whether the explanation has been shown, a free-text answer and the ExamOption choices.
 * Choice questions use the option list, while a written answer goes in result.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * 试题
 */
public class SubjectVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 试题ID */
	private int id;
	/** 题目 */
	private String title;
	/** 题型 */
	private int type;
	/** 序号, 01 起 */
	private String sequenceId;
	/** 分数 */
	private int subjectScore;
	/** 题号 */
	private int number;
	/** 解析 */
	private String subjectParse;
	/** 是否已显示解析 */
	private boolean parse;
	/** 问答题答案 */
	private String result;
	/** 选项 */
	private List<ExamOption> lstOption;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * sequenceId is a zero-padded string such as "01", so it keeps the leading zero but compares
	 * as text.
	 */
	public String getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setSubjectScore(int subjectScore) {
		this.subjectScore = subjectScore;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSubjectParse() {
		return subjectParse;
	}

	public void setSubjectParse(String subjectParse) {
		this.subjectParse = subjectParse;
	}

	/**
	 * parse is false on a new instance, so a question starts out marked as explanation not shown
	 * until setParse(true) is called.
	 */
	public boolean isParse() {
		return parse;
	}

	public void setParse(boolean parse) {
		this.parse = parse;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * The stored list itself is returned, so changing an option's select flag through it changes
	 * this question's state.
	 */
	public List<ExamOption> getLstOption() {
		return lstOption;
	}

	public void setLstOption(List<ExamOption> lstOption) {
		this.lstOption = lstOption;
	}
}
