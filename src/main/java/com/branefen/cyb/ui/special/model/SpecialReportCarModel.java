/*
 * Read-only bundle of an order's car, driver and order number, the pick-up mileage, the list of
 * damage options and the nested report, each returned as stored.
 */
package com.branefen.cyb.ui.special.model;

import java.util.List;

/**
 * Car, driver and report of an order.
 */
public class SpecialReportCarModel {
	private String plateNumber;
	private String series; // 车系
	private String userName;
	private String mobile;
	private String orderNo;
	private String getCarmileage; // 取车里程
	/**
	 * Same option type as SpecialReportModel.getAppearances, so the ids chosen in a report can be
	 * matched against this list.
	 */
	private List<SpecialSunShangModel> appearances;
	private SpecialReportModel report;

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

	public String getGetCarmileage() {
		return getCarmileage;
	}

	public List<SpecialSunShangModel> getAppearances() {
		return appearances;
	}

	public SpecialReportModel getReport() {
		return report;
	}

}
