/*
 * Reports how many items of one content kind were added or updated; the kind, the change type and
 * the count are all strings.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

/**
 * 新增/更新的数目
 */
public class UpdateListNum {

	/** 1 课程 2 专题 3 视频 */
	private String courseOrArea;
	/** 0 新增 2 更新 */
	private String type;
	/** 数目 */
	private String num;

	public String getCourseOrArea() {
		return courseOrArea;
	}

	public void setCourseOrArea(String courseOrArea) {
		this.courseOrArea = courseOrArea;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * num is text, so parse it before adding counts together.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
