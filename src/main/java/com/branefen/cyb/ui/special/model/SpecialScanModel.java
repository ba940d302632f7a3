/*
 * Read-only result of scanning an order code: car, driver, order number, pick-up mileage, damage
 * options and the ids of the pick-up and return reports.
 */
package com.branefen.cyb.ui.special.model;

import java.util.List;

/**
 * Car, driver and order of a scanned code.
 */
public class SpecialScanModel {
	private String plateNumber;
	private String series;
	private String userName;
	private String mobile;
	private String orderNo;
	/**
	 * Report ids are strings here, while SpecialOrderListItemModel holds the same ids as ints, so
	 * comparing the two needs a conversion.
	 */
	private String getCarId; // 取车报告id
	private String repayCarId; // 还车报告id
	private List<SpecialSunShangModel> appearances;
	private String getCarmileage; // 取车里程

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getSeries() {
		return series;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getGetCarId() {
		return getCarId;
	}

	public String getRepayCarId() {
		return repayCarId;
	}

	public List<SpecialSunShangModel> getAppearances() {
		return appearances;
	}

	public String getGetCarmileage() {
		return getCarmileage;
	}

}
