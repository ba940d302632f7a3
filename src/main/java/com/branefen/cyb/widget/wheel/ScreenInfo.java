/*
 * Reads the default display's height in pixels once, at construction, and getHeight returns that
 * stored value.
 */
package com.branefen.cyb.widget.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Description : 屏幕尺寸，时间选择器按屏幕高度设置字号
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getHeight() {
		return height;
	}
}
