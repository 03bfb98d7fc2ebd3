package com.huawei.it.ilearning.exam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of an exam paper with its options. isSelect marks the question in the number strip.
 */
public class SubjectVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	/**
	 * 1：单选 2：多选 3：判断
	 */
	private int type;
	private boolean isSelect = false;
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
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public List<ExamOption> getLstOption() {
		return lstOption;
	}
	public void setLstOption(List<ExamOption> lstOption) {
		this.lstOption = lstOption;
	}
}
