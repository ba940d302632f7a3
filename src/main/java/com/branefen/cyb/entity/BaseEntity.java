package com.branefen.cyb.entity;

import java.io.Serializable;

/**
 * Base of every server reply: code 0 is success, msg is the server's message.
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
