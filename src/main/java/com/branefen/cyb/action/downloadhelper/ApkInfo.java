/*
 * Holds the details read from an APK file: app name, package, version name, two version numbers
 * and icon. All are filled in through setters, but only the package and version name can be read
 * back here.
 */
package com.branefen.cyb.action.downloadhelper;

import android.graphics.drawable.Drawable;

/**
 * APK文件信息
 */
public class ApkInfo {
	private String appName;
	private String pkgName;
	private String versionName;
	private int versionCodeByVersionName; // 由versionName计算的版本号
	private int versionCodeInt; // 清单中的versionCode
	/**
	 * The Drawable is stored as handed in, with no scaling or conversion here.
	 */
	private Drawable icon;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCodeByVersionName(int versionCodeByVersionName) {
		this.versionCodeByVersionName = versionCodeByVersionName;
	}

	public void setVersionCodeInt(int versionCodeInt) {
		this.versionCodeInt = versionCodeInt;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
