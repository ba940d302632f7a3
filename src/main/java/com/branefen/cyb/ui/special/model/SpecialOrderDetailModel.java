/*
 * Read-only detail of one special-car order: car, store, driver, pick-up and return times, income,
 * state text, a photo reference, and the store's position and address.
 */
package com.branefen.cyb.ui.special.model;

/**
 * Detail of one order; lat/lng locate the store.
 */
public class SpecialOrderDetailModel {
	private String plateNumber;
	private String brand;
	private int leaseTime; // 是否短租
	private String orderNo;
	private String merchantUserName; // 门店名称
	private String merchantPhone;
	private String userName; // 司机
	private String mobile;
	private String getCarTime;
	private String repayCarTime;
	/**
	 * Income is kept as a string, so any arithmetic on it needs parsing first.
	 */
	private String merchantMoney; // 收入
	private String stateStr; // 车辆状态
	private String identifyingPhoto;
	/**
	 * Latitude and longitude are strings here, while SpecialOrderDetailMapActivity reads LAT and
	 * LNG as double extras, so a caller must parse them before starting that screen.
	 */
	private String lat;
	private String lng;
	private String merchantAddress;

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getBrand() {
		return brand;
	}

	public int getLeaseTime() {
		return leaseTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getMerchantUserName() {
		return merchantUserName;
	}

	public String getMerchantPhone() {
		return merchantPhone;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getGetCarTime() {
		return getCarTime;
	}

	public String getRepayCarTime() {
		return repayCarTime;
	}

	public String getMerchantMoney() {
		return merchantMoney;
	}

	public String getStateStr() {
		return stateStr;
	}

	public String getIdentifyingPhoto() {
		return identifyingPhoto;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getMerchantAddress() {
		return merchantAddress;
	}

}
