package com.huawei.base.http.callback;

/**
 * 请求过程回调类
 *
 */
public interface RequestCallBackHandler {
	/**
	 * 
	 * @param total 总大小
	 * @param size 已经下载完的大小
	 * @param isStart 是否开始下载
	 * @return true: 继续下载 ； false：停止下载
	 */
	boolean updateProgress(long total,long size,boolean isStart);
}
