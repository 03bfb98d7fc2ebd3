/*
 * Registers a course-area list URL that is the bare V2 server URL, with an empty parameter list,
 * and holds one course row: image id, name and content.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseAreaEntity extends BaseRequestEntity {

	public static String URL_GET_COURSEAREA_LIST = "" + Url.V2_SERVER_URL;
	public static final String[] PARAMS_GET_COURSEAREA_LIST = new String[] {};
	static {
		REQUEST_PARAMS_KEY.put(URL_GET_COURSEAREA_LIST, PARAMS_GET_COURSEAREA_LIST);
	}

	public int userImgId;
	public String courseName;
	public String courseContent;

	public String DOC_ID;

	/**
	 * Sets only the three display fields; DOC_ID stays null, and toString leaves it out.
	 */
	public V2CourseAreaEntity(int userImgId, String courseName, String courseContent) {
		super();
		this.userImgId = userImgId;
		this.courseName = courseName;
		this.courseContent = courseContent;
	}

	public V2CourseAreaEntity() {
		super();
	}

	@Override
	public String toString() {
		return "V2CourseAreaEntity [userImgId=" + userImgId + ", courseName=" + courseName + ", courseContent=" + courseContent + "]";
	}
}
