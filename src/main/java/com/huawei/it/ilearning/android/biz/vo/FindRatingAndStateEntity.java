/*
 * Public-field holder for one course's rating, like and dislike counts, and state flags. The empty
 * constructor leaves numbers at zero and strings at null.
 */
package com.huawei.it.ilearning.android.biz.vo;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class FindRatingAndStateEntity extends BaseRequestEntity{
	public String courseId;// 课程ID
	public String courseType;// 课程类型
	public float star;// 平均评分
	public int acclaimNumber;// 点赞数
	public int trampleNumber;// 踩数
	public int finishState;// 完成状态
	public int isNew;// 是否是新教材 1：是新教材 0：不是新教材
	public int taskState;// 当前任务（作业，考试）状态  1：可以考试  2：不可以考试
	public int attr;// 课程属性
	
	public FindRatingAndStateEntity(){
		
	}
	
	@Override
	public String toString() {
		// attr is not included in this output.
		return "FindRatingAndStateEntity [courseId=" + courseId + ", courseType=" + courseType + ", star=" + star
				+ ", acclaimNumber=" + acclaimNumber + ", trampleNumber=" + trampleNumber + ", finishState="
				+ finishState + ", isNew=" + isNew + ", taskState=" + taskState + "]";
	}
}
