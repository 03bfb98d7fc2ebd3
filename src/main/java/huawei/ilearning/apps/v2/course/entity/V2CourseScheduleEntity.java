/*
 * Describes the request that records course study progress. It builds the insertCourseProcess URL,
 * registers its five parameter names with the inherited REQUEST_PARAMS_KEY table when the class is
 * initialized, and holds two section counts.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseScheduleEntity extends BaseRequestEntity{
	public static String V2_SCHEDULE_TOC = Url.V2_SERVER_URL + "course/insertCourseProcess";
	public static final String V2_SCHEDULE_TOC_PARAMS[] = { "courseId",
		"sectionId", "studySelectionId", "clientType","isLearned"
		};
	
	public int sectionCount;
	public int sectionProCount;
	static {
		REQUEST_PARAMS_KEY.put(V2_SCHEDULE_TOC, V2_SCHEDULE_TOC_PARAMS);
	}
}
