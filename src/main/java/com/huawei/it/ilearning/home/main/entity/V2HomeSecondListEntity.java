/*
 * Response for the mobile icon list: sysDate, totalCount, a list of V2HomeSecondListEntityItem in
 * data, status and msg. The static block registers the icon list URL in REQUEST_PARAMS_KEY with an
 * empty parameter-name array.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/** 
 *
 * 首页图标列表
 * 
 */
public class V2HomeSecondListEntity extends BaseRequestEntity implements
		Serializable {

	/**
	 * Not final, but the map key is the value this field has when the class loads.
	 */
	public static String URL_HOMESECONDLIST = Url.V2_SERVER_URL
			+ "iconService/getMobileIconList";
	public static final String[] GET_CARD_ICON_PARAMS = new String[] {
		// 暂时没有
	};
	static {
		REQUEST_PARAMS_KEY.put(URL_HOMESECONDLIST, GET_CARD_ICON_PARAMS);
		        
	}

	private String sysDate;
	/**
	 * Stored as received, as a string. It is not computed from the size of data.
	 */
	private String totalCount;
	private List<V2HomeSecondListEntityItem> data;
	private String status;
	private String msg;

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

	public List<V2HomeSecondListEntityItem> getData() {
		return data;
	}

	public void setData(List<V2HomeSecondListEntityItem> mData) {
		data = mData;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String mStatus) {
		status = mStatus;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String mMsg) {
		msg = mMsg;
	}
	
	
}
