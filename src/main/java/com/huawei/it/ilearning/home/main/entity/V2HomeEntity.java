/*
 * Home page payload that groups four lists: page entries, top-ranked courses, cards and recently
 * uploaded courses. Each list is stored and returned by reference through its setter and getter,
 * and each stays null until it is set.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 * 
 */
public class V2HomeEntity extends BaseRequestEntity implements Serializable {

	private List<V2FamousEntity> HomePageList;
	private List<V2HomeLeaderboardEntity> topRankCourseList;
	private List<V2Home2CardEntity> cardList;
	/**
	 * Same element type as the rows V2HomeNewOnlineAdapter binds.
	 */
	private List<V2HomeLikeItem> lastUploadCourseList;
	
	public List<V2Home2CardEntity> getCardList() {
		return cardList;
	}

	public void setCardList(List<V2Home2CardEntity> mCardList) {
		cardList = mCardList;
	}

	public List<V2FamousEntity> getHomePageList() {
		return HomePageList;
	}

	public void setHomePageList(List<V2FamousEntity> mHomePageList) {
		HomePageList = mHomePageList;
	}

	public List<V2HomeLikeItem> getLastUploadCourseList() {
		return lastUploadCourseList;
	}

	public void setLastUploadCourseList(
			List<V2HomeLikeItem> mLastUploadCourseList) {
		lastUploadCourseList = mLastUploadCourseList;
	}

	public List<V2HomeLeaderboardEntity> getTopRankCourseList() {
		return topRankCourseList;
	}

	public void setTopRankCourseList(
			List<V2HomeLeaderboardEntity> mTopRankCourseList) {
		topRankCourseList = mTopRankCourseList;
	}
}
