/*
 * Holds two public int fields and one string field, and prints all three in toString.
 */
package com.huawei.it.ilearning.libray.image.entity;

public class PicHistoryEntity {
	public int fid;
	public int mIndex;
	public String urlMd5;

	@Override
	public String toString() {
		return "PicHistory [fid=" + fid + ", mIndex=" + mIndex + ", urlMd5=" + urlMd5 + "]";
	}
}
