/*
 * Result callback used by HttpRequest. A parsed entity arrives with its raw JSON; a failure
 * arrives as a numeric code and a message.
 */
package com.branefen.cyb.iface;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 请求结果回调接口
 */
public interface RequestResultCallBack {
	public void onSucess(BaseEntity resultObj, String resultJson);

	public void onFailure(int code, String errMsg);
}
