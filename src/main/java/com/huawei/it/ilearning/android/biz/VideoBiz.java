package com.huawei.it.ilearning.android.biz;

import com.huawei.it.ilearning.android.biz.vo.ret.GetVideoPlayUrlRetVo;

import java.util.Map;

/**
 * getVideoDetail returns an untyped map; getVideoPlayUrl returns a typed GetVideoPlayUrlRetVo and
 * also takes a type string.
 */
public interface VideoBiz {
    /**
     * 根据学习物ID获取微视频封面和播放地址
     * 
     * @param videoId
     *            微视频ID
     * @return
     */
    public Map<String, Object> getVideoDetail(String videoId);

    /**
     * 获取微视频播放地址
     * 
     * @param videoId
     * @param type
     * @return
     */
    public GetVideoPlayUrlRetVo getVideoPlayUrl(String videoId, String type);
}
