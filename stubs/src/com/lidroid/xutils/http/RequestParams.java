/**
 * Stand-in for the xUtils 2 HTTP client (not available here): the query parameters of a request
 * (sent in the URL) and its file body parameters (sent as multipart/form-data).
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();

	private Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	/**
	 * 查询参数，toString() 为 [a=1, b=2]
	 */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
