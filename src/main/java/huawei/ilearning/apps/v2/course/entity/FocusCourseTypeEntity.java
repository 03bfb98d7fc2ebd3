/*
 * Groups FocusCourseEntity items under one course type's id and name; the list stays null until
 * assigned.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

public class FocusCourseTypeEntity extends BaseRequestEntity{

	public int id;
	public String courseTypeName;
	public List<FocusCourseEntity> focusCourse;
}
