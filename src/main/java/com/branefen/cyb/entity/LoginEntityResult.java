package com.branefen.cyb.entity;

/**
 * 登录结果: the accessKey sent with every later request and the merchant id.
 */
public class LoginEntityResult {
	private String accessKey;
	private String merchantId;

	public String getAccessKey() {
		return accessKey;
	}

	public String getMerchantId() {
		return merchantId;
	}

}
