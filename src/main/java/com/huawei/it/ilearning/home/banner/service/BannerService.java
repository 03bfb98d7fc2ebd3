/*
 * Fetches the banner list by POSTing to V2FocusEntity.GET_FOCUS_LIST through the inherited
 * getHttpDataByPost helper. The context, request code, callback and varargs parameters pass
 * through unchanged, and the URL is read at call time.
 */
package com.huawei.it.ilearning.home.banner.service;

import android.content.Context;

import com.huawei.it.ilearning.home.banner.entity.V2FocusEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class BannerService extends V2BaseService {
	
	public static final boolean TEST_FLAG = false;
	
	public static void getFocusData(Context context, int requestCode, StringCallbackListener callback, Object... params) {
		String urlFullPath = V2FocusEntity.GET_FOCUS_LIST;
		getHttpDataByPost(context, requestCode, urlFullPath, callback, params);
	}
}
