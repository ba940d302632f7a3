/*
 * Response wrapper whose result is a list of SearchPageItemEntity rows for a search page, on top
 * of BaseEntity.
 */
package com.branefen.cyb.entity;

import java.util.List;

public class SearchPageEntity extends BaseEntity {

	private List<SearchPageItemEntity> result;

	public List<SearchPageItemEntity> getResult() {
		return result;
	}

	public void setResult(List<SearchPageItemEntity> result) {
		this.result = result;
	}
}
