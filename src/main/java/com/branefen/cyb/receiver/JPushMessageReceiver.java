/*
 * Handles JPush custom messages. A message is dropped unless receiving is switched on or the main
 * menu exists, its extra JSON parses, a login is stored and the message's accessKey equals the
 * stored one. Type 2 posts a local notification, styled by the user's vibrate, sound and light
 * settings, and then hands the entity to MessageManager. Type -1 passes the message text to
 * MessageManager as a logout notice.
 */
package com.branefen.cyb.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.MessageManager;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.LoginEntityResult;
import com.branefen.cyb.entity.MessageEntity;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.welcome.Launcher;
import com.google.gson.Gson;

/**
 * 透传消息接收器
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	private String tag = "JPushMessageReceiver";
	/**
	 * Fetched again on every broadcast; it is not kept between receives.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i(tag, "收到消息");
		// While MainMenuActivity.instance is set, messages are handled even when the user has
		// switched receiving off.
		if (ShareConfig.getReceiveOpen(context) || MainMenuActivity.instance!=null) {// 是否接收消息
			Bundle bundle = intent.getExtras();
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// The JSON payload comes from the extra field, and the plain message text is used as
			// the title.
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Logger.i(tag, "title = " + title);
			Logger.i(tag, "content = " + message);

			if (Tools.isEmpty(message))
				return;

			Gson gson = new Gson();
			MessageEntity messageEntity = gson.fromJson(message,
					MessageEntity.class);
			LoginEntityResult loginEntityResult = ShareConfig
					.getLoginResult(context);
			// Without a stored login, no accessKey can be compared, so every message is dropped.
			if (loginEntityResult==null) {
				return;
			}

			// The accessKey must match the stored one, so messages meant for another login session
			// are ignored.
			if (messageEntity != null
					&& !Tools.isEmpty(messageEntity.getAccessKey())
					&& messageEntity.getAccessKey().equals(
							loginEntityResult.getAccessKey())) {
				// The type is parsed as a decimal integer. Only 2 and -1 cause an action; other
				// values are ignored.
				if (Integer.parseInt(messageEntity.getType()) == 2) { // 推送消息通知
					Notification notification = new Notification(
							R.drawable.notife_icon,
							context.getString(R.string.t_notification_title),
							System.currentTimeMillis()); // 1.创建一个Notification对象

					// Tapping the notification removes it.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					if (ShareConfig.getVibrateOpen(context)) {// 是否震动
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
					if (ShareConfig.getSoundOpen(context)) { // 是否有声音
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
					if (ShareConfig.getLightOpen(context)) {// 是否闪烁
						// Green light, on for 300 ms and off for 1000 ms.
						notification.ledARGB = Color.GREEN;
						notification.ledOnMS = 300;
						notification.ledOffMS = 1000;
						notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					}
					Intent msgIntent = null;

					// If the main menu exists, it is brought forward and the activities above it
					// are closed. Otherwise the app starts from Launcher, which needs NEW_TASK
					// because a receiver context is not an activity.
					if (MainMenuActivity.instance != null) {
						msgIntent = new Intent(context,
								MainMenuActivity.class);
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						msgIntent = new Intent(context, Launcher.class);
						msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					PendingIntent appIntent = PendingIntent.getActivity(
							context, 0, msgIntent, 0); // 2.创建一个PendingIntent，并设置好点击Notification后显示的Activity界面
					notification.contentIntent = appIntent;
					RemoteViews remoteViews = new RemoteViews(
							context.getPackageName(),
							R.layout.notification_view);// 3.对Notification进行常规设置，包括统计更新、标题等
					remoteViews.setTextViewText(R.id.title, "车云宝:" + title);
					notification.contentView = remoteViews;
					// Every notification uses id 0, so a new one replaces the previous one instead
					// of stacking.
					notificationManager.notify(0, notification); // 4.发出Notification通知
					// Runs before the entity is passed to MessageManager.
					messageEntity.dataToResult();
					MessageManager.getInstance().newMessageReceive(
							messageEntity);

				} else if (Integer.parseInt(messageEntity.getType()) == -1) {// 异地登录
					// The message text, read into title above, becomes the logout notice.
					MessageManager.getInstance().loginOutMessage(title);
				}
			}
		}
	}
}
