/*
 * Carries one zone row for ZoneSectionAdapter: zoneName and picId fill the row, and the first
 * character of sortLetters decides which index letter jumps to it. Only sortLetters is private;
 * the others are public fields that also have accessors.
 */
package com.huawei.it.ilearning.home.find.find.entity;

public class SortModel {

	private String sortLetters;  //显示数据拼音的首字母
	public String zoneId;
	public String isAddZone;
	public String zoneName;
	public String picId;

	
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getZoneId() {
		return zoneId;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	public String getIsAddZone() {
		return isAddZone;
	}
	public void setIsAddZone(String isAddZone) {
		this.isAddZone = isAddZone;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public String getPicId() {
		return picId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	

}
