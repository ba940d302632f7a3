/*
 * Bean for one request record, with getters and setters only and no logic between fields. It holds
 * the location as lng/lat strings, a string time beside the long reqTime, expectTime and
 * toShopTime, the customer's name, sex, mobile and plate, and brand and series text. It also holds
 * channel, state, the to-shop flag with a miss reason, a remark, result text, an edit count, and
 * both typeId and reqTypeId. rescuer, reasonIndex and personIndex are preset rather than left at
 * Java defaults.
 */
package com.branefen.cyb.entity;

public class RequestDealDetailResult {
	private String lng;
	private String lat;
	/**
	 * A plain counter that only its setter changes here.
	 */
	private int modifyTimes;
	private String accidentImgUrl;
	private String userName;
	/**
	 * A string kept separately from the long time fields below; nothing here converts between
	 * them.
	 */
	private String time;
	private long id;
	/**
	 * typeId and reqTypeId are separate ints with their own setters, and setting one leaves the
	 * other unchanged.
	 */
	private int typeId;
	private int sex;
	private long reqTime;
	private long expectTime;
	private String brandSeri;
	private int channel;// 渠道

	private String mobile;
	private int state;// 状态
	private int isToShop;// 是否到店
	private String missReason;// 未到店原因
	/**
	 * Starts as the string "-1" rather than null, so reading it before any assignment never
	 * returns null.
	 */
	private String rescuer = "-1";// 救援人员
	/**
	 * Both indexes start at -1, which lies outside any list index, so a value never set cannot be
	 * mistaken for the first entry.
	 */
	private int reasonIndex = -1;
	private int personIndex = -1;
	/**
	 * A long like reqTime and expectTime; it stays 0 until setToShopTime is called.
	 */
	private long toShopTime;//到店时间
	private String plateNumber;

	private String remark;
	private String resultContent;
	private int reqTypeId;

	public int getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(int reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAccidentImgUrl() {
		return accidentImgUrl;
	}

	public void setAccidentImgUrl(String accidentImgUrl) {
		this.accidentImgUrl = accidentImgUrl;
	}

	public String getRescuer() {
		return rescuer;
	}

	public void setRescuer(String rescuer) {
		this.rescuer = rescuer;
	}

	public int getPersonIndex() {
		return personIndex;
	}

	public void setPersonIndex(int personIndex) {
		this.personIndex = personIndex;
	}

	public int getReasonIndex() {
		return reasonIndex;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public long getToShopTime() {
		return toShopTime;
	}

	public void setToShopTime(long toShopTime) {
		this.toShopTime = toShopTime;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setReasonIndex(int reasonIndex) {
		this.reasonIndex = reasonIndex;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	public void setExpectTime(long expectTime) {
		this.expectTime = expectTime;
	}

	public String getBrandSeri() {
		return brandSeri;
	}

	public void setBrandSeri(String brandSeri) {
		this.brandSeri = brandSeri;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsToShop() {
		return isToShop;
	}

	public void setIsToShop(int isToShop) {
		this.isToShop = isToShop;
	}

	public String getMissReason() {
		return missReason;
	}

	public void setMissReason(String missReason) {
		this.missReason = missReason;
	}

	public String getResultContent() {
		return resultContent;
	}

	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getModifyTimes() {
		return modifyTimes;
	}

	public void setModifyTimes(int modifyTimes) {
		this.modifyTimes = modifyTimes;
	}

}
