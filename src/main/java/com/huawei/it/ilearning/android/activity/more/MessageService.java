/*
 * Sends the clear-all-unread request without blocking the caller: clearAllNotReadFlag hands a
 * Runnable to ThreadUtils.execute, which calls BaseService.execWithParams with
 * MessageItem.CLEAR_ALL_NOT_READ_FLAG, the request code, the callback and any extra params.
 * Exceptions are only printed and never passed to the caller.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.Context;

import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

public class MessageService extends BaseService{

	/**
	 * 清除所有未读
	 */
	public static void clearAllNotReadFlag(final Context context, 
			final int requestCode, 
			final EntityCallbackHandlerExtra callback,
			final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BaseService.execWithParams(context, requestCode, MessageItem.CLEAR_ALL_NOT_READ_FLAG, 
							callback, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
