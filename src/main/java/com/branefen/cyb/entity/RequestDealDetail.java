/*
 * Response wrapper whose result is a list of RequestDealDetailResult records, added to the fields
 * BaseEntity carries.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class RequestDealDetail extends BaseEntity{
	private List<RequestDealDetailResult> result;

	public List<RequestDealDetailResult> getResult() {
		return result;
	}

	public void setResult(List<RequestDealDetailResult> result) {
		this.result = result;
	}
}
