package com.huawei.it.ilearning.android.biz.vo;

/**
 * 网页课件的播放记录：起始页和最后看到的页
 */
public class WebPlayHistory {

	/** 主键 **/
	public int fid;

	/** 课件入口地址 **/
	public String startUrl;

	/** 最后浏览的地址 **/
	public String lastUrl;
}
