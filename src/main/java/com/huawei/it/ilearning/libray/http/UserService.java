/*
 * Wraps the request for CBG user data. getCBGUser posts to the CBGCardEntity.FIND_USER_CBG address
 * through the inherited getHttpDataByPost, passing the listener and varargs parameters through.
 */
package com.huawei.it.ilearning.libray.http;

import android.content.Context;

import com.huawei.it.ilearning.libray.app.cbg.CBGCardEntity;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class UserService extends V2BaseService {
    /**
     * 获得 CBG 数据
     */
    public static void getCBGUser(final Context context, final int requestCode, final StringCallbackListener r, Object... parame) {
        String url = CBGCardEntity.FIND_USER_CBG;
        getHttpDataByPost(context, requestCode, url, r, parame);
    }
}
