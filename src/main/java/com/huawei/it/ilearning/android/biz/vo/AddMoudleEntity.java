/*
 * Holds a module name and its integer code as public fields.
 */
package com.huawei.it.ilearning.android.biz.vo;

public class AddMoudleEntity {
	public String moudleName;
	public int moudleCode;
}
