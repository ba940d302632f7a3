/*
 * Response wrapper whose result is a list of ReasonEntityItem, which Tools.getReasonList and
 * getReasonListStr filter by type id.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class ReasonEntity extends BaseEntity {

	private List<ReasonEntityItem> result;

	public List<ReasonEntityItem> getResult() {
		return result;
	}

	public void setResult(List<ReasonEntityItem> result) {
		this.result = result;
	}
}
