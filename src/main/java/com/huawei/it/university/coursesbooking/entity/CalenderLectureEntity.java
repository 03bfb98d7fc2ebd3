/*
 * Holds one class's course arrangement on a given day, with invite type as an int and course
 * status as a string. When the class is initialised, the static block registers CALENDER_DAY_INFO
 * with its one parameter, hu_coursedatestr.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 讲师日历视角按天返回的某一天的授课安排实体类
 */
public class CalenderLectureEntity extends BaseRequestEntity implements Serializable{
	
	private static final long serialVersionUID = -2421587L;
	
	public String hu_classid;
	public String hu_classbegindatestr;
	public String hu_classenddatestr;
	public String hu_coursename;
	public String hu_teacherid;
	public String hu_teachername;
	public String hu_courselistid;
	public String hu_coursebegintimestr;
	public String hu_courseendtimestr;
	public String hu_coursedatestr;
	public int      hu_invitetype;
	public String   hu_coursestatus;
	
	
	public static String CALENDER_DAY_INFO = concatHuHeader("mobileinterface/mobileintservice/huappgetcourseoncalendar");
	public static final String[] DAY_INFO_PARAMS = {"hu_coursedatestr"}; //网络请求参数
	
	static {
		addRequestInfo( CALENDER_DAY_INFO, DAY_INFO_PARAMS);
	}

}
