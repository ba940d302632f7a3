/*
 * Carries a list of SpecialOrderListItemModel entries as the payload of a BaseEntity reply; the
 * list is null until setResult is called.
 */
package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

import java.util.ArrayList;

public class SpecialOrderListResultModel extends BaseEntity {

    private ArrayList<SpecialOrderListItemModel> result;

	public ArrayList<SpecialOrderListItemModel> getResult() {
		return result;
	}

	public void setResult(ArrayList<SpecialOrderListItemModel> result) {
		this.result = result;
	}
	
}
