/**
 * Stand-in for the maker's update SDK (not available here): one app of AppUpdateResult.appList.
 */
package com.branefen.ddbox.appupdate.bean;

public class AppUpdateBean {

	private NewVersion newVersion;

	public NewVersion getNewVersion() {
		return newVersion;
	}
}
