/**
 * Stand-in for the maker's update SDK (not available here): the callback of
 * UpdateContants.getAppUpdateList, called on the main thread.
 */
package com.branefen.ddbox.appupdate.iface;

import com.branefen.ddbox.appupdate.bean.AbstractResult;

public interface RequestResultCallBack {

	void onSucess(AbstractResult result);

	void onFailure(int errorCode, String errorMsg);
}
