/**
 * Stand-in for the AMap navigation internals (not available here): thrown by
 * ThreadPoolManager.execute when the pool fails.
 */
package com.autonavi.tbt;

public class ThreadPoolException extends Exception {

	public ThreadPoolException(String msg) {
		super(msg);
	}
}
