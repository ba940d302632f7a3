/*
 * Carries one SpecialReportModel as the payload of a BaseEntity reply, alongside the code and
 * message from the base class.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialReportResultModel extends BaseEntity {

    private SpecialReportModel result;

	public SpecialReportModel getResult() {
		return result;
	}

	public void setResult(SpecialReportModel result) {
		this.result = result;
	}
	
}
