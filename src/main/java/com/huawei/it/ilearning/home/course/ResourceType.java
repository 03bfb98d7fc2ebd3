/*
 * Fixed string codes for resource kinds; TYPE_ALL_COURSE packs the course, exam and mooc codes
 * into one space-separated value.
 */
package com.huawei.it.ilearning.home.course;

public interface ResourceType {

	/** 课程 */
	public final static String TYPE_COURSE = "1";

	/** 考试 */
	public final static String TYPE_EXAM = "3";
	
	public final static String TYPE_ALL_COURSE = "1 3 5";
	/** 微课 */
	public final static String TYPE_MOOC = "5";

	/** 专区，拓展课程 */
	public final static String TYPE_ZONE = "2";

}
