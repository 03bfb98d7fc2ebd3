/*
 * Describes the notice-list request, which sends currentPage, pageSize and zoneId. It also holds
 * one notice from the result: title, date, content and ids. Registration in REQUEST_PARAMS_KEY
 * happens once, when the class is initialized.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2AnnouncementEntity extends BaseRequestEntity {
	public static String URL_GET_ANNOUNCEMENT_LIST = Url.V2_SERVER_URL + "subWebCBGService/getNoticeList";
	public static final String[] PARAMS_GET_ANNOUCEMENT_LIST = new String[] { /* 第几页 */"currentPage",/* 每页显示的条数 */"pageSize", "zoneId" };
	static {
		REQUEST_PARAMS_KEY.put(URL_GET_ANNOUNCEMENT_LIST,PARAMS_GET_ANNOUCEMENT_LIST);
	}

	public String noticeTitle;
	public String creationDate;
	public String noticeContent;
	public String noticeId;
	public String refObjectId;

	/**
	 * Fills only the three display fields; noticeId and refObjectId stay null.
	 */
	public V2AnnouncementEntity(String noticeTitle, String creationDate, String noticeContent) {
		super();
		this.noticeTitle = noticeTitle;
		this.creationDate = creationDate;
		this.noticeContent = noticeContent;
	}

	public V2AnnouncementEntity() {
		super();
	}

	@Override
	public String toString() {
		return "V2AnnouncementEntity [noticeTitle=" + noticeTitle + ", creationDate=" + creationDate + ", noticeContent=" + noticeContent + ", noticeId=" + noticeId + ", refObjectId=" + refObjectId + "]";
	}
	

}
