/*
 * Wraps the order-detail response, carrying a GetOrderDetailModel payload on top of BaseEntity's
 * fields.
 */
package com.branefen.cyb.ui.serv_chk.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 订单列表，获取订单详细信息接口(GetOrderDetail)，返回结果
 */
public class GetOrderDetailResultModel extends BaseEntity {
	private GetOrderDetailModel result;

	public GetOrderDetailModel getResult() {
		return result;
	}

	public void setResult(GetOrderDetailModel result) {
		this.result = result;
	}
}
