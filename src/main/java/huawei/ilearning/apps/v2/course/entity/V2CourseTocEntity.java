/*
 * Describes the course-detail request and its result. The findCourseDetail URL, with courseId and
 * callType, is registered with the inherited REQUEST_PARAMS_KEY table at class initialization. The
 * public fields carry cover, summary, owner, language, authorization flag and section counts.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseTocEntity extends BaseRequestEntity {

	public static String V2_COURSE_TOC = Url.V2_SERVER_URL + "course/findCourseDetail";
	
	/**
	 * The authFlag value that means authorization is required.
	 */
	public static final String AUTH_YES = "1";
	
	public static final String V2_COURSE_TOC_PARAMS[] = { "courseId","callType" };
	public String cover;
	public String summary;
	public int sectionTotalCount;
	public String courseId;
	public String courseName;
	public String sectionLis;
	public String ownerUserId;
	public String ownerUserName;
	public String ownerEmployeeNum;
	public String printCount;
	public String language;
	/*  是否需要权限认证   1.需要   0.不需要*/
	public String authFlag;
	public int sectionLearnedCount;
	static {
		REQUEST_PARAMS_KEY.put(V2_COURSE_TOC, V2_COURSE_TOC_PARAMS);
	}
	/**
	 * Builds a new chapters entity carrying only courseId, courseName (passed as the resource
	 * name) and cover; no other field is copied.
	 */
	public V2CourseChaptersEntity wrapEntity(){
		V2CourseChaptersEntity en = new V2CourseChaptersEntity();
		en.courseId = courseId; en.setResourceName(courseName);en.setCover(cover);
		return en;
	}
}
