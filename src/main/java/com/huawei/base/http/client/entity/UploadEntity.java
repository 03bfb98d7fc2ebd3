/*
 * Lets an upload entity receive a callback for reporting upload progress.
 */
package com.huawei.base.http.client.entity;

import com.huawei.base.http.callback.RequestCallBackHandler;

/**
 * Title:UploadEntity
 * 
 */
public interface UploadEntity {
	public void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
