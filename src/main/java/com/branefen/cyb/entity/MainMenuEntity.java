/*
 * Response wrapper whose result is the list of MainMenuItem entries for the main page, on top of
 * BaseEntity.
 */
package com.branefen.cyb.entity;

import java.util.List;

/**
 * 静态配置主页面
 * 
 */
public class MainMenuEntity extends BaseEntity {
	private List<MainMenuItem> result;

	public List<MainMenuItem> getResult() {
		return result;
	}

	public void setResult(List<MainMenuItem> result) {
		this.result = result;
	}
}
