/*
 * Callback through which a UI component is told of a network error.
 */
package com.huawei.indoordata;

public abstract interface CommonV {
	public abstract void onNetError();
}
