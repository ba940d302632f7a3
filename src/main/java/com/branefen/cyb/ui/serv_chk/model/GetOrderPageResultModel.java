package com.branefen.cyb.ui.serv_chk.model;

import java.util.ArrayList;

/**
 * One page of the list: the page number and its rows.
 */
public class GetOrderPageResultModel {
	private int currentPage; //当前页
	private ArrayList<GetOrderPageModel> resultSet;

	public int getCurrentPage() {
		return currentPage;
	}

	public ArrayList<GetOrderPageModel> getResultSet() {
		return resultSet;
	}
}
