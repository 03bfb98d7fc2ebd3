/*
 * Implements HttpProvider with a GET through PhoneMPHttpRequest, returning the response map's
 * "result" entry as a string.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;

import java.util.Map;

public class MJETHttpProvider extends HttpProvider {

	@Override
	public String doHttpRequest(Context context, String url,
			Map<String, String> requestMap) {
		Map<String, Object> resultMap = PhoneMPHttpRequest.requestGet(context, url, requestMap);
		String result = resultMap.get("result").toString();
		return result;
	}
	
}
