package com.branefen.cyb.ui.serv_chk.model;

import java.util.ArrayList;

/**
 * One page of the list: the page number and its rows.
 */
public class GetServPageResultModel {
	private int currentPage; //当前页
	private ArrayList<GetServPageModel> resultSet;

	public int getCurrentPage() {
		return currentPage;
	}

	public ArrayList<GetServPageModel> getResultSet() {
		return resultSet;
	}
}
