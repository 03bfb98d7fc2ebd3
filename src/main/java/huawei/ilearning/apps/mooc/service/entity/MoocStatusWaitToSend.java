/*
 * Plain record with public fields and no logic; callers read and write each field directly.
 */
package huawei.ilearning.apps.mooc.service.entity;

/**
 * 离线下载的MOOC课程，播放后待发送学习状态的记录（DBUtil表）
 */
public class MoocStatusWaitToSend {

	public int fid;

	public String courseId;

	public String playUrl;

	public int classId;

	public int resId;

	/** 发送失败后置1 */
	public int needSend;

}
