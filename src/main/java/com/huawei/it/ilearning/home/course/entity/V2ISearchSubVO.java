/*
 * A search filter node that holds id, name, filter key, group and type. Its subList holds child
 * nodes of the same type, so filters form a tree of any depth.
 */
package com.huawei.it.ilearning.home.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索筛选项（部门、岗位、产品、通用、区域、领域），subList 为下一级
 */
public class V2ISearchSubVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps objects serialized by this class readable as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String filterKey;
	private String group;
	private String type;
	/**
	 * Children use this same type, so code walking the tree has to recurse or iterate level by
	 * level.
	 */
	private List<V2ISearchSubVO> subList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilterKey() {
		return filterKey;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<V2ISearchSubVO> getSubList() {
		return subList;
	}

	public void setSubList(List<V2ISearchSubVO> subList) {
		this.subList = subList;
	}
}
