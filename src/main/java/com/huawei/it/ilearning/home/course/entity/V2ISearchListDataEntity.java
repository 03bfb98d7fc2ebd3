/*
 * Holds the data part of a search response: the result items, the filter-label groups, and the
 * total hit and page counts. V2ISearchListEntity exposes it through getData. Each field has a
 * getter and setter that store and return the reference exactly as given, and unset fields stay
 * null.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2ISearchListDataEntity extends BaseRequestEntity implements Serializable {

	private List<V2ilportalResultVO> ilportalResultVOList;
	private V2ilportalLabelVO ilportalLabelVO;
	/**
	 * Kept as text rather than a number, so parse it before using it in arithmetic.
	 */
	private String totalHits;
	private String pageCount;

	public List<V2ilportalResultVO> getIlportalResultVOList() {
		return ilportalResultVOList;
	}

	public void setIlportalResultVOList(
			List<V2ilportalResultVO> ilportalResultVOList) {
		this.ilportalResultVOList = ilportalResultVOList;
	}

	public V2ilportalLabelVO getIlportalLabelVO() {
		return ilportalLabelVO;
	}

	public void setIlportalLabelVO(V2ilportalLabelVO ilportalLabelVO) {
		this.ilportalLabelVO = ilportalLabelVO;
	}

	public String getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(String totalHits) {
		this.totalHits = totalHits;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

}
