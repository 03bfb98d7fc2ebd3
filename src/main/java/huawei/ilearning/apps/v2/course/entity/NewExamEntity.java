/*
 * Same question shape as ExamEntity, except the raw options string is named optionList instead of
 * options.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class NewExamEntity extends BaseRequestEntity {
	public String subjectId;
	public String subjectTitle;
	public int subjectType;
	public String optionList;

	public OptionEntity[] mOptions;
}
