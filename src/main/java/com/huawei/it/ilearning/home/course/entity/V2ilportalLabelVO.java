/*
 * Groups the filter labels that come with a search result as six lists of V2ISearchSubVO entries,
 * covering department, job, product, general, region and territory. It is reached through
 * V2ISearchListDataEntity.getIlportalLabelVO. No list is created here, so each field stays null
 * until its setter runs. Each getter hands back the stored list itself, so a caller that changes
 * it changes this object's data.
 */
package com.huawei.it.ilearning.home.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2ilportalLabelVO extends BaseRequestEntity implements Serializable {

	/**
	 * Iterating this or any of the other five lists without a null check fails when the response
	 * left it out.
	 */
	private List<V2ISearchSubVO> deptLevelName1List;
	private List<V2ISearchSubVO> jobLevelName1List;
	private List<V2ISearchSubVO> productLevelName1List;
	private List<V2ISearchSubVO> generalLevelName1List;
	private List<V2ISearchSubVO> regionNameList;
	private List<V2ISearchSubVO> territoryLevelName1List;

	public List<V2ISearchSubVO> getDeptLevelName1List() {
		return deptLevelName1List;
	}

	public void setDeptLevelName1List(
			List<V2ISearchSubVO> deptLevelName1List) {
		this.deptLevelName1List = deptLevelName1List;
	}

	public List<V2ISearchSubVO> getJobLevelName1List() {
		return jobLevelName1List;
	}

	public void setJobLevelName1List(
			List<V2ISearchSubVO> jobLevelName1List) {
		this.jobLevelName1List = jobLevelName1List;
	}

	public List<V2ISearchSubVO> getProductLevelName1List() {
		return productLevelName1List;
	}

	public void setProductLevelName1List(
			List<V2ISearchSubVO> productLevelName1List) {
		this.productLevelName1List = productLevelName1List;
	}

	public List<V2ISearchSubVO> getGeneralLevelName1List() {
		return generalLevelName1List;
	}

	public void setGeneralLevelName1List(
			List<V2ISearchSubVO> generalLevelName1List) {
		this.generalLevelName1List = generalLevelName1List;
	}

	public List<V2ISearchSubVO> getRegionNameList() {
		return regionNameList;
	}

	/**
	 * Stores the given list as is, with no copy and no null check.
	 */
	public void setRegionNameList(List<V2ISearchSubVO> regionNameList) {
		this.regionNameList = regionNameList;
	}

	public List<V2ISearchSubVO> getTerritoryLevelName1List() {
		return territoryLevelName1List;
	}

	public void setTerritoryLevelName1List(
			List<V2ISearchSubVO> territoryLevelName1List) {
		this.territoryLevelName1List = territoryLevelName1List;
	}

}
