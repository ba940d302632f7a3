/*
 * Response wrapper whose result is the list of DevRepDeviceEntity devices that may be reported, on
 * top of BaseEntity.
 */
package com.branefen.cyb.entity;

import java.util.List;

/**
 * 可上报设备列表
 */
public class DevRepSupportDevices extends BaseEntity {

	private List<DevRepDeviceEntity> result;

	public List<DevRepDeviceEntity> getResult() {
		return result;
	}

	public void setResult(List<DevRepDeviceEntity> result) {
		this.result = result;
	}

}
