package com.branefen.cyb.entity;

/**
 * 设置开关: 1 means on.
 */
public class SettingResultEntity {
	private int shake;// 震动
	private int voice;// 声音
	private int light;// 闪光
	private int notice;// 接收消息

	public int getShake() {
		return shake;
	}

	public int getVoice() {
		return voice;
	}

	public int getLight() {
		return light;
	}

	public int getNotice() {
		return notice;
	}

}
