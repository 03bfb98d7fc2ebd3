/*
 * Holds a course's id, zone id, name, cover and print count, with getters and setters over public
 * fields. V2CBGCardAdapter shows courseName and printcount and builds the cover image URL from
 * cover. It is not Serializable and registers no endpoint.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2copyCBGCourseEntity extends BaseRequestEntity {
	/**
	 * Being an int, this reads 0 when never set.
	 */
	public int courseId;
	public String zoneId;
	public String courseName;
	public String cover;

	/**
	 * Kept as a String, so it reaches TextView.setText as text.
	 */
	public String printcount;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int mCourseId) {
		this.courseId = mCourseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String mCourseName) {
		this.courseName = mCourseName;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String mCover) {
		this.cover = mCover;
	}

	public String getPrintcount() {
		return printcount;
	}

	public void setPrintcount(String mPrintcount) {
		this.printcount = mPrintcount;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String mZoneId) {
		this.zoneId = mZoneId;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null field prints as 'null'.
		return "V2copyCBGCourseEntity{" +
				"courseId=" + courseId +
				", zoneId='" + zoneId + '\'' +
				", courseName='" + courseName + '\'' +
				", cover='" + cover + '\'' +
				", printcount='" + printcount + '\'' +
				'}';
	}
}
