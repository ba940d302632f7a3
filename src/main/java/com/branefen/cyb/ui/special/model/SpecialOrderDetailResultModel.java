/*
 * Carries one SpecialOrderDetailModel as the payload of a BaseEntity reply, alongside the code and
 * message from the base class.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialOrderDetailResultModel extends BaseEntity {

    private SpecialOrderDetailModel result;

	public SpecialOrderDetailModel getResult() {
		return result;
	}

	public void setResult(SpecialOrderDetailModel result) {
		this.result = result;
	}
	
}
