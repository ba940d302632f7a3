/*
 * Response wrapper whose result is one LoginEntityResult, added to the fields BaseEntity carries.
 */
package com.branefen.cyb.entity;

public class LoginEntity extends BaseEntity {

	private LoginEntityResult result;

	public LoginEntityResult getResult() {
		return result;
	}

	public void setResult(LoginEntityResult result) {
		this.result = result;
	}
}
