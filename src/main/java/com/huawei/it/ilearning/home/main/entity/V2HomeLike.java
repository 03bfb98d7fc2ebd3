/*
 * Response for the liked-order course list: msg, status and a list of V2HomeLikeItem in data. The
 * static block registers the list URL in REQUEST_PARAMS_KEY with three parameter names:
 * currentPage, pageSize and random.
 */
package com.huawei.it.ilearning.home.main.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2HomeLike extends BaseRequestEntity implements Serializable {

	public static String URL_HOMELIKE_LIST = Url.V2_SERVER_URL + "course/findCourseListIsLikeOrder";
	public static final String[] PARAMS_HOME_LIST = new String[] {
		"currentPage", "pageSize", "random"
	};
	static {
		REQUEST_PARAMS_KEY.put(URL_HOMELIKE_LIST, PARAMS_HOME_LIST);
	}
	private String msg;
	private String status;
	/**
	 * Items here are the same type that V2HomeNewOnlineAdapter shows.
	 */
	private List<V2HomeLikeItem> data;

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

	public List<V2HomeLikeItem> getData() {
		return data;
	}

	public void setData(List<V2HomeLikeItem> mData) {
		data = mData;
	}

}
