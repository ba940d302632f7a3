/*
 * Carries one SpecialReportCarModel as the payload of a BaseEntity reply, alongside the code and
 * message from the base class.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialReportCarResultModel extends BaseEntity {

    private SpecialReportCarModel result;

	public SpecialReportCarModel getResult() {
		return result;
	}

	public void setResult(SpecialReportCarModel result) {
		this.result = result;
	}
	
}
