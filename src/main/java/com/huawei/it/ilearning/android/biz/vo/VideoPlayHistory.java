/*
 * Plain record of a video playback position: row id, folder id, index, last play time and path,
 * with a toString that lists every field.
 */
package com.huawei.it.ilearning.android.biz.vo;

/**
 * 视频播放
 */
public class VideoPlayHistory {

	/** 主键 **/
	public int fid;
	
	/** 视频文件夹id **/
	public long videoFolderId;
	
	/** index **/
	public int mIndex;
	
	/** 播放时间 **/
	public long lastPlayTime;
	
	/** 路径 **/
	public String mPath;

	@Override
	public String toString() {
		return "VideoPlayHistory [fid=" + fid + ", videoFolderId=" + videoFolderId + ", mIndex=" + mIndex + ", lastPlayTime=" + lastPlayTime + ", mPath=" + mPath + "]";
	}
	
}
