/*
 * Describes one course arrangement and turns its start and end timestamps into positions on a week
 * grid: a weekday column index and vertical fractions of a day. Each method parses yyyy-MM-dd
 * HH:mm:ss text with the instance's formatter, in the default locale and time zone. Only
 * ParseException is caught; its stack trace is printed and 0 is returned.
 */
package com.huawei.it.university.coursesbooking.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CourseEntity {
	public static final String pattern = "yyyy-MM-dd HH:mm:ss";
	public boolean isSelcted;

	public int hu_initiativeflag; // 讲师月课表返回填null，1:发起方自己输入，2:客户邀请，3:程序自动触发
	public String hu_inviteid; // 否 1 String 邀请id
	public Integer hu_invalidflag; // 否 1 Intger 是否有效（1：有效；其余：无效）
	public String whether;//是否是老师月课成属性
	public String hu_invitetype;// 1:班主任；2:导学；3:讲师
	public String hu_projectname;// 否 1 String 班级所属项目名称
	public String hu_subprjname;// 1String班级所属子项目名称
	public String hu_classdode;// 班级代码
	public String hu_courselistid;// 1String课程安排id;
	public String hu_coursebegintime;// 课程开始时间
	public String hu_courseendtime;// 课程结束时间
	public String hu_classid;// 否 3   String 班级主键
	public String hu_teacherid;// 是 2,3 String 老师主键
	public String hu_coursename;// 课程名称
	public String hu_classbegindatestr;// 1  班级开始日期（yyyy-MM-dd）
	public String hu_classenddatestr;// 1  否String 班级结束日期  yyyy_MM_dd 
	public String hu_strteachername;// 讲师名称
	public String hu_trainingdddress;//培训地点

	public String hu_coursebegintimestr;// 否   2   String 课程开始时间 
	public String hu_courseendtimestr;//   否   2        String 课程结束时间 
	// ##################################邀请列表#######################################
	public String hu_useremail;//老师邮件
	public String hu_teachername;//老师姓名
	public String hu_coursedatestr;//课程开始时间



	SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

	/**
	 * 一周七天中的下标，0为周一
	 * 
	 * @return
	 */
	public int getIndexInWeek() {
		int index = 0;
		try {
			Date date = sdf.parse(hu_coursebegintime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday (2) becomes 0 and Sunday (1)
			// becomes (1-2+7)%7 = 6. Adding 7 keeps the value non-negative.
			index = (week - 2 + 7) % 7;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return index;
	}



	/**
	 * 返回在一天中高度所占的比例
	 * 
	 * @return
	 */
	public float getTopPosition() {
		float percent = 0;
		try {
			Date date = sdf.parse(hu_coursebegintime);
			int temp = date.getHours();
			int temp1 = date.getMinutes();
			int temp2 = date.getSeconds();
			// Seconds since midnight divided by 86,400. For 14:30:00 this is 52,200 / 86,400 ≈
			// 0.604; a parse failure leaves 0, the top of the day.
			percent = (temp * 3600f + temp1 * 60 + temp2) / 3600 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return percent;
	}

	/**
	 * 返回在一天中高度所占的比例
	 * 
	 * @return
	 */
	public float getBottomPosition() {
		float percent = 0;
		try {
			// Same calculation on the end time, so for a valid course, bottom minus top is the
			// share of the day the course fills.
			Date date = sdf.parse(hu_courseendtime);
			int temp = date.getHours();
			int temp1 = date.getMinutes();
			int temp2 = date.getSeconds();
			percent = (temp * 3600f + temp1 * 60 + temp2) / 3600 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return percent;
	}
}
