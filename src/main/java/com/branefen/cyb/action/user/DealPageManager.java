/*
 * Keeps an in-memory cache of deal detail results, shared through one lazily created instance.
 * Callers store a detail after fetching it, read it back by deal id, and drop one entry or the
 * whole cache.
 */
package com.branefen.cyb.action.user;

import com.branefen.cyb.common.Logger;
import com.branefen.cyb.entity.RequestDealDetailResult;

import java.util.HashMap;
import java.util.Map;

public class DealPageManager {

	/**
	 * Keys are String.valueOf(dealId), so 42L is stored under "42"; each method converts the id
	 * the same way.
	 */
	private Map<String, RequestDealDetailResult> dealmap = new HashMap<String, RequestDealDetailResult>();
	private static DealPageManager instance;

	public static DealPageManager getInstance() {
		if (instance == null) {
			instance = new DealPageManager();
		}
		return instance;
	}

	/**
	 * 按单号缓存详情，详情为空时忽略
	 * 
	 * @param dealId
	 * @param detailResult
	 */
	public void addDealDetailToHistory(long dealId, RequestDealDetailResult detailResult) {
		if (detailResult != null) {
			dealmap.put(String.valueOf(dealId), detailResult);
		}
	}

	public void removeDealDetailById(long dealId) {
		if (dealmap.containsKey(String.valueOf(dealId))) {
			Logger.i("removeDealDeatilById", "删除+" + dealId);
			dealmap.remove(String.valueOf(dealId));
		}
	}

	public RequestDealDetailResult getDealDetailHistoryByKey(long dealId) {
		return dealmap.get(String.valueOf(dealId));
	}

	public void clearDealDetailHistory() {
		dealmap.clear();
	}
}
