/**
 * Stand-in for the Testin crash SDK (not available here): the crash uploader. There is no crash
 * server here, so it always fails (the crash mode is "keep locally" anyway, see utils.d.t).
 */
package com.testin.agent.common;

import org.apache.http.HttpResponse;

import java.io.IOException;

public class c {

	public HttpResponse a(String url, String body, String type, int timeout) throws IOException {
		throw new IOException("no crash server: " + url);
	}
}
