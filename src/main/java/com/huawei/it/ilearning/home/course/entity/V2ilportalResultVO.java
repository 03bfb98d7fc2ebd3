/*
 * Represents one search result item inside V2ISearchListDataEntity's result list. It carries
 * publication and update dates, zone type and user count, resource type, cover, popularity number,
 * document id, title and content. All values pass through plain getters and setters with no
 * conversion, validation or defaults beyond Java's own.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2ilportalResultVO extends BaseRequestEntity implements Serializable {

	/**
	 * Dates are stored as strings in whatever form they arrive, and nothing here parses them.
	 */
	private String publishDate;
	private String zoneType;
	/**
	 * Kept as a String even though it holds a count, so parse it before comparing or summing.
	 */
	private String zoneUserCount;
	/**
	 * The only numeric field in this class, so it reads as 0 when never set, while
	 * resourceTypeName is a String.
	 */
	private int resourceTypeEngname;
	private String resourceTypeName;
	private String cover;
	private String lastUpdateDate;
	/**
	 * Also a count held as text, like zoneUserCount.
	 */
	private String hotNum;
	/**
	 * Stored as given, with no check for null or empty.
	 */
	private String docId;
	private String dreTitle;
	private String dreContent;

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getZoneType() {
		return zoneType;
	}

	public void setZoneType(String zoneType) {
		this.zoneType = zoneType;
	}

	public String getZoneUserCount() {
		return zoneUserCount;
	}

	public void setZoneUserCount(String zoneUserCount) {
		this.zoneUserCount = zoneUserCount;
	}

	/**
	 * Returns the primitive value, so callers cannot tell a missing value from an actual 0.
	 */
	public int getResourceTypeEngname() {
		return resourceTypeEngname;
	}

	public void setResourceTypeEngname(int resourceTypeEngname) {
		this.resourceTypeEngname = resourceTypeEngname;
	}

	public String getResourceTypeName() {
		return resourceTypeName;
	}

	public void setResourceTypeName(String resourceTypeName) {
		this.resourceTypeName = resourceTypeName;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getHotNum() {
		return hotNum;
	}

	public void setHotNum(String hotNum) {
		this.hotNum = hotNum;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDreTitle() {
		return dreTitle;
	}

	public void setDreTitle(String dreTitle) {
		this.dreTitle = dreTitle;
	}

	public String getDreContent() {
		return dreContent;
	}

	public void setDreContent(String dreContent) {
		this.dreContent = dreContent;
	}
}
