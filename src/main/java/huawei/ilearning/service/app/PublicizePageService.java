/*
 * Starts the guide-picture request on a background thread, handing the caller's context, request
 * code, handler and extra parameters to BaseService.execWithParams along with the service path
 * kept in PublicizePageEntity.
 */
package huawei.ilearning.service.app;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.service.app.entity.PublicizePageEntity;

/**
 * 获取宣贯图片信息接口
 * 
 */
public class PublicizePageService extends BaseService {

    public static boolean isTest = false;

    /**
     * 获取宣贯图片信息
     * 
     * @param context
     * @param requestCode
     * @param handler
     * @param params
     */
    public static void getPublicizeMsg(final Context context, final int requestCode,
            final EntityCallbackHandlerExtra handler, final Object... params) {
        // Returns at once; the request runs on a ThreadUtils worker rather than on the calling
        // thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseService.execWithParams(context, requestCode, PublicizePageEntity.GET_PUBLICIZE_PAGE_SERVICE,
                            handler, params);
                } catch (Exception e) {
                    // Exceptions are printed and go no further, so the caller never sees them.
                    e.printStackTrace();
                }
            }
        });
    }
}
