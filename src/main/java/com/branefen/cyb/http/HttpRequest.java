/*
 * Sends form requests to the server through xUtils and turns each reply into a single call on a
 * RequestResultCallBack. One overload posts to the configured server address plus a method name,
 * and maps server codes 100 and 500 to failures. The other overload sends a GET to any full URL
 * and passes every parsed reply to onSucess. Both check the network first, parse the body with
 * Gson into the caller's Type, and log the query and the elapsed time.
 */
package com.branefen.cyb.http;

import android.content.Context;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Common;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;

/**
 * 所有Http请求
 */
public class HttpRequest {

	/**
	 * Each call to request overwrites this with the latest callback.
	 */
	private RequestResultCallBack mCallback;

	/**
	 * Sends a POST to SERVER_ADDRESS + method. With no network, the callback gets -2 at once and
	 * nothing is sent. A transport failure or an unreadable reply gives -1. Server codes 100 and
	 * 500 arrive as failures with localized text.
	 */
	public void request(final Context context,
			final RequestParams param, final String method,
			final Type type, final RequestResultCallBack callback) {
		mCallback = callback;

		if (Tools.checkNetworkEnable(context)) {
			HttpUtils httpUtils = new HttpUtils();

			// The method name is appended to the server address as is, with no separator added.
			final String url = Common.SERVER_ADDRESS + method;
			// Rebuilds a readable query string for the log only. For example, a parameter list
			// that prints as "[a=1, b=2]" loses its brackets and becomes "a=1&b=2".
			Logger.i("请求服务器参数(请求数据) = >",
					url
							+ "?"
							+ param.getQueryStringParams().toString()
									.replaceAll("\\[", "").replaceAll("]", "")
									.replaceAll(", ", "&"));
			// Taken before send, so both callbacks can log the whole round-trip time in
			// milliseconds.
			final long start_time = System.currentTimeMillis();
			// The request runs asynchronously: this method returns at once, and one of the two
			// callbacks below fires later.
			httpUtils.send(HttpMethod.POST, url,
					param, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Logger.i("服务器返回成功 = >", "" + result);

							Gson gson = new Gson();
							BaseEntity baseEntity = null;
							try {
								// type must describe BaseEntity or a subclass, because the result
								// is assigned to a BaseEntity. Gson returns null for an empty
								// body, and a syntax error is caught here, so both end in the null
								// check below.
								baseEntity = gson.fromJson(result, type);
							} catch (JsonParseException e) {
							}
							// An empty body, or one that is not a JSON object, fails like the transport.
							if (baseEntity == null) {
								// Calls this anonymous class's own onFailure, so the caller gets
								// -1, the raw body is logged as the message, and the success
								// timing is skipped.
								onFailure(null, "" + result);
								return;
							}
							if (callback != null) {
								int code = baseEntity.getCode();
								// Only 100 and 500 are turned into failures, and the server's own
								// text is replaced by a local string. Any other code, whatever it
								// means, reaches onSucess, so callers check the entity's code
								// themselves.
								if (code == 100) {
									callback.onFailure(100,
											context.getString(R.string.error_100));
								} else if (code == 500) {
									callback.onFailure(500,
											context.getString(R.string.error_500));
								} else {
									callback.onSucess(baseEntity, result);
								}
							}

							// Logged after the callback returns, so the time includes the caller's
							// handling.
							long end_time = System.currentTimeMillis();
							Logger.i("服务器成功时响应时间 = >",
									String.valueOf(end_time - start_time));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (callback != null) {
								callback.onFailure(-1, "网络异常");
							}
							Logger.i("服务器返回失败 = >", msg);
							long end_time = System.currentTimeMillis();
							Logger.i("服务器失败时响应时间 = >",
									String.valueOf(end_time - start_time));
						}
					});
		} else {
			// The failure is delivered synchronously, before request returns. A caller that shows
			// a loading dialog after calling request may therefore close it before it opens.
			if (callback != null) {
				callback.onFailure(-2, "网络异常");
			}
		}

	}
	
	
	/**
	 * Same flow as the POST overload, but sends a GET to a full URL given by the caller, and keeps
	 * the server code check off.
	 */
	public void request(final Context context,
			final String url,final RequestParams param,
			final Type type, final RequestResultCallBack callback) {
		mCallback = callback;

		if (Tools.checkNetworkEnable(context)) {
			HttpUtils httpUtils = new HttpUtils();
			
			Logger.i("请求服务器参数(请求数据) = >",
					url
							+ "?"
							+ param.getQueryStringParams().toString()
									.replaceAll("\\[", "").replaceAll("]", "")
									.replaceAll(", ", "&"));
			final long start_time = System.currentTimeMillis();
			// For GET, xUtils places the parameters on the URL.
			httpUtils.send(HttpMethod.GET, url,
					param, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Logger.i("服务器返回成功 = >", "" + result);

							Gson gson = new Gson();
							BaseEntity baseEntity = null;
							try {
								baseEntity = gson.fromJson(result, type);
							} catch (JsonParseException e) {
							}
							if (baseEntity == null) {
								onFailure(null, "" + result);
								return;
							}
							if (callback != null) {
								// No code check here, so a server error code inside a valid body
								// still arrives as a success.
								callback.onSucess(baseEntity, result);
							}

							long end_time = System.currentTimeMillis();
							Logger.i("服务器成功时响应时间 = >",
									String.valueOf(end_time - start_time));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (callback != null) {
								callback.onFailure(-1, "网络异常");
							}
							Logger.i("服务器返回失败 = >", msg);
							long end_time = System.currentTimeMillis();
							Logger.i("服务器失败时响应时间 = >",
									String.valueOf(end_time - start_time));
						}
					});
		} else {
			if (callback != null) {
				callback.onFailure(-2, "网络异常");
			}
		}

	}

}
