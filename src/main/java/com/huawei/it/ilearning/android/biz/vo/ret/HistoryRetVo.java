/*
 * Wraps a browsing-history reply: a status flag and message, the total count and page count,
 * today's and yesterday's dates, the date group names, the records grouped by date, and a flat
 * list that mixes date rows and record rows. Unlike Entity, the flag here is a String, so success
 * checks compare text.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;
import java.util.List;

/**
 * 浏览历史的返回结果
 */
public class HistoryRetVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 成功, 10009 无网络 */
	private String flag;
	/** 返回信息 */
	private String flagMsg;
	/** 总条数 */
	private int totalCount;
	/** 总页数 */
	private int totalPage;
	/** 今天的日期 */
	private String today;
	/** 昨天的日期 */
	private String yesterday;
	/** 日期分组名 */
	private List<String> names;
	/** 按日期分组的记录 */
	private List<List<HistoryItemVo>> items;
	/** 日期行和记录行 */
	private List<HistoryItemVo> itemVos;

	/**
	 * Compare the flag with equals, for example against "1".
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFlagMsg(String flagMsg) {
		this.flagMsg = flagMsg;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getYesterday() {
		return yesterday;
	}

	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public void setItems(List<List<HistoryItemVo>> items) {
		this.items = items;
	}

	/**
	 * In this flat list, each HistoryItemVo's type says whether the row is a date header or a
	 * record.
	 */
	public List<HistoryItemVo> getItemVos() {
		return itemVos;
	}

	public void setItemVos(List<HistoryItemVo> itemVos) {
		this.itemVos = itemVos;
	}
}
