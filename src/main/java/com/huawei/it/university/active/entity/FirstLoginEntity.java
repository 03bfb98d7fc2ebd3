/*
 * Carries the client date and device model, and when the class is first initialized it registers
 * the log-add URL with exactly those two parameter names.
 */
package com.huawei.it.university.active.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 提交App 登录成功后的信息
 */

public class FirstLoginEntity extends BaseRequestEntity {

	public String clientdate ;
	public String devicemodel ;
	public static String GET_SUCCESS_INFO = concatHuHeader("mobileinterface/mobileintservice/huapploginlogadd");
	/**
	 * The two entries are spelled exactly like the two fields above.
	 */
	public static final String[] GET_LOGINFIRST_INFO_SUCCESS = new String[] {
		"clientdate","devicemodel"
	};

	static {
		addRequestInfo(GET_SUCCESS_INFO, GET_LOGINFIRST_INFO_SUCCESS);
	}

	@Override
	public String toString() {
		return "FirstLoginEntity [clientdate=" + clientdate + ", devicemodel=" + devicemodel + "]";
	}
}
