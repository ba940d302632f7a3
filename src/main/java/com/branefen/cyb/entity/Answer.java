/*
 * Mutable holder with public fields: an int id, a code string and a value.
 */
package com.branefen.cyb.entity;

public class Answer {
	public String mValue;
	public int mId;
	public String mCode;

	/**
	 * Leaves every field at its default: 0 for the id and null for both strings.
	 */
	public Answer() {
	}

	public Answer(int id, String code) {
		mId = id;
		mCode = code;
	}

}
