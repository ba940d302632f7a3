package com.branefen.cyb.entity;

/**
 * 下拉选项: text is shown, value is submitted.
 */
public class ActiveItemEntity {
	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

}
