/*
 * Holds the detail fields of one insurance service record, serving as the payload of
 * GetServDetailResultModel. Every field is a plain value set and read through its accessor pair,
 * with no checks or derived values. Price and creation time are held as strings, so any numeric or
 * date handling is left to the caller.
 */
package com.branefen.cyb.ui.serv_chk.model;

public class GetServDetailModel {
	/**
	 * The record's own id, distinct from orderId, which points to the related order.
	 */
	private long id;
	private long orderId;  //订单id
	private String orderNo; //订单号
	private String magicalCode; //验证码
	private String baoxianTaocanName; //保险套餐名称
	private String carBrand; //车型
	/**
	 * Kept as text, so a caller that needs arithmetic must parse it first.
	 */
	private String baoxianPrice; //保险价格
	private String createTime; //创建时间
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getMagicalCode() {
		return magicalCode;
	}
	public void setMagicalCode(String magicalCode) {
		this.magicalCode = magicalCode;
	}
	public String getBaoxianTaocanName() {
		return baoxianTaocanName;
	}
	public void setBaoxianTaocanName(String baoxianTaocanName) {
		this.baoxianTaocanName = baoxianTaocanName;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getBaoxianPrice() {
		return baoxianPrice;
	}
	public void setBaoxianPrice(String baoxianPrice) {
		this.baoxianPrice = baoxianPrice;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
