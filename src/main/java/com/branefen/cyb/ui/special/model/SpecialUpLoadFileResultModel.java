package com.branefen.cyb.ui.special.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * Response of the photo upload: result is the URL of the stored file.
 */
public class SpecialUpLoadFileResultModel extends BaseEntity {
	private String result;

	public String getResult() {
		return result;
	}

}
