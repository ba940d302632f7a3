/*
 * Describes one device that can be reported, under its device type. Every field has a getter and a
 * setter with no checks.
 */
package com.branefen.cyb.entity;

/**
 * 可上报设备: itemIds lists the form items of the device, comma separated.
 */
public class DevRepDeviceEntity {
	private int typeId;
	private String typeName;
	private int deviceId;
	private String deviceName;
	/**
	 * A string such as "3,5,8" names three form items; splitting it is left to the caller.
	 */
	private String itemIds;

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getItemIds() {
		return itemIds;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setItemIds(String itemIds) {
		this.itemIds = itemIds;
	}

}
