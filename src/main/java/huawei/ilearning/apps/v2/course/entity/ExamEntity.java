/*
 * One exam question with id, title, numeric type, a raw options string and an OptionEntity array;
 * nothing here fills either from the other.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class ExamEntity extends BaseRequestEntity{

	public String subjectId;
	public String subjectTitle;
	public int subjectType;
	public String options;

	public OptionEntity[] mOptions;
}
