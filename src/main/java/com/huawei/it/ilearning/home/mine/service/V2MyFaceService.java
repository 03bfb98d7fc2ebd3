/*
 * Static wrappers for face-to-face training requests: one lists the user's training classes and
 * one cancels a classmate-user entry. Both pass context, request id, callback and params unchanged
 * to the inherited getHttpDataByPost, differ only in the bean constant they pass, and report back
 * through the StringCallbackListener.
 */
package com.huawei.it.ilearning.home.mine.service;

import android.content.Context;

import com.huawei.it.ilearning.home.mine.module.myface.bean.MyFaceBean;
import com.huawei.it.ilearning.home.mine.module.myface.bean.V2MyFaceCancelBean;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class V2MyFaceService extends V2BaseService {
    public static void findMbFaceteachTrainList(Context context,int mHttpRequestId,StringCallbackListener callback,Object... params){
        getHttpDataByPost(context, mHttpRequestId, MyFaceBean.FINDMBFACETEACHTRAINLIST, callback, params);
    }
    public static void cancelMbClassMateUser(Context context,int mHttpRequestId,StringCallbackListener callback,Object... params){
        getHttpDataByPost(context, mHttpRequestId, V2MyFaceCancelBean.CANCELMBCLASSMATEUSER, callback, params);
    }
}
