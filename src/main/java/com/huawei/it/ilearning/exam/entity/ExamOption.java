/*
 * Serializable value for one answer option of a question, holding its id, its title, whether the
 * user has selected it and the right-answer flag, all exposed through plain getters and setters.
 */
package com.huawei.it.ilearning.exam.entity;

import java.io.Serializable;

public class ExamOption implements Serializable{
	private static final long serialVersionUID = 1L;
	private int optionId;
	/**
	 * Starts unselected; setSelect records the user's choice.
	 */
	private boolean isSelect = false;
	private String optionTitle;
	/**
	 * 是否为正确答案 1：为正确答案,0：不是正确答案
	 */
	private int isRightFlag;
	/**
	 * Named forms of the two values isRightFlag can hold.
	 */
	public static final int ISRIGHT = 1;
	public static final int ISERROR = 0;
	public int getOptionId() {
		return optionId;
	}
	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getOptionTitle() {
		return optionTitle;
	}
	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}
	public int getIsRightFlag() {
		return isRightFlag;
	}
	public void setIsRightFlag(int isRightFlag) {
		this.isRightFlag = isRightFlag;
	}
}
