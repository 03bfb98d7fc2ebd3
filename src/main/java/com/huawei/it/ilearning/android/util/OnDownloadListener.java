/*
 * Callback contract for a file download: connection, progress, completion with the file,
 * interruption with a message, and lack of resume support. OnDownLoadAdapter gives empty
 * implementations, so callers override only what they need.
 */
package com.huawei.it.ilearning.android.util;

import java.io.File;

/**
 * 文件下载监听器
 * 
 */
public interface OnDownloadListener
{
    /**
     * 开始下载
     */
    public void onConnected();
    
    /**
     * 更新进度
     * 
     * @param reload
     *            进度
     */
    public void onProgress(long reload);
    
    /**
     * 文件下载完成
     */
    public void onComplete(File f);
    
    /**
     * 中断
     * 
     * @param message
     *            错误信息
     */
    public void onBreak(String message);
    
    /**
     * 不支持断点
     */
    public void onUnSupportBk();
    
    /**
     * Declared inside the interface, so it is implicitly public and static and needs no outer
     * instance.
     */
    public class OnDownLoadAdapter implements OnDownloadListener
    {
    	@Override
		public void onProgress(long reload) {
		}
		
		@Override
		public void onComplete(File f) {
		}
		
		@Override
		public void onBreak(String message) {
		}
		
		@Override
		public void onUnSupportBk() {
		}
		
		@Override
		public void onConnected() {
		}
    }
}
