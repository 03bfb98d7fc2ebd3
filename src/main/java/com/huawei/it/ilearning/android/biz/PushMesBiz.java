package com.huawei.it.ilearning.android.biz;

import android.content.Context;

/**
 * Keys are varargs, so callers may pass any number, including none.
 */
public interface PushMesBiz {

	/**
	 * 推送消息服务系统接口,提交用户信息
	 * @param cntx
	 * @param key
	 * @return
	 */
	boolean pushReg(Context cntx, String... key);
}
