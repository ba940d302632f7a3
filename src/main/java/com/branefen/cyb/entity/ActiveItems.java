/*
 * Response wrapper whose result is a list of ActiveItemEntity, added to the fields BaseEntity
 * carries.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class ActiveItems extends BaseEntity {
	private List<ActiveItemEntity> result;

	public List<ActiveItemEntity> getResult() {
		return result;
	}

	public void setResult(List<ActiveItemEntity> result) {
		this.result = result;
	}
}
