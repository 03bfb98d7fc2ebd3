/*
 * Posts an icon-sort request through the inherited getHttpDataByPost, passing on the context,
 * request code, callback and values unchanged.
 */
package com.huawei.it.ilearning.home.more.request;

import android.content.Context;

import com.huawei.it.ilearning.home.more.entity.SortOrderBean;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class V2SortUserIconRequest extends V2BaseService {

    /**
     *
     * 用户排序
     */
    public static void sortUserIcon(final Context context, final int requestCode,
                                    final StringCallbackListener callback, Object... objs) {
        // URL is not a constant, so reading it initializes SortOrderBean, and its parameter
        // registration runs before the post.
        getHttpDataByPost(context, requestCode, SortOrderBean.URL, callback, objs);
    }

}
