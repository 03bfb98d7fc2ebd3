/*
 * Listener handed a single string when something should be highlighted.
 */
package com.huawei.indoordata;

public abstract interface IHighLightListener {
	public abstract void highlight(String paramString);
}
