/**
 * Stand-in for the Testin crash SDK (not available here): the device information of a crash record.
 */
package com.testin.agent.entry;

import android.os.Build;

public class d {

	private final String userInfo;

	public d(String userInfo) {
		this.userInfo = userInfo;
	}

	public Object P() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
				+ " (" + userInfo + ")";
	}
}
