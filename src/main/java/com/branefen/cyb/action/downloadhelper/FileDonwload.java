/*
 * Starts a download on a new DownloadHelper thread that writes to a .temp file in the target
 * folder, and can stop every registered download.
 */
package com.branefen.cyb.action.downloadhelper;

public class FileDonwload {
	
	private DownloadHelper helper;
	
	/**
	 * 下载文件
	 * @param filePath : 下载文件所在路径
	 * @param tagPath ：目标文件存放的目录
	 * @param isRestart : 是否支持断点续传
	 * @param callback ： 回调
	 * @return 下载线程
	 */
	public DownloadHelper download(String filePath,String tagPath,boolean isRestart,DownloadCallback callback){
		
		// tagPath must end with a separator: a URL ending in /app.apk with /cache/ gives
		// /cache/app.apk.temp; the helper strips .temp on success.
		tagPath=tagPath+filePath.substring(filePath.lastIndexOf("/")+1)+".temp";
		
		helper=new DownloadHelper(makeConfig(filePath,tagPath,isRestart,callback));
		helper.start();
		
		return helper;
	}
	
	
	/**
	 * 结束所有下载
	 */
	public void stopAll(){
		DownloadTaskManager taskManager=DownloadTaskManager.getInstance();
		taskManager.stopAll();
	}
	
	private DownloadConfig makeConfig(String filePath,String tagPath,boolean isRestart,DownloadCallback callback){
		DownloadConfig downloadConfig=new DownloadConfig();
		downloadConfig.setDownloadUrl(filePath);
		downloadConfig.setAutoResume(isRestart);
		downloadConfig.setTagPath(tagPath);
		downloadConfig.setCallback(callback);
		downloadConfig.setDownloadIng(true);
		return downloadConfig;
	}
}
