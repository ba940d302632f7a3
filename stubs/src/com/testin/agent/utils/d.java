/**
 * Stand-in for the Testin crash SDK (not available here): the SDK's settings. With no crash server
 * the crash mode is 1 (keep records locally).
 */
package com.testin.agent.utils;

import android.content.Context;

public class d {

	/** 崩溃数据处理模式：0 实时上传，1 缓存到本地 */
	public static int t(Context context) {
		return 1;
	}

	/** 上传超时(毫秒) */
	public static int w(Context context) {
		return 10 * 1000;
	}

	/** 应用包名 */
	public static String u(Context context) {
		return context.getPackageName();
	}
}
