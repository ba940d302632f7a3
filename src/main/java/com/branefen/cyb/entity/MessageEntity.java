package com.branefen.cyb.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息: type "2" 消息通知 (data holds the menu items as a JSON array), "-1" 异地登录. Only
 * messages carrying the device's own accessKey are handled.
 */
public class MessageEntity {
	private String accessKey;
	private String type;
	private String data;
	private List<MainMenuItem> result;

	public String getAccessKey() {
		return accessKey;
	}

	public String getType() {
		return type;
	}

	public List<MainMenuItem> getResult() {
		return result;
	}

	/**
	 * 将data解析为角标列表
	 */
	public void dataToResult() {
		result = new Gson().fromJson(data, new TypeToken<ArrayList<MainMenuItem>>() {
		}.getType());
	}
}
