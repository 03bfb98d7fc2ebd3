/*
 * Requests one page of the home zone list by POST, with page and pageSize sent as the request
 * parameters in that order. Any exception thrown while starting the request is caught and logged
 * instead of reaching the caller.
 */
package com.huawei.it.ilearning.home.find.find.service;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.find.find.entity.V2HomeZoneEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class V2ZoneService extends V2BaseService{

	public static void getHomeZoneList(Context context, int resultcode, StringCallbackListener mListener,int page,int pageSize) {
        try {
            getHttpDataByPost(context, resultcode, V2HomeZoneEntity.URL_HOME_ZONE_LIST, mListener, page, pageSize);
        }
        catch (Exception e) {
            LogUtils.e(e.toString());
        }
	}

}
