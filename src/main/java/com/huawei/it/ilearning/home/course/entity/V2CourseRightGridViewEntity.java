/*
 * Describes one grid item in the course page's right-hand area, including its list of sub-entries.
 * When the class loads, it registers its endpoint in the shared REQUEST_PARAMS_KEY map with the
 * names id and group, which match two of its own public fields.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * 教材右边的Gridview数据的实体类
 */
public class V2CourseRightGridViewEntity extends BaseRequestEntity {
	public static String V2_WHOLE_TOC = Url.V2_SERVER_URL
			+ "course/findIndexSunLagList";

	public static final String[] V2_WHOLE_TOC_PARAMS = { "id", "group" };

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
	/**
	 * 过滤key
	 */
	public String filterKey;
	/**
	 * 子目录列表
	 */
	public List subList;

	@Override
	public String toString() {
		// filterKey is not printed here, and subList is appended through its own toString, so an
		// unset list shows as null.
		return "V2CourseRightGridViewEntity{id='" + id + "', name='" + name
				+ "', group='" + group + "', mobileFilterKey='" + mobileFilterKey
				+ "', subList=" + subList + "}";
	}
}
