/*
 * Logs the title, alert text and custom extra of each JPush notification broadcast. It does
 * nothing else.
 */
package com.branefen.cyb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.branefen.cyb.common.Logger;

/**
 * 通知接收器
 */
public class JPushNotificationReceiver extends BroadcastReceiver {
	/**
	 * 唯一标识
	 */
	private String tag = "JPushNotificationReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras bundle is expected to be present; getString is called on it directly.
		Bundle bundle = intent.getExtras();
		String title = bundle
				.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

		Logger.i(tag, "title1 " + title);
		String notiMsg = bundle.getString(JPushInterface.EXTRA_ALERT);
		Logger.i(tag, "content " + notiMsg);
		// 自定义内容的key-value
		String customized = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Logger.i(tag, "message " + customized);
	}

}
