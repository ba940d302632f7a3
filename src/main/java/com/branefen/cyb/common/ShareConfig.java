/*
 * Keeps the user profile, the login result and several switches in Android SharedPreferences. The
 * profile and login result are stored as Gson JSON text and read back into objects, or as null
 * when nothing was saved. Each of the four notify switches has its own preferences file whose name
 * is also its key, and defaults to true. Other flags and strings share the common_info file. Every
 * write calls commit(), which saves at once before returning.
 */
package com.branefen.cyb.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.entity.LoginEntityResult;
import com.google.gson.Gson;

public class ShareConfig {
	
	/**
	 * Each of these names is used both as the preferences file name and as the key inside it.
	 */
	private static String USER_INFO = "userinfo";
	private static String LOGIN_RESULT = "login_result";
	private static String VIBRATE_OPEN = "vibrate";
	private static String SOUND_OPEN = "sound";
	private static String LIGHT_OPEN = "light";
	private static String EXIT_RECEIVE = "receive";
	//公共配置: 地图打开方式、引导页及其他开关
	private static String COMMON_INFO = "common_info";
	
	//参数变量
	public static String JY_REQUEST_DEAL = "jy_request_deal";		//请求待处理接单
	
	public static void saveUserInfo(Context mContext, UserInfo userInfo) {
		// A null userInfo is ignored, so the profile saved earlier stays in place.
		if (null != userInfo) {
			Gson gson = new Gson();
			String userJson = gson.toJson(userInfo);
			SharedPreferences share = mContext.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
			Editor edit = share.edit();
			edit.putString(USER_INFO, userJson);
			edit.commit();
		}
	}
	
	public static UserInfo getUserInfo(Context mContext) {
		SharedPreferences share = mContext.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
		// The default "" makes a missing entry return null, as an empty one does.
		String json = share.getString(USER_INFO, "");
		if (Tools.isEmpty(json)) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(json, UserInfo.class);
	}
	
	public static void saveLoginResult(Context mContext, LoginEntityResult loginResult) {
		// A null loginResult is ignored, so the result saved earlier stays in place.
		if (null != loginResult) {
			Gson gson = new Gson();
			String userJson = gson.toJson(loginResult);
			SharedPreferences share = mContext.getSharedPreferences(LOGIN_RESULT, Activity.MODE_PRIVATE);
			Editor edit = share.edit();
			edit.putString(LOGIN_RESULT, userJson);
			edit.commit();
		}
	}
	
	public static LoginEntityResult getLoginResult(Context mContext) {
		SharedPreferences share = mContext.getSharedPreferences(LOGIN_RESULT, Activity.MODE_PRIVATE);
		// Returns null when nothing was saved, otherwise Gson rebuilds the LoginEntityResult.
		String json = share.getString(LOGIN_RESULT, "");
		if (Tools.isEmpty(json)) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(json, LoginEntityResult.class);
	}
	
	public static void setVibrateOpen(Context context, boolean vibrate) {
		SharedPreferences share = context.getSharedPreferences(VIBRATE_OPEN, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putBoolean(VIBRATE_OPEN, vibrate);
		edit.commit();
	}
	
	public static boolean getVibrateOpen(Context context) {
		SharedPreferences share = context.getSharedPreferences(VIBRATE_OPEN, Activity.MODE_PRIVATE);
		// Returns true when never set, so vibration is on by default.
		return share.getBoolean(VIBRATE_OPEN, true);
	}
	
	public static void setSoundOpen(Context context, boolean open) {
		SharedPreferences share = context.getSharedPreferences(SOUND_OPEN, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putBoolean(SOUND_OPEN, open);
		edit.commit();
	}
	public static boolean getSoundOpen(Context context) {
		SharedPreferences share = context.getSharedPreferences(SOUND_OPEN, Activity.MODE_PRIVATE);
		// Returns true when never set.
		return share.getBoolean(SOUND_OPEN, true);
	}
	
	public static void setLightOpen(Context context, boolean open) {
		SharedPreferences share = context.getSharedPreferences(LIGHT_OPEN, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putBoolean(LIGHT_OPEN, open);
		edit.commit();
	}
	public static boolean getLightOpen(Context context) {
		SharedPreferences share = context.getSharedPreferences(LIGHT_OPEN, Activity.MODE_PRIVATE);
		// Returns true when never set.
		return share.getBoolean(LIGHT_OPEN, true);
	}
	
	public static void setReceiveOpen(Context context, boolean open) {
		SharedPreferences share = context.getSharedPreferences(EXIT_RECEIVE, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putBoolean(EXIT_RECEIVE, open);
		edit.commit();
	}
	public static boolean getReceiveOpen(Context context) {
		SharedPreferences share = context.getSharedPreferences(EXIT_RECEIVE, Activity.MODE_PRIVATE);
		// Returns true when never set.
		return share.getBoolean(EXIT_RECEIVE, true);
	}
	
	public static void setMapOpenMode(Context context, String mode) {
		SharedPreferences share = context.getSharedPreferences(COMMON_INFO, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		// The mode string is stored as both key and value, so getMapOpenMode(context, m) returns m
		// once set and "" before.
		edit.putString(mode, mode);
		edit.commit();
	}
	public static void setSharePreferencesBoolean(Context context, String key, boolean value) {
		SharedPreferences share = context.getSharedPreferences(COMMON_INFO, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	public static boolean getSharePreferencesBoolean(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences(COMMON_INFO, Activity.MODE_PRIVATE);
		// Defaults to false, unlike the switches above, which default to true.
		return share.getBoolean(key, false);
	}
	public static String getMapOpenMode(Context context, String mode) {
		SharedPreferences share = context.getSharedPreferences(COMMON_INFO, Activity.MODE_PRIVATE);
		return share.getString(mode, "");
	}
	public static void setFirstGuide(Context context, String mode) {
		SharedPreferences share = context.getSharedPreferences(COMMON_INFO, Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		// Uses the same key-equals-value scheme and the same common_info file as setMapOpenMode,
		// so one string passed to both methods names a single entry.
		edit.putString(mode, mode);
		edit.commit();
	}
	public static String getFirstGuide(Context context, String mode) {
		SharedPreferences share = context.getSharedPreferences(COMMON_INFO, Activity.MODE_PRIVATE);
		// Returns "" until setFirstGuide has been called with the same string.
		return share.getString(mode, "");
	}
}
