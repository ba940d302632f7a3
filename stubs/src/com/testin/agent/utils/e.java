/**
 * Stand-in for the Testin crash SDK (not available here): the run-time facts a crash record carries.
 */
package com.testin.agent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class e {

	/** 上传前的准备；无事可做 */
	public static void a(Object o) {
	}

	/** 可用内存(字节) */
	public static Object aF() {
		return Runtime.getRuntime().freeMemory();
	}

	/** 应用版本名 */
	public static String A(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			return "";
		}
	}

	/** 进程运行时长(毫秒) */
	public static long ay() {
		return android.os.SystemClock.uptimeMillis();
	}
}
