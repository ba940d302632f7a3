package com.branefen.cyb.ui.serv_chk.model;

/**
 * 验证码对应的记录: orderId is the id of the order or service the code belongs to.
 */
public class CheckCodeModel {
	private long orderId; //订单id

	public long getOrderId() {
		return orderId;
	}
}
