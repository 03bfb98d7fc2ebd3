/*
 * Carries a teacher's medal type as an int, which stays 0 until assigned, and registers the medal
 * URL with an empty parameter list when the class is first initialized.
 */
package com.huawei.it.university.active.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * Description: 讲师徽章等级
 *
 */
public class TeacherMedalEntity  extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int hu_trainermedaltype;
	public static String TEACHER_MEDAL = concatHuHeader("teachercountinterface/teachercountservice/huappfindteachermedal");
	public static final String[] TEACHER_MEDAL_PARAMS = new String[] {

	};

	static {
		addRequestInfo(TEACHER_MEDAL, TEACHER_MEDAL_PARAMS);
	}

}
