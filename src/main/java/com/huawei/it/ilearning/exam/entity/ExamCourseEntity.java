package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * One course linked to an exam. ExamDetailEntity.courseList holds these, and ExamCourseFragment
 * parses courseId as an integer.
 */
public class ExamCourseEntity extends BaseRequestEntity{
	
	/** cover :  封面地址 <br>
	 *  courseId : 课程Id <br>
	 */
	public String cover;
	public String courseId;
	/** courseName : 课程名称 <br> 
	 * printCount : 打印次数 <br> 
	 */
	public String courseName;
	public String printCount;
	/** beginTime : 课程开始时间 <br>
	 *  lastUpdateDate : 最后更新时间 <br>
	 */
	public String beginTime;
	public String lastUpdateDate;
	/**
	 * Starts as an empty string, not null, and toString leaves it out.
	 */
	public String type = "";    //课程类型
	

	@Override
	public String toString() {
		return "ExamCourseEntity{" +
				"cover='" + cover + '\'' +
				", courseId='" + courseId + '\'' +
				", courseName='" + courseName + '\'' +
				", printCount='" + printCount + '\'' +
				", beginTime='" + beginTime + '\'' +
				", lastUpdateDate='" + lastUpdateDate + '\'' +
				'}';
	}
}
