package com.branefen.cyb.core;

import com.branefen.cyb.common.Common;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A call to the stand-in server as another client (another phone of the merchant) makes it.
 */
final class CoreHttp {

	private CoreHttp() {
	}

	/** POSTs the method with the name/value pairs in the query string and returns the reply. */
	static JsonObject post(String method, String... params) {
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(Common.SERVER_ADDRESS + method + query).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().close();
			try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
