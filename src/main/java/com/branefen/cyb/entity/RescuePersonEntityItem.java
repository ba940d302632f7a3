/*
 * One rescue worker, by id and name, read-only.
 */
package com.branefen.cyb.entity;

/**
 * 救援人员
 */
public class RescuePersonEntityItem {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
