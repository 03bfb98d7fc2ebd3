package com.huawei.it.university.coursesbooking.entity;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.libray.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 课程信息
 */
public class CourseEntity2 {
	public static final String pattern = "yyyy-MM-dd HH:mm:ss";
	public Long hu_classid;// 班级主键
	public int hu_initiativeflag; // 讲师月课表返回填null，1:发起方自己输入，2:客户邀请，3:程序自动触发
	public String hu_inviteid; // 是 1if String 邀请id
	public Long hu_createdby; // 否 1if Long 创建人
	public Long hu_lastupdatedby; // 否 1if Long 最后更新人
	public String hu_creationdatestr; // 1ifString 创建时间（yyyy-MM-dd hh:MI:ss）
	public Double hu_teachsalary;//老师月课成属性
	public String whether;//是否是老师月课成属性
	public boolean hu_authorized;// 否 1 boolean 班级课程报名权限。
	public String hu_teacherrolename;// 否 1 Array[Objec
													// ] 教师资质列表 [{String code,Strin
													// g value}，{String code,String val
													// ue}]
	
	public String hu_invitetype;// 1:班主任；2:导学；3:讲师
	public String hu_projectname;// 否 1 String 班级所属项目名称
	public String hu_subprjname;// 1String班级所属子项目名称
	public String hu_classdode;// 班级代码
	public String hu_begindatestr;// 是 1 String 开始日期（yyyy-MM-dd）
	public String hu_enddatestr;// 是 1 String 结束日期（yyyy-MM-dd）
	public String hu_teachername;////否   2、3   String 讲师姓名
	
	public int hu_invalidflag; // 否 1 Intger 是否有效（1：有效；其余：无效）

	public int hu_stuCount;
	public int hu_readflag;//1：已读；0：未读
	public double hu_lecturersatisfaction;

	public String hu_courselistid;// 1String课程安排id;
	public String hu_coursedatestr;// 1String 课程时间 2015-10-29
	public String hu_coursebegintimestr;// 1String 课程开始时间 ,小时，分，机构03中的studNumbers
										// teacherMasterName trainAddr
	public String hu_courseendtimestr;// 1String 课程结束时间 小时分
	public int hu_coursestatus;
	public Date hu_pushtime;
	public boolean isSelcted;

	/**
	 * These values stay until overwritten. parse(String) reads from the start of the text, so the
	 * trailing space on the end time is ignored.
	 */
	public String hu_coursebegintime = "2015-11-20 14:00:00";// 课程开始时间
	public String hu_courseendtime = "2015-11-20 17:00:00 ";// 课程结束时间

	public String hu_strteachername;// 讲师名称

	public String hu_isaskclassdirector;
	public String hu_isascguideuser;
	public String hu_isaskteacher;

	// #################################班级列表###############################
	public String hu_teacherMasterID;// 系统用户作为班主任
	public String hu_userid;
	public String hu_remark;
	public String hu_employeenumber;
	public String hu_trainingdddress;
	public String hu_classbegindate;// 班级开始时间
	public String hu_classenddate;// 班级结束时间
	public List<CourseEntity2> hu_courseList;// 课程List
	// ##################################邀请列表#######################################
	public String hu_useremail;
	public String hu_teacherids;
	public String hu_classbegindatestr;
	public String hu_classenddatestr;
	public String hu_teacherid;// 讲师ID
	public String hu_teacheruserid;// 讲师ID
	public String teacherPhone;
	public String attestation;// 教师资质列表，取key value 值，显示String
	SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
	public String hu_coursename;

	/**
	 * 一周七天中的下标，0为周一
	 * 
	 * @return
	 */
	public int getIndexInWeek() {
		int index = 0;
		try {
			Date date = sdf.parse(hu_coursebegintime);
			LogUtils.d(date.toString());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			// Sunday=1..Saturday=7 becomes Monday=0..Sunday=6. A parse failure gives 0.
			index = (week - 2 + 7) % 7;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 返回在一天中（8点起的14小时）高度所占的比例
	 * 
	 * @return
	 */
	public float getTopPosition() {
		float percent = 0f;
		try {
			Date date = sdf.parse(hu_coursebegintime);
			// Measured from 08:00 across a 14-hour window, so 08:00 → 0 and 22:00 → 1. For
			// example, 14:00 → 6·3600 / 14 / 3600 ≈ 0.429. Times before 08:00 go negative and
			// times after 22:00 exceed 1, with no clamping.
			int temp = date.getHours() - 8;
			int temp1 = date.getMinutes();
			int temp2 = date.getSeconds();
			percent = (temp * 3600f + temp1 * 60 + temp2) / 14 / 3600;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return percent;
	}

	/**
	 * 返回在一天中（8点起的14小时）高度所占的比例
	 * 
	 * @return
	 */
	public float getBottomPosition() {
		float percent = 0f;
		try {
			Date date = sdf.parse(hu_courseendtime);
			// Same 08:00-based 14-hour scale as getTopPosition, applied to the end time.
			int temp = date.getHours() - 8;
			int temp1 = date.getMinutes();
			int temp2 = date.getSeconds();
			percent = (temp * 3600f + temp1 * 60 + temp2) / 14 / 3600;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return percent;
	}

	/**
	 * 是否是即将登台类型
	 * 
	 * @param entity
	 * @param systemdate
	 *            系统日期，ms
	 * @return
	 */
	public static boolean isFireType(CourseEntity2 entity, long systemdate) {
		// There is no head-teacher branch here. hu_coursebegintimestr must be HH:mm because ":00"
		// is appended.
		String dateStr = entity.hu_coursedatestr + " " + entity.hu_coursebegintimestr +":00";
		long sTime = DateUtil.DateFormatLong(pattern, dateStr);
		Date firetime = new Date(sTime);
		Calendar fireCal = Calendar.getInstance();
		fireCal.setTime(firetime);
		Date pushTime = new Date(systemdate);
		Calendar pushCal = Calendar.getInstance();
		pushCal.setTime(pushTime);
		// Counts calendar days, not elapsed milliseconds, across years. With systemdate on day 100
		// at 10:00, a course on day 106 at 09:00 passes (6 < 7), while any time on day 107 fails.
		pushCal.add(Calendar.DAY_OF_YEAR, 7);
		if (systemdate < sTime && (fireCal.get(Calendar.YEAR) < pushCal.get(Calendar.YEAR)
				|| fireCal.get(Calendar.YEAR) == pushCal.get(Calendar.YEAR) && fireCal.get(Calendar.DAY_OF_YEAR) < pushCal.get(Calendar.DAY_OF_YEAR))) {
			return true;
		} else {
			return false;
		}
	}

}
