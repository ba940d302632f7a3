/*
 * Response wrapper whose result is a list of RescuePersonEntityItem, added to the fields
 * BaseEntity carries.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class RescuePersonEntity extends BaseEntity {

	private List<RescuePersonEntityItem> result;

	public List<RescuePersonEntityItem> getResult() {
		return result;
	}

	public void setResult(List<RescuePersonEntityItem> result) {
		this.result = result;
	}
}
