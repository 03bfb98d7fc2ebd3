/*
 * Registers two URLs, each with its own parameter names. One rates a course on the comment server
 * base; the other updates a course's last-update date on the main base.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 课程评分 课程更新时间
 */

public class V2CourseGradeEntity extends BaseRequestEntity{

	public static String URL_COURSE_GRADE = Url.V2_SERVER_URL_COMMENT + "courseGradeService/iCourseGrade/ilearning";
	public static String URL_COURSE_GRADE_UPDATEDATE = Url.V2_SERVER_URL + "subWebCBGService/updateCourseLastUpdateDate";
	public static final String[] PARAMS_GRADE_LIST = { "grade", "courseId", "w3Number", "type", "appName"};
	public static final String[] PARAMS_GRADE_UPDATEDATE = { "courseId"};

	
	public String employeeNum;// W3账号工号
	public String w3Account;//W3账号
	public String userName;//用户name
	static {
		// Both entries are added during the single class initialization, so loading this class
		// puts both URLs in the map.
		REQUEST_PARAMS_KEY.put(URL_COURSE_GRADE, PARAMS_GRADE_LIST);
		REQUEST_PARAMS_KEY.put(URL_COURSE_GRADE_UPDATEDATE, PARAMS_GRADE_UPDATEDATE);
	}
	
}
