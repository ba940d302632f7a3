package com.branefen.cyb.ui.special.model;

/**
 * One order row of the order list; id is the paging cursor.
 */
public class SpecialOrderListItemModel {
	private long id;
	private String orderNo; // 订单号
	private String plateNumber; // 车牌号
	private String brand; // 车型
	private String getCarTime; // 取车时间
	private String repayCarTime; // 还车时间
	private String merchantMoney; // 收入
	private int state; // 订单状态
	private String stateStr;
	private int getCarId; // 取车报告id
	private int repayCarId; // 还车报告id

	public long getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getBrand() {
		return brand;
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

	public int getState() {
		return state;
	}

	public String getStateStr() {
		return stateStr;
	}

	public int getGetCarId() {
		return getCarId;
	}

	public int getRepayCarId() {
		return repayCarId;
	}

}
