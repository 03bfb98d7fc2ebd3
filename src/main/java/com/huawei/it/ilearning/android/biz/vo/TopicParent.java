/*
 * Plain serializable record of one topic area's per-content counts, completion text and course
 * list.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 专区
 */
public class TopicParent implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as a string, for example "200001".
	 */
	public String areaId;//200001
	public String topicTitle;//"5G出彩课程"
	public int courseCount;//课程
	public int videoCount;//微视频
	public int examCount;//考试
	public int caseCount;//案例
	public int questionCount;//问答
	/**
	 * Stored as display text including the percent sign, such as "0%".
	 */
	public String finishPercent;//"0%"
	
	public int bookCount;
	public int practiseCount;//实训这里其实是随堂测验
	
	/**
	 * 个人专区课程列表
	 */
	public List<Course> cList;

	@Override
	public String toString() {
		// bookCount and practiseCount are not included in this string.
		return "TopicParent [areaId=" + areaId + ", topicTitle=" + topicTitle + ", courseCount=" + courseCount + ", videoCount=" + videoCount + ", examCount=" + examCount + ", caseCount=" + caseCount + ", questionCount=" + questionCount + ", finishPercent=" + finishPercent + ", cList=" + cList
				+ "]";
	}
	
}
