/*
 * Holds cache-list values as strings: label, refresh time, root and second ids, sort and category
 * name, each with a plain getter and setter.
 */
package com.huawei.it.ilearning.android.biz.vo;

/**
 * 缓存列表信息，包括标签id，刷新时间戳，类型
 * 
 */
public class CacheList {
	private String label;
	private String refreshTime;
	private String rootId;
	private String secondId;
	private String sort;
	private String classifyName;

	/**
	 * Every field starts as an empty string rather than null. A getter returns "" until its setter
	 * is called, and the setters also accept null.
	 */
	public CacheList() {
		super();
		this.label = "";
		this.refreshTime = "";
		this.rootId = "";
		this.secondId = "";
		this.sort = "";
		this.classifyName = "";
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getSecondId() {
		return secondId;
	}

	public void setSecondId(String secondId) {
		this.secondId = secondId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

}
