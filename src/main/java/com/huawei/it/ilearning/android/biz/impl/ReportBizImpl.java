/*
 * Sends login, crash and study-status reports to their CourseUrl endpoints with
 * PhoneMPHttpRequest.requestGet, one request per call on the calling thread. Each method pairs a
 * fixed name array with its values by index to fill the request map. It returns true only when the
 * response code reads "200".
 */
package com.huawei.it.ilearning.android.biz.impl;

import android.content.Context;

import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.ReportBiz;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;

import java.util.HashMap;

/**
 * 
 * @see com.huawei.it.ilearning.android.biz.ReportBiz
 */
public class ReportBizImpl implements ReportBiz {

	/**
	 * @see com.huawei.it.ilearning.android.biz.ReportBiz#subminReportLoginInfo(Context, String...)
	 */
	@Override
	public boolean subminReportLoginInfo(Context context,
			String... params) {
		// Starts true and turns false on any other code; exceptions from the request are not
		// caught here.
		boolean retFlag = true;
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		// Values map by position onto these six names; up to six may be passed, and fewer leave
		// the trailing names out.
		String[] paramsNames = new String[]{"firstLoginDate", "userTimeZone", "clientVersion", "phoneType","sysType", "deviceId"};
		for (int i = 0;i<params.length;i++){
			paramsMap.put(paramsNames[i], params[i]);
		}

		HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(context, 
				CourseUrl.ADDUSERFIRSTLOGIN, paramsMap);
		if (!"200".equals(response.get("code").toString())){
			retFlag = false;
		}
		return retFlag;
	}
	
	/**
	 * @see com.huawei.it.ilearning.android.biz.ReportBiz#sendCrashInfo(Context, String, String)
	 */
	@Override
	public boolean sendCrashInfo(Context context,
			String deviceInfo, String exceptionInfo) {
		boolean retFlag = true;
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		String[] paramsNames = new String[]{"deviceInfo", "exceptionInfo"};
		// Exactly two values, so the loop always fills both names; a null value is put as null.
		String[] params = new String[]{deviceInfo, exceptionInfo};
		for (int i = 0;i<params.length;i++){
			paramsMap.put(paramsNames[i], params[i]);
		}
		
		HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(context, 
				CourseUrl.SEND_CRASH_INFO, paramsMap);
		if (!"200".equals(response.get("code").toString())){
			retFlag = false;
		}
		
		return retFlag;
	}
	
	
	
	/**
	 * @see com.huawei.it.ilearning.android.biz.ReportBiz#updateStatus(Context, int, String, int)
	 */
	@Override
	public boolean updateStatus(Context context, int studyStatus,
			String resourceid, int resourceType) {
		boolean retFlag = true;
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		String[] paramsNames = new String[]{"studyStatus", "resourceid", "resourceType"};
		// Ints are turned into strings, so studyStatus 2 is sent as "2".
		String[] params = new String[]{studyStatus+"", resourceid, resourceType+""};
		for (int i = 0;i<params.length;i++){
			paramsMap.put(paramsNames[i], params[i]);
		}
		
		HashMap<String, Object> response = PhoneMPHttpRequest.requestGet(context, 
				CourseUrl.UPDATE_STATUS, paramsMap);
		if (!"200".equals(response.get("code").toString())){
			retFlag = false;
		}
		
		return retFlag;
	}

}
