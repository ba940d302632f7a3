/*
 * One entry in the request list: the customer, the car, the request, expected and to-shop times,
 * the request type and state, plus a position and phone. The address and distance are filled on
 * the client. Most fields have setters, so a screen can adjust an item before passing it on.
 */
package com.branefen.cyb.entity;

import java.io.Serializable;

/**
 * 请求列表条目. Passed between screens in intents, hence Serializable. address and distance (km)
 * are filled on the client.
 */
public class SearchPageItemEntity implements Serializable {
	/**
	 * Kept at 1 so that serialized copies stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String userName;
	private int sex;
	private String brandSeri;// 车型
	private String plateNumber;
	private long reqTime;
	private long expectTime;
	private long toShopTime;
	private int reqTypeId;
	private int state;
	private int isToShop;// 0 到店, 1 未到店
	/**
	 * Latitude and longitude are text, so map code must parse them into numbers; a non-numeric
	 * value fails there, not here.
	 */
	private String lat;
	private String lng;
	private String mobile;
	private String address;
	/**
	 * Starts at 0 until set, so an item whose distance was never computed reads as 0 km.
	 */
	private float distance;

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBrandSeri() {
		return brandSeri;
	}

	public void setBrandSeri(String brandSeri) {
		this.brandSeri = brandSeri;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public long getReqTime() {
		return reqTime;
	}

	public void setReqTime(long reqTime) {
		this.reqTime = reqTime;
	}

	public long getExpectTime() {
		return expectTime;
	}

	public long getToShopTime() {
		return toShopTime;
	}

	public int getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(int reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public int getState() {
		return state;
	}

	public int getIsToShop() {
		return isToShop;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
