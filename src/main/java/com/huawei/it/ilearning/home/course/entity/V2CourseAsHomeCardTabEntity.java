/*
 * Holds one title tab of the home course card, filled through its public id, name, group and
 * filter-key fields. When the class loads, it registers its table-of-contents endpoint in the
 * shared REQUEST_PARAMS_KEY map.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 首页教材 -- 标题Item的数据实体类
 */
public class V2CourseAsHomeCardTabEntity extends BaseRequestEntity {

	// 课程目录
	public static String V2_WHOLE_TOC = Url.V2_SERVER_URL
			+ "imobile/mbSearchService/findIndexOneLagList";

	/**
	 * The endpoint is registered with no parameter names at all.
	 */
	public static final String[] V2_WHOLE_TOC_PARAMS = new String[] {};

	static {
		REQUEST_PARAMS_KEY.put(V2_WHOLE_TOC, V2_WHOLE_TOC_PARAMS);
	}
	/**
	 * 课程目录id
	 */
	public String id;
	/**
	 * 课程目录名称
	 */
	public String name;
	/**
	 * 组
	 */
	public String group;

	public String mobileFilterKey;
	
	public String  nameEn;

	@Override
	public String toString() {
		// nameEn is left out of this text.
		return "V2CourseAsHomeCardTabEntity{id='" + id + "', name='" + name
				+ "', group='" + group + "', mobileFilterKey='" + mobileFilterKey
				+ "'}";
	}

}
