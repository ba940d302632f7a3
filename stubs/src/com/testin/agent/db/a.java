/**
 * Stand-in for the Testin crash SDK (not available here): a crash record, set field by field by
 * CustomExceptionHandler and kept as JSON by utils.a.
 */
package com.testin.agent.db;

public class a {

	private String type;
	private String time;
	private String category;
	private String sdkVersion;
	private String device;
	private String memory;
	private String message;
	private String network;
	private String appVersion;
	private String stack;
	private long uptime;
	private String thread;
	private int uploaded;
	private String packageName;

	public void f(String type) {
		this.type = type;
	}

	public void g(String time) {
		this.time = time;
	}

	public void h(String category) {
		this.category = category;
	}

	public void j(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void i(String device) {
		this.device = device;
	}

	public void k(String memory) {
		this.memory = memory;
	}

	public void m(String message) {
		this.message = message;
	}

	public void n(String network) {
		this.network = network;
	}

	public void o(String appVersion) {
		this.appVersion = appVersion;
	}

	public void p(String stack) {
		this.stack = stack;
	}

	public void q(long uptime) {
		this.uptime = uptime;
	}

	public void r(String thread) {
		this.thread = thread;
	}

	public void c(int uploaded) {
		this.uploaded = uploaded;
	}

	public void d(String packageName) {
		this.packageName = packageName;
	}
}
