/*
 * Plain holder of three int values named id_icon, mo_kuai and id_jiantou, with getters, setters
 * and a readable toString; it extends BaseRequestEntity but adds no request behaviour of its own.
 */
package com.huawei.it.ilearning.home.mine.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class V2MineEntity extends BaseRequestEntity {

	private int id_icon;
	private int mo_kuai;
	private int id_jiantou;
	public V2MineEntity(){
	}
	public V2MineEntity(int id_icon,int mo_kuai,int id_jiantou){
		this.id_icon=id_icon;
		this.mo_kuai=mo_kuai;
		this.id_jiantou=id_jiantou;
	}
	/**
	 * The two-argument form leaves id_jiantou at the int default of 0, so a caller cannot tell it
	 * apart from an explicit 0.
	 */
	public V2MineEntity(int id_icon,int mo_kuai){
		this.id_icon=id_icon;
		this.mo_kuai=mo_kuai;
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
		// The label printed is MineEntity, not the class name, so log output will not match a
		// search for V2MineEntity.
		return "MineEntity [id_icon=" + id_icon + ", mo_kuai=" + mo_kuai
				+ ", id_jiantou=" + id_jiantou + "]";
	}
	
}
