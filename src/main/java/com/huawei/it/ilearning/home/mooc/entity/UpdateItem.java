/*
 * A serializable holder for one entry of the version-check reply: a version string, the app id it
 * belongs to, and an integer forceUpdate value, with plain getters and setters.
 */
package com.huawei.it.ilearning.home.mooc.entity;

import java.io.Serializable;

public class UpdateItem implements Serializable{
	
	private String version;
	
	private String appId;
	
	private int forceUpdate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	
}
