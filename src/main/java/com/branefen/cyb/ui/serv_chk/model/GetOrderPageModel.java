/*
 * Holds one row of the order list as ServBaoyangListAdapter reads it: identifiers, car data,
 * service time range and a numeric status. The static getters return the same values as the
 * constants, so comparing against either gives the same result. The adapter colours and labels
 * rows by these six status values, and it allows cancellation for all but the first two.
 */
package com.branefen.cyb.ui.serv_chk.model;

/**
 * 订单列表，详细内容的实体子
 *  1、目前订单状态corderStatus返回0-5，其中0：未支付，1：服务中，2：已完成，3：已取消，4：已过期，5：待评价；
 */
public class GetOrderPageModel {
	public static final int ORDER_STATUS_TO_BE_PAY = 0;
	public static final int ORDER_STATUS_SERVING = 1;
	public static final int ORDER_STATUS_FINISHED = 2;
	public static final int ORDER_STATUS_CANCEL = 3;
	public static final int ORDER_STATUS_OVERTIME = 4;
	public static final int ORDER_STATUS_UNEVALUATED = 5;
	/**
	 * Copied onto each row, not held once per page.
	 */
	private int totalRows;
	private long id;
	private String carIcon;
	private String carBrand;
	private String cplateNumber;
	/**
	 * Kept as text; the adapter parses it as epoch seconds, so it must hold digits only.
	 */
	private String baoYangTimeFrom;
	private String baoYangTimeTo;
	/**
	 * Expected to be one of the six ORDER_STATUS constants above.
	 */
	private int corderStatus;
	
	
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCarIcon() {
		return carIcon;
	}
	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}
	
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getCplateNumber() {
		return cplateNumber;
	}
	public void setCplateNumber(String cplateNumber) {
		this.cplateNumber = cplateNumber;
	}
	public String getBaoYangTimeFrom() {
		return baoYangTimeFrom;
	}
	public void setBaoYangTimeFrom(String baoYangTimeFrom) {
		this.baoYangTimeFrom = baoYangTimeFrom;
	}
	public String getBaoYangTimeTo() {
		return baoYangTimeTo;
	}
	public void setBaoYangTimeTo(String baoYangTimeTo) {
		this.baoYangTimeTo = baoYangTimeTo;
	}
	public int getCorderStatus() {
		return corderStatus;
	}
	public void setCorderStatus(int corderStatus) {
		this.corderStatus = corderStatus;
	}
	/**
	 * Returns ORDER_STATUS_TO_BE_PAY; the adapter's long-click check calls this and
	 * getOrderStatusServing.
	 */
	public static int getOrderStatusToBePay() {
		return ORDER_STATUS_TO_BE_PAY;
	}
	public static int getOrderStatusServing() {
		return ORDER_STATUS_SERVING;
	}
	public static int getOrderStatusFinished() {
		return ORDER_STATUS_FINISHED;
	}
	public static int getOrderStatusCancel() {
		return ORDER_STATUS_CANCEL;
	}
	public static int getOrderStatusOvertime() {
		return ORDER_STATUS_OVERTIME;
	}
	public static int getOrderStatusUnevaluated() {
		return ORDER_STATUS_UNEVALUATED;
	}
	
}
