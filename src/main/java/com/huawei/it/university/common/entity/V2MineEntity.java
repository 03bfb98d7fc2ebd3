/*
 * Carries three int values, set through either constructor or the setters; toString prints them
 * for logging under the label MineEntity.
 */
package com.huawei.it.university.common.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2MineEntity extends BaseRequestEntity {
	private int id_icon;
	private int mo_kuai;
	private int id_jiantou;

	public V2MineEntity() {
		super();
	}

	public V2MineEntity(int id_icon, int mo_kuai, int id_jiantou) {
		super();
		this.id_icon = id_icon;
		this.mo_kuai = mo_kuai;
		this.id_jiantou = id_jiantou;
	}
	
	/**
	 * With only two values, id_jiantou keeps the int default 0, which cannot be told apart from an
	 * explicit 0.
	 */
	public V2MineEntity(int id_icon, int mo_kuai) {
		super();
		this.id_icon = id_icon;
		this.mo_kuai = mo_kuai;
	}

	public int getId_icon() {
		return id_icon;
	}

	public void setId_icon(int id_icon) {
		this.id_icon = id_icon;
	}

	public int getMo_kuai() {
		return mo_kuai;
	}

	public void setMo_kuai(int mo_kuai) {
		this.mo_kuai = mo_kuai;
	}

	public int getId_jiantou() {
		return id_jiantou;
	}

	public void setId_jiantou(int id_jiantou) {
		this.id_jiantou = id_jiantou;
	}

	@Override
	public String toString() {
		return "MineEntity [id_icon=" + id_icon + ", mo_kuai=" + mo_kuai
				+ ", id_jiantou=" + id_jiantou + "]";
	}

}
