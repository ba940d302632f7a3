/*
 * One row of the device report list. It has getters only, so nothing here changes a value once the
 * object is filled.
 */
package com.branefen.cyb.entity;

/**
 * 上报记录
 */
public class DReportListItemEntity {
	private long id;
	private String sn;
	private String deviceName;
	private int saleType;
	private String proposesTime;
	private int status;// 1 静止, 2 运动中

	public long getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getSaleType() {
		return saleType;
	}

	public String getProposesTime() {
		return proposesTime;
	}

	public int getStatus() {
		return status;
	}

}
