package com.branefen.cyb.entity;

/**
 * 广告位: type 1 shows content directly, type 2 fetches the detail first. downLoadNative and
 * picLoadCount are local: whether the banner is cached, and the download attempts left.
 */
public class AdsItemEntity {
	private long id;
	private long type;
	private String content;
	private String bannerUrl;
	private boolean downLoadNative;
	private int picLoadCount = 3;// 剩余下载次数

	public AdsItemEntity() {
	}

	public long getId() {
		return id;
	}

	public long getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public boolean getDownLoadNative() {
		return downLoadNative;
	}

	public int getPicLoadCount() {
		return picLoadCount;
	}

	public void setDownLoadNative(boolean downLoadNative) {
		this.downLoadNative = downLoadNative;
	}

	public void setPicLoadCount(int picLoadCount) {
		this.picLoadCount = picLoadCount;
	}

}
