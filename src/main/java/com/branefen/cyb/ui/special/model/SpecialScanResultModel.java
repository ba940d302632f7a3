/*
 * Carries one SpecialScanModel as the payload of a BaseEntity reply, alongside the code and
 * message from the base class.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialScanResultModel extends BaseEntity {

    private SpecialScanModel result;

	public SpecialScanModel getResult() {
		return result;
	}

	public void setResult(SpecialScanModel result) {
		this.result = result;
	}
	
}
