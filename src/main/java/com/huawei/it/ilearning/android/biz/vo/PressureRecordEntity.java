/*
 * Plain record pairing a row id with a username and an answer, with a toString listing all three.
 */
package com.huawei.it.ilearning.android.biz.vo;

/**
 * 压测记录实体
 */
public class PressureRecordEntity {

	public int fid;
	public String username;
	public String answer;
	
	@Override
	public String toString() {
		return "PressureRecordEntity [fid=" + fid + ", username=" + username + ", answer=" + answer + "]";
	}
	
}
