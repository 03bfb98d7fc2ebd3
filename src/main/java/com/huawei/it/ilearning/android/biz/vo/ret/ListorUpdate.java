/*
 * Pairs a subscribed interest tag's id with its category, both kept as strings.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

/**
 * 已订阅的兴趣标签
 */
public class ListorUpdate {

	/** 标签ID */
	private String tagId;
	/** 标签类型: 产品/专业/通用 */
	private String tagType;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
}
