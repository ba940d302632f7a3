/*
 * Singleton that drives the app-update UI. It first shows a prompt dialog built from an
 * AppUpdateBean. On confirmation it downloads into the shared cache folder with itself as the
 * DownloadCallback and shows a progress dialog fed by those callbacks. Success opens the system
 * installer on the finished file; failure dismisses the progress dialog, notifies the click
 * callback and shows the message in a toast. mContext and clickCallback are replaced on every
 * showUpdateDialog call, and isDownloading makes a repeat call during a download show only a new
 * progress dialog.
 */
package com.branefen.cyb.action.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.cyb.R;
import com.branefen.cyb.action.downloadhelper.DownloadCallback;
import com.branefen.cyb.action.downloadhelper.FileDonwload;
import com.branefen.cyb.common.Common;
import com.branefen.cyb.iface.UpdateClickCallback;
import com.branefen.ddbox.appupdate.bean.AppUpdateBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateManager implements DownloadCallback {

	private static UpdateManager instance;

	private List<DownloadCallback> callbackList = new ArrayList<DownloadCallback>();

	private Context mContext;

	private Dialog dialog = null;

	private Dialog progressDialog = null;

	private TextView progressText;
	private ProgressBar progressBar;
	
	/**
	 * Set true at the moment the user confirms, before any network event, and cleared by success
	 * or failure.
	 */
	private boolean isDownloading = false;
	
	private boolean isDownloadSucess = false;
	
	private UpdateClickCallback clickCallback;
	
	public boolean getIsDownloading() {
		return isDownloading;
	}

	public boolean getIsDownloadSucess(){
		return isDownloadSucess;
	}
	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void showUpdateDialog(Context context,
								 final AppUpdateBean bean, final boolean processDialogCancelable,final UpdateClickCallback clickCallback) {
		this.mContext = context;
		this.clickCallback = clickCallback;

		if (isDownloading) {
			showProgressDialog(processDialogCancelable);
		} else {
			dialog = new Dialog(context, R.style.CustomDialog);

			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.update_dialog_layout,
					null);

			TextView msg = (TextView) view.findViewById(R.id.message);

			// 立即更新
			view.findViewById(R.id.btn_update).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View arg0) {

							dialog.dismiss();
							
							// Set before the download thread exists, so reopening the dialog
							// during connection setup goes straight to the progress view.
							isDownloading = true;
							
							showProgressDialog(processDialogCancelable);
							
							// Started from this click handler on the main thread, so the helper's
							// Handler delivers callbacks there and they may update the dialog
							// views.
							FileDonwload fileDonwload = new FileDonwload();
							fileDonwload.download(bean.getNewVersion().getDownloadUrl(),
									Common.SDCARD_CACHE_DOWNLOAD_PATH,false, UpdateManager.this);
							clickCallback.ok();
						}
					});

			// 取消
			view.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View arg0) {
							dialog.dismiss();
							
							clickCallback.cancel();
						}
					});

			msg.setText(bean.getNewVersion().getVersionDesc());
			dialog.setContentView(view);
			dialog.setCancelable(processDialogCancelable);
			dialog.show();
		}
	}

	
	public void removeUpdateCallback(DownloadCallback callback) {
		if (callback != null) {
			callbackList.remove(callback);
		}
	}

	public void addUpdateCallback(DownloadCallback callback) {
		if (callback != null) {
			callbackList.add(callback);
		}
	}

	public void downloadFailure(String msg) {
		isDownloading = false;
		
		isDownloadSucess = false;
		
		// Dismisses the progress dialog most recently built by showProgressDialog.
		progressDialog.dismiss();
		
		if (clickCallback != null) {
			clickCallback.downloadFailed();
		}
		
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void downloadSucess(String filePath) {
		isDownloading = false;
		isDownloadSucess = true;
		
		setUpInstall(filePath);
		
		progressDialog.dismiss();
		
	}

	private void setUpInstall(String filePath) {
		// ACTION_VIEW with the APK MIME type hands the file to the package installer; no NEW_TASK
		// flag is added, so mContext must be able to start activities on its own, such as an
		// Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	public void downloadStart() {
		isDownloading = true;
		isDownloadSucess = false;
	}

	public void downloadProgress(String path, long current, long total) {
		isDownloading = true;
		isDownloadSucess = false;
		// Multiplied as long before dividing: current 300000 of total 1200000 gives
		// 30000000/1200000 = 25.
		int percent = (int) (100 * current / total);
		progressText.setText(percent + "%");
		progressBar.setProgress(percent);
	}

	public void showProgressDialog(boolean processDialogCancelable) {
		// Each call inflates a fresh dialog and repoints progressText and progressBar at its
		// views, so progress goes to the newest one.
		progressDialog = new Dialog(mContext, R.style.CustomDialog);

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater
				.inflate(R.layout.download_progress_dialog, null);
		progressText = (TextView) view.findViewById(R.id.progressText);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		progressDialog.setContentView(view);
		progressDialog.setCancelable(processDialogCancelable);
		progressDialog.show();

	}

}
