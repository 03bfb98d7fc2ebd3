/*
 * Plain holder for one home page entry: a show flag, page id, title name, image id and title URL,
 * all kept as strings with a getter and setter each.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2FamousEntity  extends BaseRequestEntity implements Serializable  {

	/**
	 * Kept as a string, so the flag value from the data is stored as text rather than as a
	 * boolean.
	 */
	private String isShow;
	private String homePageId;
	private String titleName;
	private String imgId;
	private String titleUrl;
	/**
	 * 用来标识是否要显示
	 * @return
	 */
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String mIsShow) {
		isShow = mIsShow;
	}
	public String getHomePageId() {
		return homePageId;
	}
	public void setHomePageId(String mHomePageId) {
		homePageId = mHomePageId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String mTitleName) {
		titleName = mTitleName;
	}
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String mImgId) {
		imgId = mImgId;
	}
	public String getTitleUrl() {
		return titleUrl;
	}
	public void setTitleUrl(String mTitleUrl) {
		titleUrl = mTitleUrl;
	}
	
}
