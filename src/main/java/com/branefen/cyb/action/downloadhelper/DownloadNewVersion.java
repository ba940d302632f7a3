/*
 * Downloads this app's update package and opens the system installer for it, relaying download
 * events to the one callback passed to update. A package cached under the app's package name is
 * reused when its version matches and deleted otherwise. isDowloading blocks a second download
 * while one runs; success or failure clears it. Installer launches add NEW_TASK, so the stored
 * context need not be an Activity.
 */
package com.branefen.cyb.action.downloadhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branefen.cyb.common.Common;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadNewVersion implements DownloadCallback {

	private static DownloadNewVersion instance;

	private List<DownloadCallback> callBackList = new ArrayList<DownloadCallback>();

	private boolean isDowloading = false;

	private Context mContext;

	private long total, current;

	private DownloadCallback callback;

	public DownloadNewVersion(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the first context; later calls return the same instance whatever context they pass.
	 */
	public static DownloadNewVersion getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadNewVersion(context);
		}
		return instance;
	}

	public void addDownloadCallback(DownloadCallback callback) {
		if (callback != null) {
			if (!callBackList.contains(callback)) {
				callBackList.add(callback);
			}
		}
	}

	public void removeDonwloadCallback(DownloadCallback callback) {
		if (callback != null) {
			if (callBackList.contains(callback)) {
				callBackList.remove(callback);
			}
		}
	}

	public void update(String url, int newVersionCode, DownloadCallback callback) {
		if (!isDowloading) {
			this.callback = callback;

			String localPath = Common.SDCARD_CACHE_DOWNLOAD_PATH
					+ mContext.getPackageName() + ".apk";

			File file = new File(localPath);
			if (file != null && file.exists()) {
				// 获取本地安装包
				ApkInfo apkInfo = Tools.getApkInfo(localPath, mContext);
				int apkCode = Tools.getAppCode(apkInfo.getVersionName());
				// Same version already on disk: the installer opens at once and the callback
				// receives no events.
				if (apkCode == newVersionCode) {
					startUpdateTip(file);
					return;
				} else {
					file.delete();
				}
			}

			Logger.i("DownloadNewVersion", "开始下载:" + url);

			// Set before the thread starts, so update calls made in the meantime are skipped
			// entirely and keep the earlier callback.
			isDowloading = true;
			FileDonwload fileDonwload = new FileDonwload();
			fileDonwload.download(url, Common.SDCARD_CACHE_DOWNLOAD_PATH, true,
					this);
		}
	}

	@Override
	public void downloadFailure(String msg) {
		isDowloading = false;

		Logger.i("DownloadNewVersion", "更新包下载失败");

		callback.downloadFailure(msg);

	}

	@Override
	public void downloadSucess(String filePath) {
		isDowloading = false;

		// Acts only when the last progress event showed a nonzero total equal to bytes received,
		// and the path still ends in .temp and parses as an APK; then it is renamed to the package
		// name plus .apk.
		if (total != 0 && current != 0 && total == current) {
			if (filePath.endsWith(".temp")) {
				ApkInfo apkInfo = Tools.getApkInfo(filePath, mContext);
				if (apkInfo != null) {

					Logger.i("DownloadNewVersion", "更新包下载完成");

					File oldfile = new File(filePath);

					File newfile = new File(
							Common.SDCARD_CACHE_DOWNLOAD_PATH
									+ apkInfo.getPkgName() + ".apk");

					oldfile.renameTo(newfile);

					startUpdateTip(newfile);

					callback.downloadSucess(newfile.getPath());
				}
			}
		}
	}

	private void startUpdateTip(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void downloadStart() {
		isDowloading = true;

		Logger.i("DownloadNewVersion", "更新包下载开始");

		callback.downloadStart();
	}

	@Override
	public void downloadProgress(String path, long current, long total) {
		isDowloading = true;
		this.total = total;
		this.current = current;

		Logger.i("DownloadNewVersion", "更新包下载进度" + (100 * current / total)
				+ "%");

		callback.downloadProgress(path, current, total);
	}

}
