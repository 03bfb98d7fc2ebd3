/*
 * Holds three string fields returned by a login check and, when the class is first initialized,
 * registers the check URL with an empty parameter-name list through addRequestInfo.
 */
package com.huawei.it.university.active.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * Description：用户活动登录检查信息
 */
public class AcitiveLoginCheckEntity extends BaseRequestEntity {
	public String hu_teachername;// 讲课老师姓名
	public String hu_isteacherresource;//是否是讲师资源
	public String hu_isactivityover;//优课活动是否结束
	public static String LOGIN_CHECK = concatHuHeader("teachercountinterface/teachercountservice/huapplogincheck");
	public static final String[] LOGIN_CHECK_PARAMS = new String[] {

	};


	static {
		// Static initializers run in textual order, so LOGIN_CHECK and LOGIN_CHECK_PARAMS are
		// already assigned when this registration runs.
		addRequestInfo(LOGIN_CHECK, LOGIN_CHECK_PARAMS);
	}

	@Override
	public String toString() {
		return "AcitiveLoginCheckEntity [hu_teachername=" + hu_teachername + ", hu_isteacherresource="
				+ hu_isteacherresource + ", hu_isactivityover=" + hu_isactivityover + "]";
	}

}
