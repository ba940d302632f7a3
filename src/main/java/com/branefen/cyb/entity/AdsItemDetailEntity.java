/*
 * Response wrapper whose result is a single AdsItemEntity, on top of BaseEntity.
 */
package com.branefen.cyb.entity;

public class AdsItemDetailEntity extends BaseEntity {
	private AdsItemEntity result;

	public AdsItemEntity getResult() {
		return result;
	}

	public void setResult(AdsItemEntity result) {
		this.result = result;
	}
}
