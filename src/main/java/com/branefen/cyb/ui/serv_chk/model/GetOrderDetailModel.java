/*
 * Holds the detail of one maintenance order as read-only values: car and owner data, adviser
 * contact, price, order number, verification code and the list of maintenance items, each item a
 * name and brand pair. The class has no setters and never assigns its fields, so every value comes
 * from however the object is filled.
 */
package com.branefen.cyb.ui.serv_chk.model;

import java.util.ArrayList;

/**
 * Detail of one maintenance order. Times are milliseconds in decimal strings.
 */
public class GetOrderDetailModel {
	private String carBrand; //车型
	private String createTime; //创建时间
	private String buyCarTime; //购车时间
	private int mileage; //里程
	private String plateNumber; //车牌号
	private String counselorName; //顾问
	private String counselorMobile; //顾问电话
	private String baoYangTimeFrom; //保养时间
	private double salesPrice; //价格
	private String orderNo; //订单号
	private String carIcon; //车型图标
	private ArrayList<BaoyangItem> baoynagItems; //保养项目
	private String code; //验证码

	public String getCarBrand() {
		return carBrand;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getBuyCarTime() {
		return buyCarTime;
	}

	public int getMileage() {
		return mileage;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getCounselorName() {
		return counselorName;
	}

	public String getCounselorMobile() {
		return counselorMobile;
	}

	public String getBaoYangTimeFrom() {
		return baoYangTimeFrom;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getCarIcon() {
		return carIcon;
	}

	/**
	 * Returns the stored list itself, so a caller's changes are seen by every other holder of this
	 * model; it is null if the field was never filled.
	 */
	public ArrayList<BaoyangItem> getBaoynagItems() {
		return baoynagItems;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 保养项目: name and brand.
	 */
	public static class BaoyangItem {
		private String name;
		private String brand;

		public String getName() {
			return name;
		}

		public String getBrand() {
			return brand;
		}
	}
}
