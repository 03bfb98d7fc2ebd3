/*
 * Registers the zone-directory request, which sends zoneId, and holds one directory node. Nodes
 * link into a tree through parent_id and the parent reference; the class is Serializable.
 */
package com.huawei.it.ilearning.zone.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2CourseDirEntity extends BaseRequestEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public static String URL_GET_ZONE_DIR = Url.V2_SERVER_URL + "studyZoneService/getZoneDir";
	public static final String[] PARAMS_GET_ZONE_DIR = new String [] {
												/*学习空间ID*/"zoneId"};
		
	static{
		REQUEST_PARAMS_KEY.put(URL_GET_ZONE_DIR, PARAMS_GET_ZONE_DIR);
	}
	public int directory_id;
	public String name;
	public int parent_id;
	public int lever;
	public String type;
	public V2CourseDirEntity parent;
	public int course_id;
	/**
	 * Prints only id, name, parent_id and lever, leaving out the parent object so the chain of
	 * ancestors is not printed.
	 */
	@Override
	public String toString() {
		return "V2CourseDirEntity [directory_id=" + directory_id + ", name="
				+ name + ", parent_id=" + parent_id + ", lever=" + lever + "]";
	}
	
}
