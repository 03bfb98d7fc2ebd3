/*
 * One answer choice of a question: its id, its text, whether it is the correct answer, and a
 * selection flag kept alongside the server data.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 试题选项
 */
public class ExamOption implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 选项ID */
	private int optionId;
	/** 选项内容 */
	private String optionTitle;
	/** 1 为正确答案 */
	private int isRightFlag;
	/** 是否选中 */
	private boolean select;

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}

	/**
	 * Returns the raw int as received; no other value is mapped or checked here.
	 */
	public int getIsRightFlag() {
		return isRightFlag;
	}

	public void setIsRightFlag(int isRightFlag) {
		this.isRightFlag = isRightFlag;
	}

	/**
	 * The selection flag is false on a new instance and changes only through setSelect.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
