package com.branefen.cyb.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口: keeps the running instance and starts the push client.
 */
public class MyApplication extends Application {

	private static MyApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static MyApplication getApplication() {
		return application;
	}

	/**
	 * 初始化推送, may be called again when the network comes back
	 */
	public void initJPush() {
		JPushInterface.init(this);
	}

	/**
	 * 手机注册id, empty until the push client has registered
	 */
	public String getRegisterId() {
		return JPushInterface.getRegistrationID(this);
	}
}
