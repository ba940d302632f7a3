/*
 * Wraps the service-page response, carrying a GetServPageResultModel payload on top of
 * BaseEntity's fields.
 */
package com.branefen.cyb.ui.serv_chk.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 服务列表，获取当前页保单列表接口，返回结果
 */
public class GetServPageResultModel_out extends BaseEntity {
	private GetServPageResultModel result;

	public GetServPageResultModel getResult() {
		return result;
	}

	public void setResult(GetServPageResultModel result) {
		this.result = result;
	}
}
