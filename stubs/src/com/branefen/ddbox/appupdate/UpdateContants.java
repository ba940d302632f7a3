/**
 * Stand-in for the maker's update SDK (not available here): asks the server for the latest version
 * of the app and hands the answer, parsed into AppUpdateResult, to the callback on the main thread.
 */
package com.branefen.ddbox.appupdate;

import com.branefen.ddbox.appupdate.bean.AppUpdateResult;
import com.branefen.ddbox.appupdate.iface.RequestResultCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

public class UpdateContants {

	// Wire format: POST <cyb.server><params "method"> with every params entry in the query string ->
	// {"code":0,"msg":"..","result":{"appList":[{"newVersion":{"versionCode":100227,"versionName":"1.0.2.27","versionDesc":"..","downloadUrl":".."}}]}}
	// (a code other than 0 goes to onFailure(code, msg)).

	private static UpdateContants instance;

	public static synchronized UpdateContants getInstance() {
		if (instance == null) {
			instance = new UpdateContants();
		}
		return instance;
	}

	/**
	 * 无需初始化：服务器地址取自 cyb.server，getAppUpdateList 不依赖此调用
	 */
	public void initSdk(int type, boolean flag) {
	}

	public void getAppUpdateList(Map<String, String> params, final RequestResultCallBack callBack) {
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
		String url = System.getProperty("cyb.server", "http://127.0.0.1:18631/") + params.get("method");
		new HttpUtils().send(HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Reply reply;
				try {
					reply = new Gson().fromJson(responseInfo.result, Reply.class);
				} catch (RuntimeException e) {
					callBack.onFailure(-1, String.valueOf(e));
					return;
				}
				if (reply == null || reply.code != 0) {
					callBack.onFailure(reply == null ? -1 : reply.code, reply == null ? null : reply.msg);
				} else {
					callBack.onSucess(reply.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure(-1, msg);
			}
		});
	}

	private static class Reply {
		int code;
		String msg;
		AppUpdateResult result;
	}
}
