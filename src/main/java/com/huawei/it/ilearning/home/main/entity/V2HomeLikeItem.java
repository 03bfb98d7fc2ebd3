/*
 * One course item for the home page: cover, participant count, name, id, print count and an int
 * isLikeOrder, each with a getter and setter. V2HomeNewOnlineAdapter reads courseName, printCount
 * and cover, and passes cover to Url.getImageUrl to build the image address.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 首页课程项
 * 
 */
public class V2HomeLikeItem extends BaseRequestEntity implements Serializable {

	private String cover;
	private String partakeCount;
	private String courseName;
	private String courseId;
	private String printCount;
	/**
	 * An int, so it reads 0 until it is set.
	 */
	private int isLikeOrder;
	
	public int getIsLikeOrder() {
		return isLikeOrder;
	}

	public void setIsLikeOrder(int mIsLikeOrder) {
		isLikeOrder = mIsLikeOrder;
	}

	public String getPrintCount() {
		return printCount;
	}

	public void setPrintCount(String mPrintCount) {
		printCount = mPrintCount;
	}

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

	public String getPartakeCount() {
		return partakeCount;
	}

	public void setPartakeCount(String mPartakeCount) {
		partakeCount = mPartakeCount;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String mCover) {
		cover = mCover;
	}
	
	
}
