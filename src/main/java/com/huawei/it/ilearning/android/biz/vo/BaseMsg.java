package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务端返回的公共信息: flag, flagMsg, paging and the items array.
 * 如：{"flag":"1","flagMsg":"","totalCount":6,"totalPage":1,"currentPage":1,"pageSize":10,"items":[{},{}]}
 */
public class BaseMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 返回标志 */
	private int code;
	/** 返回信息 */
	private String message;
	/** 当前页 */
	private int currentPage;
	/** 每页条数 */
	private int pageSize;
	/** 总页数 */
	private int pageTotal;
	/** 是否已加入圈子 */
	public int hasCircle;
	/** The items array is kept as text so that the message can travel in an Intent. */
	private String items;

	public BaseMsg(JSONObject json) {
		code = json.optInt("flag");
		message = json.optString("flagMsg");
		currentPage = json.optInt("currentPage", 1);
		pageSize = json.optInt("pageSize");
		pageTotal = json.optInt("totalPage");
		hasCircle = json.optInt("hasCircle");
		JSONArray arr = json.optJSONArray("items");
		items = arr == null ? null : arr.toString();
	}

	/** The items array, or null when the answer has none. */
	public JSONArray getJsonArr() {
		try {
			return items == null ? null : new JSONArray(items);
		} catch (Exception e) {
			return null;
		}
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	@Override
	public String toString() {
		return "BaseMsg [code=" + code + ", message=" + message + ", currentPage=" + currentPage + ", pageSize="
				+ pageSize + ", pageTotal=" + pageTotal + ", hasCircle=" + hasCircle + "]";
	}
}
