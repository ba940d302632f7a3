/**
 * Stand-in for the Testin crash SDK (not available here): keeps crash records locally, one JSON
 * line each, in the app's files folder (testin_crash.log); there is no crash server.
 */
package com.testin.agent.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a {

	public static final String CRASH_FILE = "testin_crash.log";

	/** 保存一条崩溃记录 */
	public static synchronized void a(Context context, com.testin.agent.db.a crashAnnal) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CRASH_FILE), true);
			out.write((c(crashAnnal) + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.i("TestAgent", "crash record not kept: " + e);
		}
	}

	/** 崩溃记录转 JSON */
	public static String c(com.testin.agent.db.a crashAnnal) {
		return new Gson().toJson(crashAnnal);
	}

	/** 当前线程名 */
	public static Object ax() {
		return Thread.currentThread().getName();
	}
}
