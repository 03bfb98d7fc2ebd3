/*
 * Holds a splash-screen advertisement's id, title, attachment id and URL, its start, end and
 * current times as longs, and a version number. An instance is built either empty or from a
 * Parcel.
 */
package com.huawei.it.university.coursesbooking.entity;

import android.os.Parcel;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 闪屏广告基础信息
 */
public class PublicizePageEntity extends BaseRequestEntity implements Serializable
{
	private static final long serialVersionUID = -2099117568510061615L;
	
	public int il_guideId;
	public String il_guideTitle;
	public String il_attachmentId;
	public String il_attachmentUrl;
	public long il_startDate;
	public long il_endDate;
	public long il_curDate;
	public int il_version;

	public PublicizePageEntity(){}
	
	/**
	 * Reads an int, three strings, three longs and then an int. The Parcel must have been written
	 * in exactly this order, or values land in the wrong fields.
	 */
	public PublicizePageEntity(Parcel source){
		il_guideId = source.readInt();
		il_guideTitle = source.readString();
		il_attachmentId = source.readString();
		il_attachmentUrl = source.readString();
		il_startDate = source.readLong();
		il_endDate = source.readLong();
		il_curDate = source.readLong();
		il_version = source.readInt();
	}

}
