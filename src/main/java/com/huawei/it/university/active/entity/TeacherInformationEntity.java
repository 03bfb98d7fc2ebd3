/*
 * Carries a teacher's lesson and rating statistics as strings and registers the statistics URL
 * with an empty parameter list when the class is first initialized. Because it is Serializable, an
 * instance can be passed in a Bundle or Intent as a Serializable extra.
 */
package com.huawei.it.university.active.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * Description:讲课老师信息
 */
public class TeacherInformationEntity extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String hu_prelecthourcount; //上课总课时
	public String hu_prelecttimescount; //上课总次数
	public String hu_firstprelectdatestr;  //首次上课日期
	public String hu_prelecthourclass;
	public String hu_approveofrateavg;
	public String hu_approveofratemax;
	public String hu_approveofratetopdatestr; //好评率日期
	public String hu_approveofrateclass; //好评率对应课程
	public String hu_firstgetsalarydatestr; //首次领取课酬时间


	/**
	 * The value comes from a method call, so it is not a compile-time constant; reading it from
	 * ActiveService.teacherInformation therefore initializes this class and runs the registration
	 * below.
	 */
	public static String TEACHER_INFORMATION = concatHuHeader("teachercountinterface/teachercountservice/huappfindteachercountinfo");
	public static final String[] TEACHER_INFORMATION_PARAMS = new String[] {

	};

	static {
		addRequestInfo(TEACHER_INFORMATION, TEACHER_INFORMATION_PARAMS);
	}

	@Override
	public String toString() {
		// Lists every field except hu_approveofratemax.
		return "TeacherInformationEntity [hu_prelecthourcount=" + hu_prelecthourcount + ", hu_prelecttimescount="
				+ hu_prelecttimescount + ", hu_firstprelectdatestr=" + hu_firstprelectdatestr + ", hu_prelecthourclass="
				+ hu_prelecthourclass + ", hu_approveofrateavg=" + hu_approveofrateavg + ", hu_approveofratetopdatestr="
				+ hu_approveofratetopdatestr + ", hu_approveofrateclass=" + hu_approveofrateclass
				+ ", hu_firstgetsalarydatestr=" + hu_firstgetsalarydatestr + "]";
	}
	
}
