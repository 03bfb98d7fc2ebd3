/*
 * Represents one favorite row with ids, names, picture id, audit fields, type and course progress
 * text. Every field is private, with a plain getter and setter. The course adapter reads the
 * progress, name and picture id; the exam and sub adapters read only the name and picture id.
 */
package com.huawei.it.ilearning.plans.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 结果对象
 */
public class V2MyCollectResultEntity extends BaseRequestEntity implements Serializable {
	/**
	 * 当前的课程进度
	 */
	private String courseGuage;
	/**
	 * 创建人id
	 */
	private String createdBy;
	/**
	 * 创建时间
	 */
	private String creationDate;
	/**
	 * 收藏的Id
	 */
	private int favoriteId;
	/**
	 * 更新日期
	 */
	private String lastUpdateDate;
	/**
	 * 修改人
	 */
	private String lastUpdatedBy;
	/**
	 * 关联的id 相当于每个item id
	 */
	private int relationId;
	/**
	 * 关联的名字
	 */
	private String relationName;
	/**
	 * 关联的图片id
	 */
	private int relationPicId;
	/**
	 * 收藏的类型 1、课程 2、专区 3、新形态
	 */
	private int type;
	/**
	 * 用户id
	 */
	private int userId;

	/**
	 * Returns the raw text, possibly null. The course adapter treats null or empty as 0%.
	 */
	public String getCourseGuage() {
		return courseGuage;
	}

	/**
	 * Stored without checks. Parsing and clamping happen only in the course adapter at display
	 * time, so "87.5" shows as 87 and "120" as 100.
	 */
	public void setCourseGuage(String courseGuage) {
		this.courseGuage = courseGuage;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public int getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public int getRelationId() {
		return relationId;
	}

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

	/**
	 * Shown as the row title by all three adapters.
	 */
	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	/**
	 * The adapters pass this id through String.valueOf before Url.getImageUrl, so the image
	 * address uses its decimal text.
	 */
	public int getRelationPicId() {
		return relationPicId;
	}

	public void setRelationPicId(int relationPicId) {
		this.relationPicId = relationPicId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
