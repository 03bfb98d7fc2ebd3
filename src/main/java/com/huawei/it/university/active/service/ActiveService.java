/*
 * Static entry points for four server requests. Each one takes its URL from an entity class and
 * passes the caller's context, request code, callback and varargs parameters to HTTP helpers
 * inherited from HUBaseService. Three of them send a POST only when isTest(TEST_FLAG) returns
 * false and do nothing otherwise. The login report always sends a GET. Reading an entity's URL
 * field also initializes that entity class, which registers the URL with its parameter names.
 */
package com.huawei.it.university.active.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.university.active.entity.AcitiveLoginCheckEntity;
import com.huawei.it.university.active.entity.FirstLoginEntity;
import com.huawei.it.university.active.entity.TeacherInformationEntity;
import com.huawei.it.university.active.entity.TeacherMedalEntity;

public class ActiveService extends HUBaseService {


	private static final boolean TEST_FLAG = false;
	
	/**
	 * 用户活动登录检查
	 * @param mContext
	 * @param requestCode
	 * @param callBack
	 * @param parms
	 */
	public static void loginCheck (Context mContext,int requestCode,StringCallbackListener callBack,Object...parms){
		// The parms array is handed straight to the helper and is not checked here against the
		// parameter list the entity registered.
		String url = AcitiveLoginCheckEntity.LOGIN_CHECK;
		if(isTest(TEST_FLAG)){
			
		} else {
			getHttpDataByPost(mContext,requestCode, url, callBack, parms);
		}
	}
	
	/**
	 * 获取讲课老师信息
	 * @param mContext
	 * @param requestCode
	 * @param callBack
	 * @param parms
	 */
	public static void teacherInformation (Context mContext,int requestCode,StringCallbackListener callBack,Object...parms){
		String url = TeacherInformationEntity.TEACHER_INFORMATION;
		if(isTest(TEST_FLAG)){
			
		} else {
			getHttpDataByPost(mContext,requestCode, url, callBack, parms);
		}
	}
	
	
	/**
	 * 获取讲课老师徽章等级
	 * @param mContext
	 * @param requestCode
	 * @param callBack
	 * @param parms
	 */
	public static void teacherMedal (Context mContext,int requestCode,StringCallbackListener callBack,Object...parms){
		String url = TeacherMedalEntity.TEACHER_MEDAL;
		if(isTest(TEST_FLAG)){
			
		} else {
			getHttpDataByPost(mContext,requestCode, url, callBack, parms);
		}
	}

	/**
	 * 提交用户App 登录成功后的信息
	 * @param mContext
	 * @param requestCode
	 * @param callBack
	 * @param parms
	 */
	public static void subminReportLoginInfo (Context mContext,int requestCode,StringCallbackListener callBack,Object...parms){
		String url = FirstLoginEntity.GET_SUCCESS_INFO;
		getHttpDataByGet(mContext,requestCode, url, callBack, parms);
	}
}
