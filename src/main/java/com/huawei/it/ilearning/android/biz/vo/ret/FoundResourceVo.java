package com.huawei.it.ilearning.android.biz.vo.ret;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 首页发现的资源. moduleType 1 焦点, 2 热门, 3 最新; number is the slot in its module. Fields are
 * public so that DBUtil can cache the first page (table per class).
 */
public class FoundResourceVo extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 首页发现; the answer also carries hidModule and logSwitch */
	public static String HOME_FIND = "mobileinterface/news/phoneNews/listFounds";
	public static final String[] HOME_FIND_PARAMS_KEY = {};

	static {
		REQUEST_PARAMS_KEY.put(HOME_FIND, HOME_FIND_PARAMS_KEY);
	}

	/** 模块: 1 焦点, 2 热门, 3 最新 */
	public int moduleType;
	/** 模块中的位置 */
	public int number;
	/** 资讯ID */
	public int newsId;
	/** 标题 */
	public String title;
	/** 图片ID */
	public String imageId;
	/** 类别 */
	public String courseOrArea;
	/** "id##category##..##name" */
	public String url;
	/** 截止时间(问卷) */
	public String endDate;
	/** 课程类型, "1" 为课程 */
	public String courseType;
	/** 权限, 0 无权限 */
	public int purview;
	/** 是否下架 */
	public int isKnockOff;
}
