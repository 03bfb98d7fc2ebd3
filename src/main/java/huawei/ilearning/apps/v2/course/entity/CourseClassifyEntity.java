/*
 * Plain holder of one boolean and one string; it registers no request parameters.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class CourseClassifyEntity extends BaseRequestEntity {
	public boolean bb;
	public String ss;
}
