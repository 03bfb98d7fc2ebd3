/*
 * Requests the announcement list by POSTing to V2HomeAnnouncementEntity.GET_ANNOUNCEMENT_LIST
 * through the inherited getHttpDataByPost helper. The context, request code, callback and varargs
 * parameters pass through unchanged. The URL is read on each call, so it follows the current value
 * of that non-final static field.
 */
package com.huawei.it.ilearning.home.announcement.service;

import android.content.Context;

import com.huawei.it.ilearning.home.announcement.entity.V2HomeAnnouncementEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class AnnouncementService extends V2BaseService {
	
	public static void announcementList(Context context, int requestCode, StringCallbackListener callback, Object... params) {
		String urlFullPath = V2HomeAnnouncementEntity.GET_ANNOUNCEMENT_LIST;
		getHttpDataByPost(context, requestCode, urlFullPath, callback, params);
	}
}
