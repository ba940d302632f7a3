/**
 * Stand-in for the maker's update SDK (not available here): the answer of the update check, the
 * "result" object of the server's reply, filled by Gson.
 */
package com.branefen.ddbox.appupdate.bean;

import java.util.List;

public class AppUpdateResult extends AbstractResult {

	private List<AppUpdateBean> appList;

	public List<AppUpdateBean> getAppList() {
		return appList;
	}
}
