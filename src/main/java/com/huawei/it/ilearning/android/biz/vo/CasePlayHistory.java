/*
 * Pairs a course id with a practice id; toString prints both values.
 */
package com.huawei.it.ilearning.android.biz.vo;

/**
 * 你正在或曾经学习的案例
 */
public class CasePlayHistory {
    // 课程ID
	public long courseId;
    // 模块ID
	public int practiceId;
	@Override
	public String toString() {
		return "CasePlayHistory [courseId=" + courseId + ", practiceId="
				+ practiceId + "]";
	}
	
    
}
