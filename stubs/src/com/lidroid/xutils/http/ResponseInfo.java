/**
 * Stand-in for the xUtils 2 HTTP client (not available here): the answer handed to
 * RequestCallBack.onSuccess, with the body text in result.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
