/*
 * One answer option of an exam question, with id and title; the right-answer flag and user answer
 * are kept as strings.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 考试选项
 */
public class OptionEntity extends BaseRequestEntity {

	public String optionId;
	public String optionTitle;
	/**
	 * 正确答案标志
	 */
	public String isRightFlag;
	/**
	 * 用户答案
	 */
	public String userAnswer;
}
