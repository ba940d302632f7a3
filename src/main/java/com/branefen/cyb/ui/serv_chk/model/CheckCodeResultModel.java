/*
 * Wraps the code-check response, adding a CheckCodeModel payload to the fields BaseEntity
 * supplies.
 */
package com.branefen.cyb.ui.serv_chk.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 验证码验证接口，返回结果
 */
public class CheckCodeResultModel extends BaseEntity {
	private CheckCodeModel result;

	public CheckCodeModel getResult() {
		return result;
	}

	public void setResult(CheckCodeModel result) {
		this.result = result;
	}

}
