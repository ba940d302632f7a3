/*
 * Holds one row of the service list as ServOrderListAdapter shows it: package name, start time and
 * price, plus id and a row count.
 */
package com.branefen.cyb.ui.serv_chk.model;

/**
 * 服务列表，详细内容的实体子
 */
public class GetServPageModel {
	private int totalRows; //行数
	private long id;
	private String baoxianTaocanName; //保险套餐名称
	/**
	 * Parsed by the adapter with Long.valueOf as epoch seconds, so it must hold digits only.
	 */
	private String baoxianTimeFrom; //保险服务起始
	private String baoxianPrice;  //保险价格
	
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
	public String getBaoxianTaocanName() {
		return baoxianTaocanName;
	}
	public void setBaoxianTaocanName(String baoxianTaocanName) {
		this.baoxianTaocanName = baoxianTaocanName;
	}
	public String getBaoxianTimeFrom() {
		return baoxianTimeFrom;
	}
	public void setBaoxianTimeFrom(String baoxianTimeFrom) {
		this.baoxianTimeFrom = baoxianTimeFrom;
	}
	public String getBaoxianPrice() {
		return baoxianPrice;
	}
	public void setBaoxianPrice(String baoxianPrice) {
		this.baoxianPrice = baoxianPrice;
	}
	
}
