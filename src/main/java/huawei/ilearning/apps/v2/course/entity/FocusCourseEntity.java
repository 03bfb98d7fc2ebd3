/*
 * Holds one course's numeric id and name, listed inside FocusCourseTypeEntity.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class FocusCourseEntity extends BaseRequestEntity{

	public int id;
	public String courseName;
}
