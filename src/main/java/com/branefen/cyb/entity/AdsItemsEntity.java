/*
 * Response wrapper whose result is a list of AdsItemEntity, added to the fields BaseEntity
 * carries.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class AdsItemsEntity extends BaseEntity {

	private List<AdsItemEntity> result;

	public List<AdsItemEntity> getResult() {
		return result;
	}

	public void setResult(List<AdsItemEntity> result) {
		this.result = result;
	}
}
