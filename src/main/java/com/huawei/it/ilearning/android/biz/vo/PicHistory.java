/*
 * Plain record of a picture-viewing position: a row id, an index and a urlMd5 string.
 */
package com.huawei.it.ilearning.android.biz.vo;

/**
 * 记录图片浏览位置
 */
public class PicHistory {

	public int fid;
	public int mIndex;
	public String urlMd5;

	@Override
	public String toString() {
		return "PicHistory [fid=" + fid + ", mIndex=" + mIndex + ", urlMd5=" + urlMd5 + "]";
	}

}
