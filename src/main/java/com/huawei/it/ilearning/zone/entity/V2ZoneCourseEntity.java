/*
 * Holds one course entry of a zone's course list and the address of the course-list service.
 * V2ZoneService posts to that address with a JSON body, so no parameter names are registered here.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2ZoneCourseEntity extends BaseRequestEntity {
	/*
	 * 找到分区课程：findZoneCourseList
	 */
	public String zoneId;
	public String courseName;
	public int courseId;
	public String coursePicId;
	/**
	 * 1 marks home-page courses and 0 marks courses of a section, matching the flag V2ZoneService
	 * puts in its two course-list requests.
	 */
	public int isHome;
	public String intro;
	public String zoneType;
	public String clazzId;
	public String isNeedClazz;

	public static String URL_GET_ZONE_CLASSIFIED_COURSE_LIST = AppProxy
			.enviroment().getNewServiceUrl() + "studyZoneService/findZoneCourseList";

	@Override
	public String toString() {
		// zoneType, clazzId and isNeedClazz are left out of this text.
		return "V2ZoneCourseEntity [zoneId=" + zoneId + ", courseName="
				+ courseName + ", courseId=" + courseId + ", coursePicId="
				+ coursePicId + ", isHome=" + isHome + ", intro=" + intro + "]";
	}
}
