/**
 * Stand-in for the Testin crash SDK (not available here): the SDK's state (context, user info) and
 * the device and network information a crash record carries.
 */
package com.testin.agent.base;

import android.content.Context;

import com.testin.agent.entry.d;
import com.testin.agent.entry.h;

public class b {

	private static final b instance = new b();

	private Context context;

	private String userInfo = "";

	public static b b() {
		return instance;
	}

	public void a(Context context) {
		this.context = context;
	}

	public void a(String userInfo) {
		this.userInfo = userInfo;
	}

	/** 设备信息 */
	public d e() {
		return new d(userInfo);
	}

	/** 网络信息 */
	public h c() {
		return new h(context);
	}
}
