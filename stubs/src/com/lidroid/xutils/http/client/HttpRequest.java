/**
 * Stand-in for the xUtils 2 HTTP client (not available here): holds only the request method enum
 * that HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
