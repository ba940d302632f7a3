/*
 * Gathers unrelated static helpers for an Android client: string length checks, network state,
 * date formatting and parsing, colored HTML snippets, a logout request, APK archive inspection,
 * keyboard, dialog and toast handling, reason-list filtering, dp/px conversion, file creation, an
 * emoji scan and a double-click guard. The methods are mostly independent: checkStrLenRight builds
 * on isEmpty, getApkInfo on getAppCode, and containsEmoji on isEmojiCharacter. isFastDoubleClick
 * keeps the only mutable state, a static timestamp.
 */
package com.branefen.cyb.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.branefen.cyb.R;
import com.branefen.cyb.action.downloadhelper.ApkInfo;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.ReasonEntityItem;
import com.branefen.cyb.http.HttpRequest;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Tools {

	/**
	 * Judgment whether empty
	 */
	public static boolean isEmpty(String str) {
		// Null and "" both count as empty, but a string of spaces does not; testing "" first is
		// harmless for null because equals(null) returns false.
		if ("".equals(str) || str == null) {
			return true;
		}
		return false;
	}

	/**
	 * str len is right？
	 *
	 * @return true: length is within [num, maxLength], otherwise false
	 */
	public static boolean checkStrLenRight(String str, int num, int maxLength) {
		// Both bounds are inclusive and counted in UTF-16 chars, and null or "" always fails even
		// when num is 0: "abc" passes with num 2 and maxLength 3, while "abcd" fails.
		if (!isEmpty(str) && str.length() <= maxLength && str.length() >= num)
			return true;
		return false;
	}

	/**
	 * Whether the network is available
	 */
	public static boolean checkNetworkEnable(Context context) {
		ConnectivityManager cm;
		boolean flag = false;
		try {
			// A null context or service throws NullPointerException, which the catch turns into
			// false, as does having no active network.
			cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				flag = info.isAvailable();
			}
		} catch (NullPointerException e) {
		}

		return flag;
	}

	/**
	 * Formatting time
	 *
	 * @param time Need to format the time
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(long time, String str) {
		// The caller supplies the pattern, which uses the default locale and time zone; an invalid
		// pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(str);
		return sdf.format(new Date(time));
	}

	/**
	 * 将描述和内容拼成灰色文字的HTML
	 */
	public static String getItemHtml(String str, String name) {
		// Both parts are inserted unescaped, so any markup inside str or name stays live HTML.
		return "<html><head><body><font color=\"#666666\">" + str + "</font>" + "<font color=\"#666666\">" + name
				+ "</font>" + "</body></head></html>";
	}

	public static String getItemHtmlRedText(String str, String name) {
		// Same layout as getItemHtml, but both parts are red.
		return "<html><head><body><font color=\"#e65d5d\">" + str + "</font>" + "<font color=\"#e65d5d\">" + name
				+ "</font>" + "</body></head></html>";
	}

	/**
	 * Switch the time (yyyy-MM-dd HH:mm) to Time(long) results
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimeByDateString(String date) {
		long currentTime = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Parsing uses the default time zone; an unparseable string prints its stack trace and
			// returns 0, which callers cannot tell apart from the epoch.
			currentTime = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	/**
	 * Application exits
	 */
	public static void exitApp(Context context, String accountId, String accessKey, String deviceToken) {
		RequestParams params = Params.exitAppParams(accountId, accessKey, deviceToken);
		HttpRequest request = new HttpRequest();
		// Sends the exit parameters under the exit method id and expects a BaseEntity reply; this
		// method reads no result.
		request.request(context, params, Method.METHOD_EXIT_APP, BaseEntity.class, null);
	}

	@SuppressLint("DefaultLocale")
	public static int getAppCode(String vk) {// 1.0.2.26 -> 100226
		if (!isEmpty(vk)) {
			// Turning dots into dashes lets both separators split the same way.
			String[] nList = vk.replace(".", "-").split("-");
			// Fewer than four parts returns 0, and parts after the fourth are ignored; a
			// non-numeric part makes Integer.valueOf throw NumberFormatException.
			if (nList.length >= 4) {// 确认是标准格式
				String versionCodeStr = String.format("%1$d%2$d%3$02d%4$02d",
						Integer.valueOf(nList[0]), Integer.valueOf(nList[1]),
						Integer.valueOf(nList[2]), Integer.valueOf(nList[3]));
				System.out.println(versionCodeStr);
				return Integer.valueOf(versionCodeStr);
			}
		}
		return 0;
	}

	public static ApkInfo getApkInfo(String vPath, Context context) {
		PackageManager pm = context.getPackageManager();
		// Reads the archive at vPath without installing it; a null result means it could not be
		// parsed, and the method then returns null.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(vPath,
				PackageManager.GET_ACTIVITIES);

		if (null != pkgInfo) {
			ApkInfo appInfo = new ApkInfo();

			ApplicationInfo newInfo = pkgInfo.applicationInfo;
			// Pointing both source paths at the archive lets the label and icon lookups below load
			// resources from it.
			newInfo.sourceDir = vPath;
			newInfo.publicSourceDir = vPath;
			appInfo.setAppName(pm.getApplicationLabel(newInfo).toString());
			appInfo.setPkgName(newInfo.packageName);
			appInfo.setVersionName(pkgInfo.versionName);
			// Two codes are kept: one derived from versionName through getAppCode, and the
			// manifest versionCode.
			appInfo.setVersionCodeByVersionName(getAppCode(pkgInfo.versionName));
			appInfo.setVersionCodeInt(pkgInfo.versionCode);
			appInfo.setIcon(newInfo.loadIcon(pm));
			return appInfo;
		}

		return null;
	}

	public static void hideKeyBoard(Context context, EditText editText) {
		InputMethodManager inputMethodManager = // 隐藏软键盘
				(InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void setDialogAnim(Activity activity, Dialog dialog) {
		/*
		 * 利用getWindowManager()方法获取屏幕宽高 使用LayoutParams设置显示的属性
		 */
		Display d = activity.getWindowManager().getDefaultDisplay();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog spans the display width, wraps its height, is pinned to the bottom and uses
		// animstyle for its window animations.
		p.width = d.getWidth();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.animstyle);
	}

	public static void show(final Activity activity, final String str) {
		// The thread is judged only by its name: a thread named main, in any case, shows the toast
		// directly, and any other thread posts it to the activity's UI thread.
		if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
			Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void show(final Activity activity, final String str,
			final int lenght) {
		if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
			// lenght goes straight to Toast as the duration, normally Toast.LENGTH_SHORT or
			// Toast.LENGTH_LONG.
			Toast.makeText(activity, str, lenght).show();
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, str, lenght).show();
				}
			});
		}
	}

	public static List<String> getReasonListStr(
			List<ReasonEntityItem> reasonList, int typeId) {
		// A null input returns null, but no matches return an empty list, so callers must handle
		// both.
		if (reasonList == null)
			return null;
		List<String> realReasonList = new ArrayList<String>();
		for (ReasonEntityItem item : reasonList) {
			if (typeId == item.getTypeId()) {
				realReasonList.add(item.getContent());
			}
		}
		return realReasonList;
	}

	public static List<ReasonEntityItem> getReasonList(
			List<ReasonEntityItem> reasonList, int typeId) {
		if (reasonList == null)
			return null;
		List<ReasonEntityItem> realReasonList = new ArrayList<ReasonEntityItem>();
		for (ReasonEntityItem item : reasonList) {
			// Same filter as getReasonListStr, keeping input order, but the result holds the item
			// objects themselves rather than their content strings.
			if (typeId == item.getTypeId()) {
				realReasonList.add(item);
			}
		}
		return realReasonList;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative results to the nearest integer: 3dp at
		// density 1.5 gives 4.5 + 0.5, which casts to 5.
		return (int) (dpValue * scale + 0.5f);
	}


	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding as dip2px: 100px at density 3 gives 33.33 + 0.5, which casts to
		// 33.
		return (int) (pxValue / scale + 0.5f);
	}

	public static String saveToHtmlFile(Context context, String path, String functionUrl) {
		// The name is fixed, so every call rewrites the same detailCache.html under path.
		String fileName = path + "/detailCache.html";
		FileOutputStream fos = null;
		try {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			File file = new File(fileName);
			if (!file.exists()) {
				// If the directory could not be made, createNewFile throws IOException and the
				// method returns null.
				file.createNewFile();
			}
			byte[] buf = fileName.getBytes("utf-8");
			String toPath = new String(buf, "utf-8");

			fos = new FileOutputStream(file, false);
			// The content is written in the platform default charset, and append is false, so
			// earlier content is replaced.
			fos.write(functionUrl.getBytes());
			// Returns the file path on success and null after an IOException; the finally block
			// closes the stream on both paths.
			return toPath;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	// 检测是否有emoji表情
	public static boolean containsEmoji(String source) {
		// A null source throws NullPointerException, and an empty one returns false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			// Chars are checked one at a time, so a supplementary character is seen as its two
			// surrogate halves.
			char codePoint = source.charAt(i);

			if (isEmojiCharacter(codePoint)) {
				// 判断到了这里表明，确认有表情字符
				return true;
			}
		}
		return false;
	}

	private static boolean isEmojiCharacter(char codePoint) {
		// True for any char outside the listed ranges, such as control chars other than tab,
		// newline and carriage return, 0xFFFE, 0xFFFF, and the surrogate halves 0xD800–0xDFFF that
		// encode every supplementary character, including most emoji.
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	public static String getRandomFilePath() {
		String filePath;
		File imageFileFolder = new File(Common.SDCARD_CAMERA_PATH);
		if (!imageFileFolder.exists()) { // 如果目录不存在，则创建一个目录
			imageFileFolder.mkdirs();
		}
		// SDCARD_CAMERA_PATH is joined to the name with no separator added; the name uses the
		// current millisecond, so two calls in the same millisecond return the same path.
		filePath = Common.SDCARD_CAMERA_PATH + System.currentTimeMillis() + ".JPEG";
		File imagefile = new File(filePath);
		if (!imagefile.exists()) {
			try {
				imagefile.createNewFile();
			} catch (IOException e) {
				// A failed create is only printed, and the path is returned anyway.
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * Shared by every caller in the process, so a click on one screen counts against the next
	 * click anywhere.
	 */
	private static long lastTime;

	public static boolean isFastDoubleClick() {//防止快速双击
		long time = System.currentTimeMillis();
		long timeD = time - lastTime;
		// Only accepted clicks move lastTime: with clicks at 0, 400 and 800 ms, the second is
		// rejected and the third accepted because 800 > 500; a negative gap is accepted and resets
		// lastTime.
		if (timeD >= 0 && timeD <= 500) {
			return true;
		} else {
			lastTime = time;
			return false;
		}
	}
}
