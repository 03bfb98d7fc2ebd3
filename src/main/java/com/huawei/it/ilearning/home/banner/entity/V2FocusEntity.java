/*
 * Describes one banner item, with every field kept as a public string, and ties the banner-list
 * endpoint to its request parameter names. Its static block runs once at class load. It puts the
 * full URL as key and the names ownTopic, language, clientSign and subWebId as value into the
 * REQUEST_PARAMS_KEY map inherited from BaseRequestEntity. Besides the per-field getters and
 * setters, it has static accessors for the endpoint URL and its name array, and a toString that
 * prints only three fields.
 */
package com.huawei.it.ilearning.home.banner.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2FocusEntity extends BaseRequestEntity {
	
	public String resourceLink;
	
	public String pictureDesc;
	
	public String clientSign;
	
	public String bannerResId;
	
	public String imageId;
	
	public String resourceType;
	
	public String resourceId;
	
	public String bannerId;
	
	public String resourceOrder;
	
	/**
	 * Kept as a string rather than a boolean; this class never interprets it.
	 */
	public String isHide;
	
	public String pictureName;
	
	/**
	 * BannerService reads this on each fetch, so changing it through setGetFocusList redirects
	 * later requests.
	 */
	public static String GET_FOCUS_LIST = Url.V2_SERVER_URL + "bannerMService/getBannerList";
	public static final String[] GET_FOCUS_LIST_PARAMS = new String[] {
        "ownTopic", "language", "clientSign", "subWebId"
    };
	
	/*
	 * 注册请求参数键
	 */
	static {
        REQUEST_PARAMS_KEY.put(GET_FOCUS_LIST, GET_FOCUS_LIST_PARAMS);
    }

	/**
	 * Leaves out links, names and flags, so log lines show only the resource type and the two ids.
	 */
	@Override
	public String toString() {
		return "FocusEntity [resourceType=" + resourceType + ", imageId="
				+ imageId + ", resourceId=" + resourceId + "]";
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String mBannerId) {
		bannerId = mBannerId;
	}

	public String getBannerResId() {
		return bannerResId;
	}

	public void setBannerResId(String mBannerResId) {
		bannerResId = mBannerResId;
	}

	public String getClientSign() {
		return clientSign;
	}

	public void setClientSign(String mClientSign) {
		clientSign = mClientSign;
	}

	public static String getGetFocusList() {
		return GET_FOCUS_LIST;
	}

	/**
	 * Changes only this field; the map entry made by the static block stays under the URL held at
	 * class load, so a new URL has no parameter names registered for it here.
	 */
	public static void setGetFocusList(String mGetFocusList) {
		GET_FOCUS_LIST = mGetFocusList;
	}

	public static String[] getGetFocusListParams() {
		return GET_FOCUS_LIST_PARAMS;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String mImageId) {
		imageId = mImageId;
	}

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String mIsHide) {
		isHide = mIsHide;
	}

	public String getPictureDesc() {
		return pictureDesc;
	}

	public void setPictureDesc(String mPictureDesc) {
		pictureDesc = mPictureDesc;
	}

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String mPictureName) {
		pictureName = mPictureName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String mResourceId) {
		resourceId = mResourceId;
	}

	public String getResourceLink() {
		return resourceLink;
	}

	public void setResourceLink(String mResourceLink) {
		resourceLink = mResourceLink;
	}

	public String getResourceOrder() {
		return resourceOrder;
	}

	public void setResourceOrder(String mResourceOrder) {
		resourceOrder = mResourceOrder;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String mResourceType) {
		resourceType = mResourceType;
	}
	
}
