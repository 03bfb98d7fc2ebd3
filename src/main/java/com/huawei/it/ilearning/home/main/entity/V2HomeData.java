/*
 * Response envelope for the home page: the V2HomeEntity payload in data plus the msg and status
 * strings, each reached through a getter and setter.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2HomeData extends BaseRequestEntity implements Serializable {

	private V2HomeEntity data;
	private String msg;
	private String status;
	
	public V2HomeEntity getData() {
		return data;
	}

	public void setData(V2HomeEntity mData) {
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
