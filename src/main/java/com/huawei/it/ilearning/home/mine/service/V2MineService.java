/*
 * Static wrappers that send POST requests about the user's notice messages: listing notices,
 * fetching notice details, counting unread notices and marking notices as read. Each method passes
 * the caller's context, request id, callback and params unchanged to the inherited
 * getHttpDataByPost, adding only a constant taken from a bean class. The result reaches the caller
 * through the StringCallbackListener, not through a return value.
 */
package com.huawei.it.ilearning.home.mine.service;

import android.content.Context;

import com.huawei.it.ilearning.home.mine.entity.V2MineBeanMark;
import com.huawei.it.ilearning.home.mine.module.message.bean.InfoMessageBean;
import com.huawei.it.ilearning.home.mine.module.message.bean.InfoMessageBeanDetail;
import com.huawei.it.ilearning.home.mine.module.message.bean.UpdateNoticeBean;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class V2MineService extends V2BaseService {

    /**
     * The params are forwarded as varargs without any checks, so their number and order must match
     * what the request selected by the bean constant expects.
     */
    public static void findUserNoticeList(Context context, int mHttpRequestId, StringCallbackListener callback, Object... params) {
        getHttpDataByPost(context, mHttpRequestId, InfoMessageBean.FINDUSERNOTICELIST, callback, params);
    }

    public static void findUserNoticeListDetails(Context context, int mHttpRequestId, StringCallbackListener callback, Object... params) {
        getHttpDataByPost(context, mHttpRequestId, InfoMessageBeanDetail.FINDUSERNOTICELIST, callback, params);
    }

    public static void findUserNoReadNoticeCount(Context context, int mHttpRequestId, StringCallbackListener callback, Object... params) {
        getHttpDataByPost(context, mHttpRequestId, V2MineBeanMark.findUserNoReadNoticeCount, callback, params);
    }

    public static void updateUserNoticeToRead(Context context, int mHttpRequestId, StringCallbackListener callback, Object... params) {
        getHttpDataByPost(context, mHttpRequestId, UpdateNoticeBean.UPDATEUSERNOTICETOREAD, callback, params);
    }
}
