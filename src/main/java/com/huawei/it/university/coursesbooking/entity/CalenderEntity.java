/*
 * Request entity for a month's calendar. When the class is initialised, the static block registers
 * GET_CALENDER with its one parameter, hu_calendar.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class CalenderEntity extends BaseRequestEntity implements Serializable {
	private static final long serialVersionUID = -24851L;
	
	public int status;        //查询状态
	public String hu_monthnum;  //本月月份
	public String items;        //本月课程信息    JSON数据（详见备注1说明）
	public static String GET_CALENDER = concatHuHeader("mobileinterface/mobileintservice/huappgetcalendar");
	public static final String[] CALENDER_PARAMS = {"hu_calendar"}; //网络请求参数

	// 备注1:本月课程信息 对应结构 List<CalenderItemEntity>
	
	static {
		addRequestInfo( GET_CALENDER, CALENDER_PARAMS);
	}
}
