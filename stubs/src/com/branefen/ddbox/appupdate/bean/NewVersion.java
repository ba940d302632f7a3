/**
 * Stand-in for the maker's update SDK (not available here): the latest version of an app
 * (AppUpdateBean.newVersion); versionCode is encoded as Tools.getAppCode does (1.0.2.27 -> 100227).
 */
package com.branefen.ddbox.appupdate.bean;

public class NewVersion {

	private int versionCode;

	private String versionName;

	private String versionDesc;

	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
