/*
 * Carries one SpecialIncomeMainModel as the payload of a BaseEntity reply, which
 * SpecialIncomeMainFragment reads after checking the code.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialIncomeMainResultModel extends BaseEntity {

    private SpecialIncomeMainModel result;

	public SpecialIncomeMainModel getResult() {
		return result;
	}

	public void setResult(SpecialIncomeMainModel result) {
		this.result = result;
	}
	
}
