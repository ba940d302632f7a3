package com.branefen.cyb.common;

import android.os.Environment;

/**
 * 公共常量
 */
public class Common {

	/**
	 * 服务器地址, ending in '/'. A setting (system property "cyb.server"); the default is this
	 * machine.
	 */
	public static final String SERVER_ADDRESS = System.getProperty("cyb.server", "http://127.0.0.1:18631/");

	// Testin 应用key
	public static final String TESTIN_KEY = "YOUR_TESTIN_KEY";

	// 版本更新类型
	public static final int UPDATE_TYPE = 1;

	// 失败原因缓存key
	public static final int REASON_RELATE_KEY = 1;

	// 存储根目录
	private static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cyb/";

	// 新版本下载目录
	public static final String SDCARD_CACHE_DOWNLOAD_PATH = SDCARD_ROOT_PATH + "download/";

	// 拍照目录
	public static final String SDCARD_CAMERA_PATH = SDCARD_ROOT_PATH + "camera/";
}
