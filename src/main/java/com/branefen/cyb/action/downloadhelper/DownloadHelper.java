/*
 * Downloads one URL on its own thread into the config's target path. It reports start, progress,
 * success and failure through a Handler, so the DownloadCallback runs on the thread that built the
 * helper. run registers the helper with DownloadTaskManager, streams the body in 102400-byte
 * chunks, then unregisters it. On success the .temp suffix is removed from the file name and the
 * new path goes to the callback. Connection resets and truncated streams restart the whole
 * download up to three times.
 */
package com.branefen.cyb.action.downloadhelper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.branefen.cyb.common.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class DownloadHelper extends Thread{

	@SuppressLint("HandlerLeak")
	Handler handler;

	private final int LENGTH = 102400;
	private final String tag="DownloadHelper";
	private final DownloadConfig mConfig;
	private final DownloadCallback mCallback;
	private final DownloadTaskManager taskManager;
	/**
	 * volatile because stopIt may be called from another thread while the read loop checks it
	 * between chunks.
	 */
	private volatile boolean mRuning=true;
	// 连接中断时最多重新下载的次数
	private int retries=3;

	/**
	 * Written by the download thread and read only when the progress message is handled, so a
	 * queued message shows the latest values, not those at send time.
	 */
	private long currentP,totalP;
	
	@SuppressLint("HandlerLeak")
	public DownloadHelper(DownloadConfig config) {

		// Handler() with no Looper binds to the constructing thread's Looper, so the helper must
		// be built on a Looper thread such as the main thread. Codes: 1 start, 2 progress, 0
		// success with rename, -1 failure.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (mCallback != null) {
					switch (msg.what) {
					case 1:
						mCallback.downloadStart();
						break;
					case 2:
						mCallback.downloadProgress(mConfig.getTagPath(), currentP, totalP);
						break;
					case 0:
						renameFile();
						break;
					case -1:
						mCallback.downloadFailure("下载失败");
						break;
					default:
						break;
					}
				}
			}
		};
		
		mConfig = config;
		mCallback = mConfig.getCallback();
		
		mRuning=mConfig.isDownloadIng();
		//获取添加下载任务管理 
		taskManager = DownloadTaskManager.getInstance();
	}

	@Override
	public void run() {
		super.run();
		onPreExecute();
		doInBackground();
		onPostExecute();
	}
	
	public void stopIt(){
		mConfig.setDownloadIng(false);
		mRuning=mConfig.isDownloadIng();
	}

	protected Boolean doInBackground() {
		return downloadContinue();
	}
	
	protected void onPreExecute() {
		taskManager.addTask(this);
	}

	private boolean downloadContinue() {
		URL downUrl = null;
		HttpURLConnection http = null;
		InputStream inStream = null;
		RandomAccessFile threadfile = null;
		// seek stays 0, so the Range header asks for the whole body and the file is truncated to
		// empty before writing.
		long seek = 0;
		// 只确保目标文件存在，下载始终从头开始
		seekTo(mConfig.getTagPath());
		Logger.i(tag, "断点续传跳过字节:" + seek);
		try {
			downUrl = new URL(mConfig.getDownloadUrl());
			http = (HttpURLConnection) downUrl.openConnection();
			http.setConnectTimeout(10000);
			http.setRequestProperty("Accept-Encoding", "musixmatch");
			http.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer", downUrl.toString());
			http.setRequestProperty("Charset", "UTF-8");
			// 设置断点续传
			http.setRequestProperty("Range", "bytes=" + seek + "-");
			http.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			http.setRequestProperty("Connection", "Keep-Alive");
			// 设置读取总长度
			long totalLength = http.getContentLength() + seek;
			http.connect();

			inStream = http.getInputStream();
			byte[] buffer = new byte[LENGTH];
			int offset = 0;
			int callbackLength = 0;
			threadfile = new RandomAccessFile(mConfig.getTagPath(), "rwd");
			threadfile.seek(seek);
			threadfile.setLength(seek);
			
			startDownload();
			
			// Loop ends at end of stream or when stopIt clears mRuning; a stopped or empty
			// download reports failure below.
			while (mRuning && (offset = inStream.read(buffer, 0, LENGTH)) != -1) {
					threadfile.write(buffer, 0, offset);
					callbackLength += offset;
					onProgressUpdate(callbackLength + seek, totalLength);
			}
			
			threadfile.close();
			inStream.close();
			http.disconnect();
			
			if (mRuning&&callbackLength!=0) {
				downloadSucess();
				return true;
			}
			downloadFailure();
			return false;
		} catch (Exception e) {
			try {
				if (threadfile != null)
					threadfile.close();

				if (inStream != null)
					inStream.close();

				if (http != null)
					http.disconnect();
				
			} catch (IOException e1) {
				e1.printStackTrace();
				downloadFailure();
			}
			
			Logger.i(tag, ""+mConfig.getDownloadUrl()+"  "+e.toString());
			
			//断点续传  
			if ((e.toString().contains("unexpected end of stream")
					||e.toString().contains("recvfrom failed: ECONNRESET (Connection reset by peer)")) && retries-- > 0) {
				downloadContinue();
			}else {
				downloadFailure();
			}
			return false;
		}
		
	}

	protected void onProgressUpdate(Long... values) {
		currentP=values[0];
		totalP = values[1];
		handler.sendEmptyMessage(2);
	}

    private void startDownload(){
    	handler.sendEmptyMessage(1);
    }
    
    private void downloadFailure(){
    	handler.sendEmptyMessage(-1);
    }
    
    private void downloadSucess(){
    	handler.sendEmptyMessage(0);
    }
    
    /**
     * replace strips every .temp occurrence: /cache/app.apk.temp becomes /cache/app.apk. Runs on
     * the handler's thread.
     */
    private void renameFile(){
		File tempFile = new File(mConfig.getTagPath());
		String path = mConfig.getTagPath().replace(".temp", "");
		File newFile = new File(path);
		tempFile.renameTo(newFile);
		mCallback.downloadSucess(path);
    }
	
	protected void onPostExecute() {
		taskManager.removeTask(this);
	}

	
	/**
	 * Creates the parent folder and an empty file if needed. Returns the file length if it exists,
	 * 0 if just created, or -1 for a folder or a failed creation. path must contain a slash.
	 */
	private long seekTo(String path){
		long seek=-1;
		
		File dir=new File(path.substring(0, path.lastIndexOf("/")));
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		File tagFile = new File(path);
			try {
				if (tagFile.exists() && tagFile.isFile()) {
					seek = tagFile.length();
				} else if (!tagFile.exists()) {
					tagFile.createNewFile();
					seek = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return seek;
	}
}
