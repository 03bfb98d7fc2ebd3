/*
 * Plain data holder for a class: its code, ids, invite type, phone, dates, student count and its
 * courses as CourseEntity.
 */
package com.huawei.it.university.coursesbooking.entity;

import java.util.List;

/**
 * 班级实体类
 */
public class ClassCourseEntity {
	public String hu_classdode;//班级代码
	public String hu_teacherMasterID;//系统用户作为班主任
	public String hu_userid;
	public String hu_invitetype;//邀请类型
	public String teacherPhone;//电话
	public List<CourseEntity> hu_courseList;//课程List
	public String hu_classbegindate;//班级开始时间
	public String hu_classenddate;//班级结束时间
	public int hu_stuCount;
}
