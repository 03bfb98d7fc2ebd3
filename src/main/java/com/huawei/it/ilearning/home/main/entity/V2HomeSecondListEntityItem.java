/*
 * One home icon entry: name, id, type, order number, description, link URL, fixed flag, attachment
 * id and icon path, all strings with a getter and setter each.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2HomeSecondListEntityItem extends BaseRequestEntity implements Serializable{

	private String iconName;
	private String iconId;
	private String iconType;
	/**
	 * Held as text, so any numeric ordering needs the caller to parse it first.
	 */
	private String orderNo;
	private String iconDesc;
	private String linkUrl;
	/**
	 * A string flag rather than a boolean, so its value is whatever text the data carries.
	 */
	private String isFix;
	private String attachmentId;
	/**
	 * iconPath and attachmentId are separate fields, and neither is derived from the other here.
	 */
	private String iconPath;
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String mIconName) {
		iconName = mIconName;
	}
	public String getIconId() {
		return iconId;
	}
	public void setIconId(String mIconId) {
		iconId = mIconId;
	}
	public String getIconType() {
		return iconType;
	}
	public void setIconType(String mIconType) {
		iconType = mIconType;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String mOrderNo) {
		orderNo = mOrderNo;
	}
	public String getIconDesc() {
		return iconDesc;
	}
	public void setIconDesc(String mIconDesc) {
		iconDesc = mIconDesc;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String mLinkUrl) {
		linkUrl = mLinkUrl;
	}
	public String getIsFix() {
		return isFix;
	}
	public void setIsFix(String mIsFix) {
		isFix = mIsFix;
	}
	public String getAttachmentId() {
		return attachmentId;
	}
	public void setAttachmentId(String mAttachmentId) {
		attachmentId = mAttachmentId;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String mIconPath) {
		iconPath = mIconPath;
	}
	
	
	
}
