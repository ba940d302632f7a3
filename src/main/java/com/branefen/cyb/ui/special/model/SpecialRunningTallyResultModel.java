/*
 * Carries a list of SpecialRunningTallyItemModel entries as the payload of a BaseEntity reply; the
 * list is null until setResult is called.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

import java.util.ArrayList;

public class SpecialRunningTallyResultModel extends BaseEntity {

    private ArrayList<SpecialRunningTallyItemModel> result;

	public ArrayList<SpecialRunningTallyItemModel> getResult() {
		return result;
	}

	public void setResult(ArrayList<SpecialRunningTallyItemModel> result) {
		this.result = result;
	}
	
}
