/*
 * Represents one row of a browsing-history list, which is either a date header or a visited
 * record, told apart by type. A date row needs only type and dateString. A record row carries the
 * id and course type, duration, file sizes, grouping and visit dates, image, title, the content
 * type code, study state, access, author and like count. HistoryRetVo collects these rows both
 * grouped by date and as one flat list.
 */
package com.huawei.it.ilearning.android.biz.vo.ret;

import java.io.Serializable;

/**
 * 浏览历史: 日期行或记录行
 */
public class HistoryItemVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 日期行 */
	public static final int TYPE_DATE = 0;
	/** 记录行 */
	public static final int TYPE_ITEM = 1;

	/** TYPE_DATE 或 TYPE_ITEM */
	private int type;
	/** 所属日期 */
	private String dateString;
	/** ID */
	private String COURSEID;
	/** 课程类型 */
	private String COURSETYPE;
	/** 时长 */
	private String COURSETIME;
	/** 大小(MB) */
	private String FILESIZE;
	/** 大小 */
	private String FILESIZE1;
	/** 分组日期 */
	private String PXDATE;
	/** 行号 */
	private String RN;
	/** 图片ID */
	private String SWIMAGEID;
	/** 标题 */
	private String TITLE;
	/** 浏览日期 */
	private String VISTDATE;
	/** 浏览时间 */
	private String VISTTIME;
	/** 是否昨天 */
	private String YESTERDAY;
	/** 1 课程 2 专题 3/4 视频 16 案例 */
	private String MTYPE;
	/** 学习状态 */
	private int finishState;
	/** 权限, 1 有权限 */
	private int PURVIEW;
	/** 作者 "名字 账号" */
	private String il_author;
	/** 点赞数 */
	private int acclaimNumber;

	/**
	 * type defaults to 0, which equals TYPE_DATE, so a record row must be set to TYPE_ITEM or it
	 * reads as a date header.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * dateString is the grouping date, and either row kind can carry it.
	 */
	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getCOURSEID() {
		return COURSEID;
	}

	public void setCOURSEID(String COURSEID) {
		this.COURSEID = COURSEID;
	}

	public String getCOURSETYPE() {
		return COURSETYPE;
	}

	public void setCOURSETYPE(String COURSETYPE) {
		this.COURSETYPE = COURSETYPE;
	}

	public String getCOURSETIME() {
		return COURSETIME;
	}

	public void setCOURSETIME(String COURSETIME) {
		this.COURSETIME = COURSETIME;
	}

	/**
	 * Two file-size strings are kept side by side, FILESIZE with the MB note and FILESIZE1 without
	 * it; neither one is converted here.
	 */
	public String getFILESIZE() {
		return FILESIZE;
	}

	public void setFILESIZE(String FILESIZE) {
		this.FILESIZE = FILESIZE;
	}

	public String getFILESIZE1() {
		return FILESIZE1;
	}

	public void setFILESIZE1(String FILESIZE1) {
		this.FILESIZE1 = FILESIZE1;
	}

	public String getPXDATE() {
		return PXDATE;
	}

	public void setPXDATE(String PXDATE) {
		this.PXDATE = PXDATE;
	}

	/**
	 * RN is a row number held as a string, so ordering by it needs parsing; as text, "10" sorts
	 * before "9".
	 */
	public String getRN() {
		return RN;
	}

	public void setRN(String RN) {
		this.RN = RN;
	}

	public String getSWIMAGEID() {
		return SWIMAGEID;
	}

	public void setSWIMAGEID(String SWIMAGEID) {
		this.SWIMAGEID = SWIMAGEID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getVISTDATE() {
		return VISTDATE;
	}

	public void setVISTDATE(String VISTDATE) {
		this.VISTDATE = VISTDATE;
	}

	public String getVISTTIME() {
		return VISTTIME;
	}

	public void setVISTTIME(String VISTTIME) {
		this.VISTTIME = VISTTIME;
	}

	/**
	 * YESTERDAY is a string flag rather than a boolean, so it is checked by comparing text.
	 */
	public String getYESTERDAY() {
		return YESTERDAY;
	}

	public void setYESTERDAY(String YESTERDAY) {
		this.YESTERDAY = YESTERDAY;
	}

	/**
	 * MTYPE is a string code, for example "16" for a case, so compare it with equals rather than
	 * ==.
	 */
	public String getMTYPE() {
		return MTYPE;
	}

	public void setMTYPE(String MTYPE) {
		this.MTYPE = MTYPE;
	}

	public int getFinishState() {
		return finishState;
	}

	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}

	/**
	 * PURVIEW is a raw int; the default 0 applies when the reply leaves it out.
	 */
	public int getPURVIEW() {
		return PURVIEW;
	}

	public void setPURVIEW(int PURVIEW) {
		this.PURVIEW = PURVIEW;
	}

	/**
	 * Name and account stay in one string and are not split here.
	 */
	public String getIl_author() {
		return il_author;
	}

	public void setIl_author(String il_author) {
		this.il_author = il_author;
	}

	public int getAcclaimNumber() {
		return acclaimNumber;
	}

	public void setAcclaimNumber(int acclaimNumber) {
		this.acclaimNumber = acclaimNumber;
	}
}
