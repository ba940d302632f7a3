package com.branefen.cyb.ui.special.model;

/**
 * 损伤选项: id "1".."4" and its label.
 */
public class SpecialSunShangModel {
	private String id;
	private String option;

	public String getId() {
		return id;
	}

	public String getOption() {
		return option;
	}

}
