/*
 * Carries one SpecialIncomeCounterModel as the payload of a BaseEntity reply, whose code and
 * message come from the base class.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialIncomeCounterResultModel extends BaseEntity {

    private SpecialIncomeCounterModel result;

	public SpecialIncomeCounterModel getResult() {
		return result;
	}

	public void setResult(SpecialIncomeCounterModel result) {
		this.result = result;
	}
	
}
