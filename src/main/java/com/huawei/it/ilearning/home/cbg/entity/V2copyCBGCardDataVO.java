/*
 * Wraps a V2userCardVO with message, status, system date and total count, through plain getters
 * and setters. All fields stay null until set.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2copyCBGCardDataVO extends BaseRequestEntity implements Serializable{
	private V2userCardVO data;
	private String msg;
	private String status;
	private String sysDate;
	private String totalCount;
	/**
	 * Returns the stored object itself, or null if setData was never called.
	 */
	public V2userCardVO getData() {
		return data;
	}
	public void setData(V2userCardVO mData) {
		this.data = mData;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String mMsg) {
		this.msg = mMsg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String mStatus) {
		this.status = mStatus;
	}
	public String getSysDate() {
		return sysDate;
	}
	public void setSysDate(String mSysDate) {
		this.sysDate = mSysDate;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String mTotalCount) {
		this.totalCount = mTotalCount;
	}
}
