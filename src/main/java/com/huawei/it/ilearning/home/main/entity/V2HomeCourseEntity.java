/*
 * Single course entry: a numeric id, name, picture id and participant count, with accessors and a
 * toString that prints all four. This class does not itself implement Serializable, while
 * V2HomeCardTagListEntity, which holds a list of these, does.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 
 * 课程信息
 * 
 */

public class V2HomeCourseEntity extends BaseRequestEntity {

	/**
	 * courseId is an int here, whereas V2HomeLikeItem and V2HomeLeaderboardEntity keep courseId as
	 * a String.
	 */
	public int courseId;
	public String courseName;
	public String courserPicId;
	public String partakeCount;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourserPicId() {
		return courserPicId;
	}

	public void setCourserPicId(String courserPicId) {
		this.courserPicId = courserPicId;
	}

	public String getPartakeCount() {
		return partakeCount;
	}

	public void setPartakeCount(String partakeCount) {
		this.partakeCount = partakeCount;
	}

	@Override
	public String toString() {
		return "V2HomeCourseEntity [courseId=" + courseId + ", courseName="
				+ courseName + ", courserPicId=" + courserPicId
				+ ", partakeCount=" + partakeCount + "]";
	}
	
}
