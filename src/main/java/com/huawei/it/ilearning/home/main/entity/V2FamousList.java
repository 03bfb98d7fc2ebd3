/*
 * Wraps the HomePageList of V2FamousEntity items. The list is held by reference and stays null
 * until setHomePageList is called.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2FamousList extends BaseRequestEntity implements Serializable  {

	private List<V2FamousEntity> HomePageList;
	public List<V2FamousEntity> getHomePageList() {
		return HomePageList;
	}

	public void setHomePageList(List<V2FamousEntity> mHomePageList) {
		HomePageList = mHomePageList;
	}

}
