/*
 * Thin wrappers over android.util.Log that turn a null tag or message into the text "null" before
 * logging.
 */
package com.branefen.cyb.common;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}
}
