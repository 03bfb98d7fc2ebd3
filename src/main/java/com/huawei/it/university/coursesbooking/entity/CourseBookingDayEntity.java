/*
 * Serializable holder for one day on the booking home page. It stores the date string, whether the
 * day is fully booked, whether a bookable course remains, and the day's course list, through plain
 * getters and setters.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <ul>
 * <li>功能：约课首页天课程表实体类</li>
 * </ul>
 */
public class CourseBookingDayEntity extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 4852453886227198064L;
	
	/**当前所在天的日期*/
	private String currentDateStr;
	/**当前所在天是否已报满*/
	private boolean hasEngaged;
	/**是否存在可报课程*/
	private boolean hasEmptyCourse;
	/**当天所在课程列表*/
	private List<CoursesBookingEntity> courseListByDay;

	public String getCurrentDateStr() {
		return currentDateStr;
	}

	public void setCurrentDateStr(String currentDateStr) {
		this.currentDateStr = currentDateStr;
	}

	public boolean isHasEngaged() {
		return hasEngaged;
	}

	public void setHasEngaged(boolean hasEngaged) {
		this.hasEngaged = hasEngaged;
	}

	public boolean isHasEmptyCourse() {
		return hasEmptyCourse;
	}

	public void setHasEmptyCourse(boolean hasEmptyCourse) {
		this.hasEmptyCourse = hasEmptyCourse;
	}

	/**
	 * Returns the list instance last set, or null if the setter was never called; changes made
	 * through it show up in this entity.
	 */
	public List<CoursesBookingEntity> getCourseListByDay() {
		return courseListByDay;
	}

	public void setCourseListByDay(List<CoursesBookingEntity> courseListByDay) {
		this.courseListByDay = courseListByDay;
	}
	
}
