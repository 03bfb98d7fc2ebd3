/*
 * Resource type names shared by the download code; SUPPORT_DOWNLOAD_TYPE marks which of them
 * ResourceHelper accepts.
 */
package com.huawei.it.ilearning.libray.download;

public interface ResourceType {

	public static final String ZIP = "zip";
	public static final String DOC = "doc";
	public static final String MULTI_PIC = "multi-pic";
	public static final String VIDOE = "video";
	
	public static final String[] ALL = { VIDOE, ZIP, DOC, MULTI_PIC };

	// 支持下载的类型
	public static final String[] SUPPORT_DOWNLOAD_TYPE = { VIDOE, ZIP };
}
