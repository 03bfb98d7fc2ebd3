package com.huawei.it.ilearning.android.biz;

import android.content.Context;

/**
 * Every method takes a Context and returns a boolean; login info accepts any number of keys,
 * including none.
 */
public interface ReportBiz {
	
	/**
	 * 提交服务端登陆信息到ilearning服务端
	 * @param key
	 * @return
	 */
	public boolean subminReportLoginInfo(Context cntx, String... key);

	/**
	 * 发送错误日志
	 * 
	 * @param crashInfo
	 * @param pkgName
	 * @return
	 */
	public boolean sendCrashInfo(Context cntx, String crashInfo, String pkgName);
	
	/**
	 * 更新状态（发起投票/删除投票/结束投票）
	 * 
	 * @param userId
	 * @param voteId
	 * @param voteFlag
	 * @return
	 */
	public boolean updateStatus(Context cntx, int voteFlag, String userId,int voteId);
}
