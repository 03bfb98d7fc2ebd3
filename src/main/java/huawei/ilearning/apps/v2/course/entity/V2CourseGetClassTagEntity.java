/*
 * Registers the class-tag URL with an empty parameter-name array in the shared map.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2CourseGetClassTagEntity extends BaseRequestEntity {
	public static String V2_COURSE_GETCLASSTAG = Url.V2_SERVER_URL  + "tagService4m/getClassTag";
	static{
		// The array is empty, not null, so a lookup in the map returns a zero-length array.
		REQUEST_PARAMS_KEY.put(V2_COURSE_GETCLASSTAG, new String[] {});
	}
	
}
