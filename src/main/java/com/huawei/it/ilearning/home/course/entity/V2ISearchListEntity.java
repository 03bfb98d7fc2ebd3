/*
 * Models a whole search-list response: a status code, message, server date and total count, plus a
 * nested V2ISearchListDataEntity with the results and labels. It also holds the search endpoint
 * URL, which, unlike the other request entities here, is not added to REQUEST_PARAMS_KEY.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 搜索列表的实体类
 */
public class V2ISearchListEntity extends BaseRequestEntity implements Serializable {
	// 搜索列表服务器地址
	public static String V2_ISERCH_URL = Url.V2_SERVER_URL
			+ "imobile/mbSearchService/queryCourseByIsearch";

	/**
	 * An int, so it reads as 0 when the response never sets it.
	 */
	private int status;
	private String msg;
	private String sysDate;
	/**
	 * Also an int defaulting to 0, while the nested data keeps its hit count as a String.
	 */
	private int totalCount;
	private V2ISearchListDataEntity data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public V2ISearchListDataEntity getData() {
		return data;
	}

	public void setData(V2ISearchListDataEntity data) {
		this.data = data;
	}
}
