/*
 * One course tag inside a card: the tag id, its name and the courses listed under it, plus a click
 * marker in isClick.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 课程标签
 * 
 */

public class V2HomeCardTagListEntity extends BaseRequestEntity implements
		Serializable {

	/**
	 * Starts at 0 and is left out of toString.
	 */
	public int isClick = 0;
	private static final long serialVersionUID = 1L;
	
	public String pfId;
	public String pfName;
	/**
	 * toString prints each course in this list through V2HomeCourseEntity.toString.
	 */
	public List<V2HomeCourseEntity> homeCourseList;
	
	public String getPfId() {
		return pfId;
	}
	public void setPfId(String pfId) {
		this.pfId = pfId;
	}
	public String getPfName() {
		return pfName;
	}
	public void setPfName(String pfName) {
		this.pfName = pfName;
	}
	public List<V2HomeCourseEntity> getHomeCourseList() {
		return homeCourseList;
	}
	public void setHomeCourseList(List<V2HomeCourseEntity> homeCourseList) {
		this.homeCourseList = homeCourseList;
	}
	@Override
	public String toString() {
		return "V2HomeCardTagListEntity [pfId=" + pfId + ", pfName=" + pfName
				+ ", homeCourseList=" + homeCourseList + "]";
	}
	
	
}
