/*
 * Holds a single V2HomeLeaderboardEntity under topRankCourseList, whereas in V2HomeEntity that
 * name holds a list.
 */
package com.huawei.it.ilearning.home.main.entity;

import java.io.Serializable;

public class V2HomeLeaderboardList implements Serializable  {

	private V2HomeLeaderboardEntity topRankCourseList;
	
	public V2HomeLeaderboardEntity getTopRankCourseList() {
		return topRankCourseList;
	}

	public void setTopRankCourseList(V2HomeLeaderboardEntity mTopRankCourseList) {
		topRankCourseList = mTopRankCourseList;
	}
	
}
