/*
 * Requests the playback details of a premium course video on a background thread. It hands the
 * video id and type to the inherited execWithParams, which reports the result through the given
 * callback handler.
 */
package com.huawei.it.ilearning.video.service;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

public class VideoService extends BaseService {


    /**
     * 新视频请求接口地址
     */
    public static String GET_MOOC_VIDEO_DETAIL = "imobile/commonService/commonService/getVideoDetailByIdV2?";

    /**
     * 获取精品课的视频播放链接
     * @param context
     * @param requestCode
     * @param mListener
     * @param videoId
     * @param videoType
     */
    public static void getMoocVideoPlayUrl(final Context context, final int requestCode, final EntityCallbackHandlerExtra mListener, final String videoId, final int videoType) {
        // The request runs as a task on ThreadUtils, so this method returns before the request is
        // made.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execWithParams(context, requestCode, GET_MOOC_VIDEO_DETAIL, mListener, videoId, videoType);
                } catch (Exception e) {
                    // An exception thrown by execWithParams is only printed here; nothing is
                    // passed to mListener in that case.
                    e.printStackTrace();
                }
            }
        });
    }

}
