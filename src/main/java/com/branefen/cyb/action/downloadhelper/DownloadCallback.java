/*
 * Events a download reports: start, byte progress, finished file path and failure message.
 */
package com.branefen.cyb.action.downloadhelper;

public interface DownloadCallback {
	void downloadStart();
	void downloadProgress(String path,long current,long total);
	void downloadSucess(String filePath);
	void downloadFailure(String msg);
}
