/*
 * Read-only income figures as floats: current income, a total sum, and the week and month income.
 */
package com.branefen.cyb.ui.special.model;

/**
 * Income summary.
 */
public class SpecialIncomeMainModel {
	private float income;
	private float sumMoney;
	private float weekIncome;
	private float monthIncome;

	public float getIncome() {
		return income;
	}

	public float getSumMoney() {
		return sumMoney;
	}

	public float getWeekIncome() {
		return weekIncome;
	}

	public float getMonthIncome() {
		return monthIncome;
	}

}
