/*
 * Holds one calendar course entry, and isFireType decides whether that entry starts within a week
 * after a given system time. Head-teacher entries are timed from the class start date; all others
 * use the course date and begin time.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.utils.DateUtil;

public class CalenderItemEntity {
	public static final int INVITE_TYPE_HEAD_TEACHER = 1;// 邀请类型：班主任
	public int hu_invitetype;  //否   2 int邀请类型(班主任:1;导学: 2，讲师:3)
	public int hu_coursestatus; //否  2  int安排课程类型 （其他无所谓 1 课程小于当前时间、2 课程等于或者大于当前时间）
	public String hu_coursedatestr; //是  2  String 课程日期  yyyy_MM_dd
	public String hu_courselistid; //否   1  String课程安排主键
	public String hu_classid;   //否    3  String班级主键
	public String hu_teacherid; //否      3  String 讲师主键
	public String hu_coursename; //否    1 String课程名称
	public String hu_classbegindatestr; //  1  班级开始日期（yyyy-MM-dd）
	public String hu_classenddatestr; //否   2  String 班级结束日期  yyyy_MM_dd
	public String hu_teachername;  //是    String讲师名称
	
	public String hu_coursebegintimestr;
	public String hu_courseendtimestr;
	public String hu_teacheruserid; //教师工号
	
    public String        hu_trainingdddress;
    
    public String        hu_remark;
    public String        hu_projectname;
    public String        hu_subprjname;
    public String        hu_useremail;
    
    public boolean isExpand = false;
    
    public int currentMonth = 0;//选中的月份，日历专用
    

	
	/**
	 * 是否是即将登台类型
	 * @param entity
	 * @param systemdate 系统日期，ms
	 * @return
	 */
	public static boolean isFireType(CalenderItemEntity entity,long systemdate) {
		String hu_coursename = entity.hu_coursename;
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String dateStr;
		// Head teachers (invite type 1) count from midnight of the class begin date. Other roles
		// use the course date plus the begin time with ":00" appended, so the begin time must be
		// HH:mm to match the pattern.
		if(entity.hu_invitetype == INVITE_TYPE_HEAD_TEACHER) {
			dateStr = entity.hu_classbegindatestr + " 00:00:00";
		}else {
			dateStr = entity.hu_coursedatestr + " " + entity.hu_coursebegintimestr +":00";
		}
			long sTime = DateUtil.DateFormatLong(pattern, dateStr);
		LogUtils.d(("isFireType-->"+dateStr+"--"+sTime+"--"+systemdate));
		// True only when the start is strictly after systemdate and at most 604,800,000 ms (7
		// days) ahead. Example: with systemdate Monday 10:00, a start next Monday 10:00 differs by
		// exactly 604,800,000 and returns true, while 10:01 returns false.
		if((sTime - systemdate)<=0 || (sTime - systemdate)>7*24*3600*1000) {
			return false;
		}else
			return true;
	}
	@Override
	public String toString() {
		return "CalenderItemEntity [hu_invitetype=" + hu_invitetype
				+ ", hu_coursestatus=" + hu_coursestatus + ", hu_coursedatestr="
				+ hu_coursedatestr + ", hu_courselistid=" + hu_courselistid
				+ ", hu_classid=" + hu_classid + ", hu_teacherid="
				+ hu_teacherid + ", hu_coursename=" + hu_coursename
				+ ", hu_classbegindatestr=" + hu_classbegindatestr
				+ ", hu_classenddatestr=" + hu_classenddatestr + ", hu_coursebegintimestr="
				+ hu_coursebegintimestr + ", hu_courseendtimestr="
				+ hu_courseendtimestr + ", hu_teachername=" + hu_teachername
				+ "]";
	}

	
}
