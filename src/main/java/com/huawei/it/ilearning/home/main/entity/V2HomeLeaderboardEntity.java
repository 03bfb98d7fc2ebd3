/*
 * One ranking row: course id, name and print count, all strings with plain accessors.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2HomeLeaderboardEntity  extends BaseRequestEntity implements Serializable  {

	private String courseId;
	private String courseName;
	/**
	 * Kept as a string, the same type V2HomeLikeItem uses for its printCount.
	 */
	private String printCount;
	
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String mCourseId) {
		courseId = mCourseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String mCourseName) {
		courseName = mCourseName;
	}
	public String getPrintCount() {
		return printCount;
	}
	public void setPrintCount(String mPrintCount) {
		printCount = mPrintCount;
	}
	
	
}
