/*
 * Response wrapper whose result is a list of DevRepActiveItemEntity form fields, added to
 * BaseEntity.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class DevRepActiveItems extends BaseEntity {
	private List<DevRepActiveItemEntity> result;

	public List<DevRepActiveItemEntity> getResult() {
		return result;
	}

	public void setResult(List<DevRepActiveItemEntity> result) {
		this.result = result;
	}
}
