package com.branefen.cyb.entity;

/**
 * 主菜单角标: typeId and num (badge count) come from the server; resId, name and enable are
 * set locally for the grid.
 */
public class MainMenuItem {
	private int typeId;
	private int num;
	private int resId;
	private String name;
	private boolean enable;

	public int getTypeId() {
		return typeId;
	}

	public int getNum() {
		return num;
	}

	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
