/*
 * Maps each parent category to its list of child categories in insertion order, together with an
 * integer list-type flag.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ClassifyData implements Serializable {
	private static final long serialVersionUID = -729175972285654783L;

	/**
	 * Classify does not override equals or hashCode, so keys match by object identity, and putting
	 * the same object again replaces its list in place.
	 */
	private LinkedHashMap<Classify, ArrayList<Classify>> map = new LinkedHashMap<Classify, ArrayList<Classify>>();

	private int listType = 0; // 0->all，1->无子栏目，2->有子栏目

	public void put(Classify o, ArrayList<Classify> list) {
		map.put(o, list);
	}

	public LinkedHashMap<Classify, ArrayList<Classify>> getMap() {
		return map;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

}
