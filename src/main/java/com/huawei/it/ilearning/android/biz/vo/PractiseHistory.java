/*
 * Plain record holding a row id, a type and two string ids for practice entries.
 */
package com.huawei.it.ilearning.android.biz.vo;

public class PractiseHistory {
	public int fid;
	
	//类型
	public int type;
	
	//实训id
	public String courseId;
	
	//实训实例id
	public String practiseID;

}
