/*
 * Card with id, level, name, language, parent id, rank, type, valid flag and its list of zones.
 * Fields are public and also have getters and setters, and both paths read and write the same
 * fields. V2CBGCardRecyclerAdapter binds one of these to each row.
 */
package com.huawei.it.ilearning.home.cbg.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class V2copyCBGCardEntity extends BaseRequestEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String cardid;
	public String cardlevel;
	public String cardname;
	/**
	 * Each element has the type that CBGCardIndicatorAdapter.refreshData accepts.
	 */
	public List<V2copyCBGCardTagListEntity> cardZoneList;
	public String language;
	public String parentid;
	public String rank;
	public String type;
	/**
	 * The flag is kept as raw text; nothing in this class interprets it.
	 */
	public String validflag;
	
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String mCardid) {
		this.cardid = mCardid;
	}
	public String getCardlevel() {
		return cardlevel;
	}
	public void setCardlevel(String mCardlevel) {
		this.cardlevel = mCardlevel;
	}
	public String getCardname() {
		return cardname;
	}
	public void setCardname(String mCardname) {
		this.cardname = mCardname;
	}
	/**
	 * Returns the stored list itself, not a copy, and it may be null.
	 */
	public List<V2copyCBGCardTagListEntity> getCardZoneList() {
		return cardZoneList;
	}
	public void setCardZoneList(List<V2copyCBGCardTagListEntity> mCardZoneList) {
		this.cardZoneList = mCardZoneList;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String mLanguage) {
		this.language = mLanguage;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String mParentid) {
		this.parentid = mParentid;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String mRank) {
		this.rank = mRank;
	}
	/**
	 * A static accessor for the serialization id, which is always 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getType() {
		return type;
	}
	public void setType(String mType) {
		this.type = mType;
	}
	public String getValidflag() {
		return validflag;
	}
	public void setValidflag(String mValidflag) {
		this.validflag = mValidflag;
	}
	
	
}
