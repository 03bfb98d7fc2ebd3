/*
 * Registers the device for push messages and reports success as a boolean. It sends up to three
 * caller values, a fixed phone type and a class-method marker to the push registration endpoint on
 * the calling thread.
 */
package com.huawei.it.ilearning.android.biz.impl;

import android.content.Context;

import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.PushMesBiz;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;

import java.util.HashMap;

/**
 * @see com.huawei.it.ilearning.android.biz.PushMesBiz
 */
public class PushMesBizImpl implements PushMesBiz {

	/**
	 * @see com.huawei.it.ilearning.android.biz.PushMesBiz#pushReg(Context, String...)
	 */
	@Override
	public boolean pushReg(Context context, String... params) {
		boolean retFlag = false;
		HashMap<String,String> requestMap = new HashMap<String,String>();
		String[] paramNames = new String[]{"pushBaiduId", "baiduChannelId","deviceId"};
		// Values pair with the three names by position: push id, channel id, then device id. At
		// most three may be passed, and fewer values send fewer names.
		for (int i = 0; i< params.length; i++){
			requestMap.put(paramNames[i], params[i]);
		}
		requestMap.put("phoneType", "3");// 注册的设备类型
		requestMap.put("classMethod","pushReg@@register");
		// Any exception, including one from a missing code, yields false instead of propagating.
		try{
			HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context,
					CourseUrl.PUSHREG_REGISTER, requestMap);
			if (null != map && "200".equals(map.get("code").toString())){
				retFlag = true;
			}else{
				retFlag = false;
			}
		}catch(Exception e){
			retFlag = false;
		}
		
		return retFlag;
	}

}
