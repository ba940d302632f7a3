/*
 * Carries one SpecialReportModel as the payload of a BaseEntity reply, the same payload type
 * SpecialReportResultModel holds.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

public class SpecialSubmitResultModel extends BaseEntity {

    private SpecialReportModel result;

	public SpecialReportModel getResult() {
		return result;
	}

	public void setResult(SpecialReportModel result) {
		this.result = result;
	}
	
}
