/*
 * Sends the POST request for the user's MOOC list by passing the caller's arguments and a constant
 * from V2MoocBean to the inherited getHttpDataByPost; the answer arrives through the given
 * callback.
 */
package com.huawei.it.ilearning.home.mine.service;

import android.content.Context;

import com.huawei.it.ilearning.home.mine.module.mymooc.Bean.V2MoocBean;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

/**
 * 我的Mooc
 */
public class V2MoocService extends V2BaseService {
    public static void findMyMooc(Context context, int mHttpRequestId, StringCallbackListener callback, Object... params) {
        getHttpDataByPost(context, mHttpRequestId, V2MoocBean.FINDMYMOOC, callback, params);
    }
}
