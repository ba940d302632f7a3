/*
 * One failure reason: its id, the type it belongs to and the text to show.
 */
package com.branefen.cyb.entity;

/**
 * 失败原因
 */
public class ReasonEntityItem {
	private long id;
	private int typeId;
	private String content;

	public long getId() {
		return id;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getContent() {
		return content;
	}

}
