/*
 * A mutable holder of three strings with plain getters and setters; every field is null until its
 * setter runs, and nothing here checks the values.
 */
package com.oblarel.ydbdevdebug.utility;

/** An app of the user's app list (getapplist). */
public class AppInfo {
	private String appId, appName, iconUrl;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
