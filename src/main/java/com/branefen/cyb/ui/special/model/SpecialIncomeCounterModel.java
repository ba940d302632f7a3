/*
 * Holds a daily and a monthly income figure as floats, read by the income calculator screen to
 * fill its two result fields.
 */
package com.branefen.cyb.ui.special.model;

public class SpecialIncomeCounterModel {
	private float dayIncome;
	private float monthIncome;

	public float getDayIncome() {
		return dayIncome;
	}

	public void setDayIncome(float dayIncome) {
		this.dayIncome = dayIncome;
	}

	public float getMonthIncome() {
		return monthIncome;
	}

	public void setMonthIncome(float monthIncome) {
		this.monthIncome = monthIncome;
	}
}
