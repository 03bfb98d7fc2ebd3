/*
 * One zone of a card: zone id and name, language, valid flag and owning card id, plus the courses
 * in the zone. It also carries notice fields: id, title, content and creation date.
 * CBGCardIndicatorAdapter shows zonename as tab text, and zoneCourseList holds the course type
 * that V2CBGCardAdapter lists.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2copyCBGCardTagListEntity extends BaseRequestEntity implements Serializable{
	private static final long serialVersionUID = 1L;
    public String zoneid;
    public String zonename;
    public String language;
	public String validflag;
	public String cardid;
	/**
	 * The stored list is returned as is by getZoneCourseList, with no copy and possibly null.
	 */
	public List<V2copyCBGCourseEntity> zoneCourseList;
	/**
	 * Being an int, this reads 0 when never set, while the String fields read null.
	 */
	public int noticeId;
	public String noticeTitle;
	public String noticeContent;
	/**
	 * The date is stored as text; it is not parsed here.
	 */
	public String createDate ;
	
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String mCardid) {
		this.cardid = mCardid;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String mCreateDate) {
		this.createDate = mCreateDate;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String mLanguage) {
		this.language = mLanguage;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String mNoticeContent) {
		this.noticeContent = mNoticeContent;
	}
	public int getNoticeId() {
		return noticeId;
	}
	public void setNoticeId(int mNoticeId) {
		this.noticeId = mNoticeId;
	}
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public void setNoticeTitle(String mNoticeTitle) {
		this.noticeTitle = mNoticeTitle;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	public String getValidflag() {
		return validflag;
	}
	public void setValidflag(String mValidflag) {
		this.validflag = mValidflag;
	}
	public List<V2copyCBGCourseEntity> getZoneCourseList() {
		return zoneCourseList;
	}
	public void setZoneCourseList(List<V2copyCBGCourseEntity> mZoneCourseList) {
		this.zoneCourseList = mZoneCourseList;
	}
	public String getZoneid() {
		return zoneid;
	}
	public void setZoneid(String mZoneid) {
		this.zoneid = mZoneid;
	}
	public String getZonename() {
		return zonename;
	}
	public void setZonename(String mZonename) {
		this.zonename = mZonename;
	}
	@Override
	public String toString() {
		// This embeds zoneCourseList, so the text includes every course's own toString output.
		return "V2copyCBGCardTagListEntity [zoneid=" + zoneid + ", zonename="
				+ zonename + ", language=" + language + ", validflag="
				+ validflag + ", cardid=" + cardid + ", zoneCourseList="
				+ zoneCourseList + ", noticeId=" + noticeId
				+ ", noticeTitle=" + noticeTitle + ", noticeContent="
				+ noticeContent + ", createDate=" + createDate + "]";
	}
}
