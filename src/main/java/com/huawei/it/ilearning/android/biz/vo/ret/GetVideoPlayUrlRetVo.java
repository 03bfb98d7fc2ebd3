package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 视频播放地址的返回结果, the return type of VideoBiz.getVideoPlayUrl (which nothing implements).
 */
public class GetVideoPlayUrlRetVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
