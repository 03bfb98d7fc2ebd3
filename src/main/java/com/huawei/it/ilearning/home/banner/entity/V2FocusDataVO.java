/*
 * Holds one banner-list response: status, message, server date and total count as strings, with
 * the parsed banner entries in data. It only stores and returns these values, with no checks or
 * conversions.
 */
package com.huawei.it.ilearning.home.banner.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2FocusDataVO extends BaseRequestEntity implements Serializable{
	
	private String totalCount;
	
	private String sysDate;
	
	private String status;
	
	private String msg;
	
	private List<V2FocusEntity> data;

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String mSysDate) {
		sysDate = mSysDate;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String mTotalCount) {
		totalCount = mTotalCount;
	}

	public List<V2FocusEntity> getData() {
		return data;
	}

	public void setData(List<V2FocusEntity> mData) {
		data = mData;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String mMsg) {
		msg = mMsg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String mStatus) {
		status = mStatus;
	}
	
}
