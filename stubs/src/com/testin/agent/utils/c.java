/**
 * Stand-in for the Testin crash SDK (not available here): network state and the crash server's
 * address (there is none; records are kept locally, see d.t).
 */
package com.testin.agent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class c {

	/** 网络是否可用 */
	public static boolean n(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 上传地址 */
	public static String e(String path) {
		return "http://127.0.0.1" + path;
	}
}
