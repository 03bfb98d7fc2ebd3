/*
 * Holds a zone's full info for a request that sends zoneId and isHome: banner, name, intro,
 * authority, latest notice, joined flag and a course list. The URL is built from AppProxy's
 * service base at class initialization.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

public class V2ZoneAllInfoEntity extends BaseRequestEntity {
	public static String URL_GET_ZONE_ALL_INFO = AppProxy.enviroment().getNewServiceUrl() + "studyZoneService/getStudyZoneALL";
	public static final String[] PARAMS_GET_ZONE_INFO = new String[] { /* 学习空间id */"zoneId", "isHome" };
	static {
		REQUEST_PARAMS_KEY.put(URL_GET_ZONE_ALL_INFO, PARAMS_GET_ZONE_INFO);
	}

	public String zoneBannerId;
	public String zoneId;
	public String name;
	public String intro;
	public int authority;
	public String picId;
	public String noticeId;
	public String noticeContent;
	public String noticeCreationDate;
	public String isAddZone;
	public String noticeTitle;
	public List<V2ZoneCourseEntity> courseList;
	public String coursePicId;
	public String courseId;
	public String sectionId;
	public String courseName;

	/**
	 * Prints only some of the fields, leaving out noticeTitle, courseList, courseId, sectionId and
	 * courseName.
	 */
	@Override
	public String toString() {
		return "V2ZoneInfoEntity [zoneBannerId=" + zoneBannerId + ", zoneId=" + zoneId + ", name=" + name + ", intro=" + intro + ", authority=" + authority + ", picId=" + picId
				+ ", noticeId=" + noticeId + ", noticeContent=" + noticeContent + ", noticeCreationDate=" + noticeCreationDate + ", isAddZone=" + isAddZone + ", coursePicId="
				+ coursePicId + "]";
	}



}
