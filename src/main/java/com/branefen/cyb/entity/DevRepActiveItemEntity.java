/*
 * Bean for one field of a report form, with getters and setters for its id, code, display name,
 * input type, an ajax URL, an options string, a hint and an array of child fields, so one field
 * can contain others. The public static strings name the type values (input, select, radio,
 * textarea) and the codes a field can carry, such as serial number, brand, series, plate number
 * and mobile. No logic is shown here; other code reads these values.
 */
package com.branefen.cyb.entity;

public class DevRepActiveItemEntity {
	private int id;
	private String code;
	private String name;
	private String type;
	private String ajaxUrl;
	private String options;
	/**
	 * Each child has this same type, so fields can nest to any depth; the array stays null until
	 * setChildren is called.
	 */
	private DevRepActiveItemEntity children[];
	private String hint;

	/**
	 * These statics are not final, so any code can reassign them; comparisons against them see the
	 * current value.
	 */
	public static String FORM_TYPE_INPUT = "input";
	public static String FORM_TYPE_SELECT = "select";
	public static String FORM_TYPE_RADIO = "radio";
	public static String FORM_TYPE_TEXTAREA = "textarea";

	// brandId: 品牌/车系下拉框
	public static String REPORT_ITEMS_CODE_SN = "sn";
	public static String REPORT_ITEMS_CODE_CHECKCODE = "checkCode";
	public static String REPORT_ITEMS_CODE_BRANDID = "brandId";
	public static String REPORT_ITEMS_CODE_SERIESID = "seriesId";
	public static String REPORT_ITEMS_CODE_DISPLACEID = "displaceId";
	public static String REPORT_ITEMS_CODE_CHASSISCODE = "chassiscode";
	public static String REPORT_ITEMS_CODE_PLATENUMBER = "plateNumber";
	public static String REPORT_ITEMS_CODE_INITMILEAGE = "initMileage";
	public static String REPORT_ITEMS_CODE_USERNAME = "userName";
	public static String REPORT_ITEMS_CODE_MOBILE = "mobile";
	public static String REPORT_ITEMS_CODE_SEX = "sex";
	public static String REPORT_ITEMS_CODE_BUYTIME = "buyTime";
	public static String REPORT_ITEMS_CODE_REMARK = "remark";

	public static String REPORT_ITEMS_CODE_ASSURANCECOMPANY = "assuranceCompany";
	public static String REPORT_ITEMS_CODE_POLICYNUMBER = "policyNumber";
	public static String REPORT_ITEMS_CODE_SALETYPE = "saleType";
	public static int REPORT_ITEMS_ID_BRANDID_SERIESID = 3;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAjaxUrl() {
		return ajaxUrl;
	}

	public void setAjaxUrl(String ajaxUrl) {
		this.ajaxUrl = ajaxUrl;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public DevRepActiveItemEntity[] getChildren() {
		return children;
	}

	public void setChildren(DevRepActiveItemEntity[] children) {
		this.children = children;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

}
