package com.huawei.it.ilearning.android.biz.vo;

/**
 * equals, hashCode and compareTo look only at courseId, courseType and clazzId; other fields never
 * affect them.
 */
public class CourseCommentEntity implements Comparable<CourseCommentEntity>{


	/**
	 * 当前操作人的W3帐号 根据传入的联系方式key选择返回不同格式联系方式：w3或中文名 注意：由于中文名格式不固定，请各位终端开发人员解析此字段时需注意
	 * 类型：String 可空：N 默认值：无
	 */
	public String ratingW3Account;

	/**
	 * 用户ID 类型：long 可空：N
	 */
	public long createUserId;

	/**
	 * 模块ID? 类型：Int 可空：N
	 */
	public int postId;

	/**
	 * 将要被回复人的w3账号 根据传入的联系方式key选择返回不同格式联系方式：W3或中文名，1，2皆有可能，请终端开发注意此字段内容解析
	 * 类型：String 可空：N
	 */
	public String parRattingW3Account;

	/**
	 * 内容信息 类型：String 可空：N
	 */
	public String content;

	/**
	 * 所评论所在的课程ID 类型：Int 可空：N
	 */
	public int courseId;

	/**
	 * 回复评论父id 类型：String 可空：Y
	 */
	public String isReply;

	/**
	 * 用户ID 类型：String 可空：N
	 */
	public String parCreateUserId;

	/**
	 * 日志ID 类型：Int 可空：N
	 */
	public int rattingId;

	/**
	 * 被评论属于被评论属于哪种内容类型 1.课程资源 2.评论 类型：Int 可空：N
	 */
	public int courseType;

	/**
	 * 所评论所在的课程ID （课程名） 类型：String 可空：N
	 */
	public String courseTitle;

	/**
	 * 内容信息 类型：String 可空：N
	 */
	public String parContent;

	/**
	 * 课程类型
	 */
	public String courseName;

	/**
	 * 班级ID
	 */
	public int clazzId;

	/**
	 * 班级名
	 */
	public String clazzName;

	/**
	 * 评论时间 类型：String 可空：N
	 */
	public String rattingDate;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if (obj instanceof CourseCommentEntity) {

		} else {
			return false;
		}

		CourseCommentEntity other = (CourseCommentEntity) obj;
		if (courseId != other.courseId)
			return false;
		else if (courseType != other.courseType)
			return false;
		else if (clazzId != other.clazzId)
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// Example: courseId 10, courseType 1, clazzId 2 gives 51+10=61, then 61*3+1=184, then
		// 184*3+2=554. int overflow wraps silently.
		int hash = 51;
        hash = hash + this.courseId;

        hash = 3 * hash + this.courseType;

        hash = 3 * hash + this.clazzId;

 

        return  hash;
	}

    @Override
    public int compareTo(CourseCommentEntity another) {
        // Returns 0 only when all three ids match; otherwise orders by courseId, then courseType,
        // then clazzId.
        if (this.courseId != another.courseId) {
            return this.courseId < another.courseId ? -1 : 1;
        }
        if (this.courseType != another.courseType) {
            return this.courseType < another.courseType ? -1 : 1;
        }
        if (this.clazzId != another.clazzId) {
            return this.clazzId < another.clazzId ? -1 : 1;
        }
        return 0;
    }


}
