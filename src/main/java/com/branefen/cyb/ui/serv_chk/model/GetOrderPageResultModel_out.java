/*
 * Wraps the order-page response, carrying a GetOrderPageResultModel payload on top of BaseEntity's
 * fields.
 */
package com.branefen.cyb.ui.serv_chk.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 订单列表，获取当前页订单列表接口，返回结果
 */
public class GetOrderPageResultModel_out extends BaseEntity {
	private GetOrderPageResultModel result;

	public GetOrderPageResultModel getResult() {
		return result;
	}

	public void setResult(GetOrderPageResultModel result) {
		this.result = result;
	}
}
