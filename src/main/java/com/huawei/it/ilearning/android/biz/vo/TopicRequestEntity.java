/*
 * Holds one topic-area record that the annotations map to the table "TopicRequestEntity". Its
 * field names are the same as the JSON keys that Topic.wrapContent reads.
 */
package com.huawei.it.ilearning.android.biz.vo;

import com.huawei.it.ilearning.engine.db.annotation.Column;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

@Table(name = "TopicRequestEntity")
public class TopicRequestEntity extends BaseRequestEntity {

	public long areaId;
	public String pic;
	public String title;
	public int viewCount;
	public int downloadCount;
	/**
	 * Stored in the column "cStar" rather than under the field name.
	 */
	@Column(column = "cStar")
	public double star;
	/**
	 * 专区新旧标识
	 */
	public String isNew;
	
	/**
	 * banner：点赞次数
	 */
	public int acclaimNumber;

	/**
	 * banner：点踩次数
	 */
	public int trampleNumber;

	/**
	 * 我的点赞数
	 */
	public int userAcclaim;

	/**
	 * 我的点踩数
	 */
	public int userTrample;
	
	/**
	 * Same key that Topic reads into a Course's section count.
	 */
	public int addCourseCount;
	

	@Override
	public String toString() {
		return "TopicRequestEntity [areaId=" + areaId + ", pic=" + pic + ", title=" + title + ", viewCount=" + viewCount + ", downloadCount=" + downloadCount + ", star=" + star + ", isNew=" + isNew
				+ ", acclaimNumber=" + acclaimNumber + ", trampleNumber=" + trampleNumber + ", userAcclaim=" + userAcclaim + ", userTrample=" + userTrample + ", addCourseCount=" + addCourseCount
				+ "]";
	}

}
