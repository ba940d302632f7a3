/**
 * Stand-in for the JPush SDK (not available here): init registers the device with the stand-in
 * server (POST <cyb.server>_push/register -> {"code":0,"result":"<registrationId>"}), then a daemon
 * thread polls POST <cyb.server>_push/poll?deviceId=<id> every 500 ms
 * (-> {"code":0,"result":[{"title":"..","extra":"<json text>"}]}) and hands each message to the app
 * on the main thread as JPush does: a broadcast ACTION_MESSAGE_RECEIVED (category and package = the
 * app's package) with EXTRA_EXTRA = extra and EXTRA_MESSAGE = title.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static final long POLL_INTERVAL = 500;

	/** 最近一次 init 的上下文，消息由它广播 */
	private static volatile Context appContext;

	private static volatile String registrationId = "";

	private static Thread pushThread;

	/**
	 * 可重复调用：只启动一个注册+拉取线程
	 */
	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		if (pushThread != null) {
			return;
		}
		pushThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						if (registrationId.length() == 0) {
							registrationId = post("_push/register").getAsString();
						} else {
							for (JsonElement message : post("_push/poll?deviceId="
									+ URLEncoder.encode(registrationId, "UTF-8")).getAsJsonArray()) {
								deliver(message.getAsJsonObject());
							}
						}
					} catch (Exception e) {
						// 服务器不可达：下次再试
					}
					try {
						Thread.sleep(POLL_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "jpush");
		pushThread.setDaemon(true);
		pushThread.start();
	}

	/**
	 * 注册前为空串
	 */
	public static String getRegistrationID(Context context) {
		// The context is ignored and the id is kept only in memory, so it is empty until the
		// polling thread registers; the real SDK keeps the id across restarts.
		return registrationId;
	}

	private static void deliver(JsonObject message) {
		final String title = message.get("title").getAsString();
		final String extra = message.get("extra").getAsString();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Context context = appContext;
				Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
				intent.addCategory(context.getPackageName());
				intent.setPackage(context.getPackageName());
				intent.putExtra(EXTRA_EXTRA, extra);
				// Only the title is sent here, under EXTRA_MESSAGE; the real SDK puts the message
				// content there, with the title and a message id under keys of their own.
				intent.putExtra(EXTRA_MESSAGE, title);
				context.sendBroadcast(intent);
			}
		});
	}

	/** POST with an empty body; returns the reply's "result" */
	private static JsonElement post(String path) throws Exception {
		String server = System.getProperty("cyb.server", "http://127.0.0.1:18631/");
		HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(0);
		conn.getOutputStream().close();
		try {
			JsonObject reply = JsonParser.parseReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
			if (reply.get("code").getAsInt() != 0) {
				throw new IllegalStateException(String.valueOf(reply.get("msg")));
			}
			return reply.get("result");
		} finally {
			conn.disconnect();
		}
	}
}
