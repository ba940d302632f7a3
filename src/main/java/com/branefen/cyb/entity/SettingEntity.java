/*
 * Response wrapper whose result is one SettingResultEntity with settings details, added to
 * BaseEntity.
 */
package com.branefen.cyb.entity;

/**
 * 设置详细
 * 
 */
public class SettingEntity extends BaseEntity {

	private SettingResultEntity result;

	public SettingResultEntity getResult() {
		return result;
	}

	public void setResult(SettingResultEntity result) {
		this.result = result;
	}
}
