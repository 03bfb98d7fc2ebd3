/*
 * Starts a POST to the joined-and-not-joined zone list URL, passing the caller's result code,
 * listener and any extra params through unchanged. Any exception thrown while starting the request
 * is caught and only logged, never rethrown.
 */
package com.huawei.it.ilearning.home.find.find.service;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.find.find.entity.V2FindZoneEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class V2FindZoneService extends V2BaseService{

	/**专区-已加载 +未加载列表 */
	public static void getZoneJoinandNotList(Context context, int resultcode, StringCallbackListener mListener , Object ... params) {
        try {
            getHttpDataByPost(context, resultcode, V2FindZoneEntity.URL_ZONE_JOINANDNOT_LIST, mListener, params);
        }
        catch (Exception e) {
            LogUtils.e(e.toString());
        }
	}
}
