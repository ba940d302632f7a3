/*
 * Holds one running tally entry: an id, a day amount, a deal type and an income date kept as text.
 */
package com.branefen.cyb.ui.special.model;

public class SpecialRunningTallyItemModel {
	/**
	 * Codes for dealType; the setter accepts any int, so checking a value against these codes
	 * falls to whoever reads it.
	 */
	public static int DEAL_TYPE_WITHDRAW = 0;
	public static int DEAL_TYPE_INCOME = 1;
	
	private long id;
	private float dayMoney;
	private int dealType;
	private String dateIncome;

	public String getDateIncome() {
		return dateIncome;
	}

	public void setDateIncome(String dateIncome) {
		this.dateIncome = dateIncome;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}

	public float getDayMoney() {
		return dayMoney;
	}

	public void setDayMoney(float dayMoney) {
		this.dayMoney = dayMoney;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
