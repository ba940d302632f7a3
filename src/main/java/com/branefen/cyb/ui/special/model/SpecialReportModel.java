/*
 * Read-only inspection report: fuel level, mileage, remark, damage options together with the ids
 * chosen among them, and four photo references.
 */
package com.branefen.cyb.ui.special.model;

import java.util.List;

/**
 * One car inspection report: oil level, mileage, damage and the four photos.
 */
public class SpecialReportModel {
	private float oilLevel; // 油量 1/0.75/0.5/0.25
	private float mileage;
	private String remark;
	private List<SpecialSunShangModel> appearances; // 损伤选项
	/**
	 * Each id in this text refers to an entry in appearances; for example, "1,3" marks the options
	 * whose ids are "1" and "3".
	 */
	private String appearance; // 选中的损伤id, 逗号分隔
	private String beforeImg;
	private String afterImg;
	private String leftImg;
	private String rightImg;

	public float getOilLevel() {
		return oilLevel;
	}

	public float getMileage() {
		return mileage;
	}

	public String getRemark() {
		return remark;
	}

	public List<SpecialSunShangModel> getAppearances() {
		return appearances;
	}

	public String getAppearance() {
		return appearance;
	}

	public String getBeforeImg() {
		return beforeImg;
	}

	public String getAfterImg() {
		return afterImg;
	}

	public String getLeftImg() {
		return leftImg;
	}

	public String getRightImg() {
		return rightImg;
	}

}
