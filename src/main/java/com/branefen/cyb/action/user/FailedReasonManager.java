/*
 * Fetches a list of failure reasons from the server and keeps it in a map shared through one
 * lazily created instance. loadFailedReason replaces the map with an empty one, builds request
 * parameters from the stored account and access key, and sends the request. When the response has
 * a result code of zero, the callback puts the returned list under Common.REASON_RELATE_KEY.
 * getReasons reads that entry, so after a load it returns null until a successful response has
 * arrived.
 */
package com.branefen.cyb.action.user;

import android.annotation.SuppressLint;
import android.content.Context;

import com.branefen.cyb.common.Common;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntityResult;
import com.branefen.cyb.entity.ReasonEntity;
import com.branefen.cyb.entity.ReasonEntityItem;
import com.branefen.cyb.http.HttpRequest;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class FailedReasonManager {
	
	private Map<Integer, List<ReasonEntityItem>> reasonMap;
	private static FailedReasonManager instance;
	
	public static FailedReasonManager getInstance(){
		if(instance == null){
			instance = new FailedReasonManager();
		}
		return instance;
	}

	public Map<Integer, List<ReasonEntityItem>> getReasonMap() {
		return reasonMap;
	}

	public void setReasonMap(Map<Integer, List<ReasonEntityItem>> reasonMap) {
		this.reasonMap = reasonMap;
	}
	
	public void loadFailedReason(Context context){
		// The map is reset before the request is sent, so reasons from an earlier load are gone
		// even if this request fails.
		reasonMap = new HashMap<Integer, List<ReasonEntityItem>>();
    	UserInfo userInfo = ShareConfig.getUserInfo(context);
    	LoginEntityResult loginEntity = ShareConfig.getLoginResult(context);
        RequestParams rp = Params.getFailedReasonParams(userInfo.getAccount(),loginEntity.getAccessKey());
        HttpRequest hr = new HttpRequest();
        hr.request(context, rp, Method.METHOD_FAILED_REASON, ReasonEntity.class, new ResultCallback());
    }
	
	public List<ReasonEntityItem> getReasons(){
		if(reasonMap !=null){
			return this.reasonMap.get(Common.REASON_RELATE_KEY);
		}
		return null;
	}
	
	class ResultCallback implements RequestResultCallBack{

		@Override
		public void onSucess(BaseEntity entity, String responseContent) {
			ReasonEntity re = (ReasonEntity) entity;
    		// Any nonzero code leaves the map empty.
    		if(re.getCode() == 0){
    			reasonMap.put(Common.REASON_RELATE_KEY, re.getResult());
    		}
		}

		@Override
		public void onFailure(int code, String errorMsg) {
		}
		
	}
}
