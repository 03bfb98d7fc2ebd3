/*
 * Describes one announcement, and through its static block ties the announcement-list endpoint to
 * its request parameter names. When the class loads, the static initializer puts the full URL as
 * key and the names type and refObjectId as value into the REQUEST_PARAMS_KEY map inherited from
 * BaseRequestEntity. Instance fields are public and also exposed through getters and setters. The
 * banner adapter reads noticeTitle and noticeUrl directly.
 */
package com.huawei.it.ilearning.home.announcement.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2HomeAnnouncementEntity extends BaseRequestEntity{
	public int noticeId;
    public String noticeTitle;
    public String noticeUrl;
    public String noticeContent;
    public String creationDate;
    public int refObjectId;
    public int type;
    
    /**
     * Not final, yet the map entry below is made only once, under the value this field holds at
     * class load.
     */
    public static String GET_ANNOUNCEMENT_LIST = Url.V2_SERVER_URL + "subWebCBGService/getSubWebNoticeList";
    /**
     * Parameter names registered for the list endpoint, with type first and refObjectId second.
     */
    public static final String[] GET_ANNOUNCEMENT_LIST_PARAMS = new String[] {
        "type", "refObjectId"
    };
    
    static {
        REQUEST_PARAMS_KEY.put(GET_ANNOUNCEMENT_LIST, GET_ANNOUNCEMENT_LIST_PARAMS);
    }

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String mCreationDate) {
		creationDate = mCreationDate;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String mNoticeContent) {
		noticeContent = mNoticeContent;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int mNoticeId) {
		noticeId = mNoticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String mNoticeTitle) {
		noticeTitle = mNoticeTitle;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String mNoticeUrl) {
		noticeUrl = mNoticeUrl;
	}

	public int getRefObjectId() {
		return refObjectId;
	}

	public void setRefObjectId(int mRefObjectId) {
		refObjectId = mRefObjectId;
	}

	public int getType() {
		return type;
	}

	public void setType(int mType) {
		type = mType;
	}
    
}
