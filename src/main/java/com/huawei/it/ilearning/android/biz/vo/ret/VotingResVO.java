package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 投票/评分的实时结果(refreshVoting 返回的 votingResVO)
 */
public class VotingResVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 投票ID */
	public int votingId;
	/** 本轮投票记录ID */
	public String votingLogId;
	/** 名称 */
	public String name;
	/** 选项个数 / 分制 */
	public int scale;
	/** 0 投票, 1 评分, 2 投票后评分 */
	public int votingType;
	/** 状态 */
	public int status;
	/** 已投票数 */
	public int voting;
	/** 规则票数 */
	public int ruleVoting;
	/** 延时(秒) */
	public int ruleDelayPeriod;
	/** 时长(秒) */
	public int defaultPeriod;
	/** 评分人数 */
	public int gradeNumber;
	/** 评分总和 */
	public String rating;
	/** 评分次数 */
	public int ratingCount;
	/** 本人是否已评分, 1 已评 */
	public String ratingFlag;
	/** 是否有评分, 0 无 */
	public int hasRating;
	/** 服务器当前时间 */
	public long currentDateL;
	/** 本轮开始时间 */
	public long logStartDateL;
	/** 本轮结束时间 */
	public long logEndDateL;
	/** 创建人账号 */
	public String creationUserCN;
}
