/*
 * Generic reply wrapper: a numeric status flag, its message, a total count and the typed list of
 * items parsed from the reply.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * Gson 解析的公共返回实体：{"flag":1,"flagMsg":"","totalCount":n,"items":[...]}
 */
public class Entity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 小于0为失败, -2 为重复操作 */
	public int flag;
	public String flagMsg;
	public int totalCount;
	public List<T> items;
}
