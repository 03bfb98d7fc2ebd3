/*
 * Describes one course-list record as a Serializable request entity. It repeats the invite-type
 * and invalid-flag constants of CoursesBookingEntity with the same values. Public fields hold
 * course, class, teacher and invitation data, and isHtmlItem, isExpand and isGray are view flags.
 * A nested type groups an address, hu_classdode, begin and end times, a course list id and a list
 * of teacher ids.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class CoursesListEntity extends BaseRequestEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * 课程邀请类型：主讲
	 */
	public static final int INVITE_TYPE_HEAD_TEACHER = 1;

	/**
	 * 课程邀请类型：辅导
	 */
	public static final int INVITE_TYPE_GUIDER = 2;
	
	public static final int INVITE_TYPE_LECTURER = 3;
	
	/**
	 * 课程是否作废：是
	 */
	public static final int INVALID_FLAG_YES = 2;

	/**
	 * 课程是否作废：否
	 */
	public static final int INVALID_FLAG_NO = 3;
	
	public String hu_coursename;

	public int hu_invitetype;

	public String hu_teacherid;

	public String hu_teacheruserid;

	public String hu_subprjname;//培训子项目名称

	public String hu_classbegindatestr;

	public String hu_classenddatestr;

	public String hu_coursedatestr;

	public String hu_coursebegintimestr;

	public String hu_courseendtimestr;

	public String hu_remark;//备注

	public String hu_classbegindate;

	public String hu_classenddate;

	public String hu_classdode;

	public String hu_classid;

	public String hu_coursebegintime;

	public String hu_courseendtime;

	public String hu_courselistid;

	public String hu_projectname;

	public String hu_inviteid;

	public String hu_teacherMasterID;

	public String hu_teachername;

	public String hu_teachsalary;//教师课酬

	public int hu_coursestatus;

	public int hu_initiativeflag;//是否是主动授课

	public String hu_useremail;

	public String hu_lecturersatisfaction;//经理满意度

	public String hu_pushtime;

	public String hu_trainingdddress;
	
	public String hu_creationdatestr;
	
	/**
	 * Private with no accessors in this class, so these two values are set and read only from
	 * inside it.
	 */
	private String teacherPhone;
	
	private int hu_stuCount;
	
	public boolean isHtmlItem;
	
	public boolean isExpand;
	
	public boolean isGray;
	
	public int hu_invalidflag;
	
	/**
	 * Not declared static, so each instance must be created through an enclosing CoursesListEntity
	 * and keeps a reference to it. It does not implement Serializable itself.
	 */
	class CourseDetailEntity{
		private String hu_trainingdddress;
		public List<String> teacherIdList;
		public String hu_classdode;//课程班次
		public String hu_courseendtime;
		public String hu_coursebegintime;
		
		/**
		 * 课程id
		 */
		public String hu_courselistid;
	}
}
