/**
 * Stand-in for the Testin crash SDK (not available here): init installs (once) an uncaught-exception
 * handler that hands the crash to CustomExceptionHandler, which keeps the record locally (there is no
 * crash server; see utils.a), then to the handler that was there before.
 */
package com.testin.agent;

import android.content.Context;

import com.testin.agent.base.b;
import com.testin.agent.common.CustomExceptionHandler;

public class TestinAgent {

	/** 最近一次 init 的处理器；异常处理入口只装一次 */
	private static volatile CustomExceptionHandler handler;

	public static synchronized void init(Context context, String appKey) {
		b.b().a(context.getApplicationContext());
		boolean installed = handler != null;
		handler = new CustomExceptionHandler(context.getApplicationContext());
		if (installed) {
			return;
		}
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				handler.a(String.valueOf(ex), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	public static void setUserInfo(String userInfo) {
		b.b().a(userInfo);
	}

	public static void onResume(Context context) {
	}

	public static void onStop(Context context) {
	}
}
