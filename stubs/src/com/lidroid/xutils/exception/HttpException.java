/**
 * Stand-in for the xUtils 2 HTTP client (not available here): a failed request (no connection,
 * or an HTTP status of 300 or more).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
