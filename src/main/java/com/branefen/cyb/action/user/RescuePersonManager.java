/*
 * Loads rescue person lists from the server by type id and caches them in a map shared through one
 * lazily created instance. loadRescuePerson builds parameters from the stored account, the type id
 * and the access key, then sends the request with a callback that remembers the type id. When the
 * response has a result code of zero, the callback stores the returned list under that id.
 * getPersonByTypeId returns the cached list for one type, or null when no map exists or the type
 * has no entry.
 */
package com.branefen.cyb.action.user;

import android.annotation.SuppressLint;
import android.content.Context;

import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntityResult;
import com.branefen.cyb.entity.RescuePersonEntity;
import com.branefen.cyb.entity.RescuePersonEntityItem;
import com.branefen.cyb.http.HttpRequest;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class RescuePersonManager {
	
	private Map<Integer, List<RescuePersonEntityItem>> personMap;
	private static RescuePersonManager instance;
	
	public static RescuePersonManager getInstance(){
		if(instance == null){
			instance = new RescuePersonManager();
		}
		return instance;
	}

	public Map<Integer, List<RescuePersonEntityItem>> getPersonMap() {
		return personMap;
	}

	public void setPersonMap(Map<Integer, List<RescuePersonEntityItem>> personMap) {
		this.personMap = personMap;
	}
	
	public void loadRescuePerson(Context mContext, int typeId){
		// A new empty map replaces the old one on every load, so lists cached for all other type
		// ids are dropped too, not only the one being reloaded.
		personMap = new HashMap<Integer, List<RescuePersonEntityItem>>();
    	UserInfo userInfo = ShareConfig.getUserInfo(mContext);
    	LoginEntityResult loginEntity = ShareConfig.getLoginResult(mContext);
        RequestParams rp = Params.getRescuePersonParams(userInfo.getAccount(),typeId,loginEntity.getAccessKey());
        HttpRequest hr = new HttpRequest();
        // The callback captures typeId so the response is stored under the type it was requested
        // for.
        hr.request(mContext, rp, Method.METHOD_RESCUE_PERSON, RescuePersonEntity.class, new ResultCallback(typeId));
    }
	
	public List<RescuePersonEntityItem> getPersonByTypeId(int typeId){
		if(personMap !=null){
			return this.personMap.get(typeId);
		}
		return null;
	}
	
	class ResultCallback implements RequestResultCallBack{

		private int typeId;
		
		public ResultCallback(int typeId){
			super();
			this.typeId = typeId;
		}
		
		@Override
		public void onSucess(BaseEntity rl, String responseContent) {
			RescuePersonEntity re = (RescuePersonEntity) rl;
    		// A nonzero code stores nothing, so the lookup for this type keeps returning null.
    		if(re.getCode() == 0){
    			personMap.put(typeId, re.getResult());
    		}
		}

		@Override
		public void onFailure(int code, String errorMsg) {
			Logger.d(this.getClass().getSimpleName(), "");
		}
		
	}
}
