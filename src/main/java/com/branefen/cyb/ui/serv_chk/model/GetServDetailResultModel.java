/*
 * Wraps the service-detail response, carrying a GetServDetailModel payload on top of BaseEntity's
 * fields.
 */
package com.branefen.cyb.ui.serv_chk.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 获取服务详细信息接口，返回结果
 */
public class GetServDetailResultModel extends BaseEntity {
	private GetServDetailModel result;

	public GetServDetailModel getResult() {
		return result;
	}

	public void setResult(GetServDetailModel result) {
		this.result = result;
	}

}
