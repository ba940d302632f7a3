/*
 * Builds the query parameters for each server request the app sends, returning an xUtils
 * RequestParams, or a plain map for the update check. All builders except checkUpdateParams start
 * from getCommonParams, so account comes first, then each adds its own fields, most including
 * accessKey. Numbers are turned into decimal text with String.valueOf. Some builders leave a field
 * out when it is zero or when Tools.isEmpty holds, so the server never sees it. The class keeps no
 * state, so its methods can be called in any order.
 */
package com.branefen.cyb.common;

import com.branefen.cyb.entity.Answer;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Params {
	/**
	 * Each call makes a new RequestParams holding only account, so builders can add fields to it
	 * without touching any other request.
	 */
	public static RequestParams getCommonParams(String account) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("account", account);
		return param;
	}

	/**
	 * The password and the registration id go out as query-string values. appType is fixed, and
	 * the same deviceId is sent again by exitAppParams.
	 */
	public static RequestParams getLogonPramas(String account, String pwd, String regId) {
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("password", pwd);
		// 登录类型
		param.addQueryStringParameter("appType", "androidApp");
		// 手机注册id
		param.addQueryStringParameter("deviceId", regId);
		return param;
	}

	/**
	 * Only account and accessKey are sent. getActiveItesRequestPramas reuses this, so both
	 * requests carry identical fields.
	 */
	public static RequestParams getMenuPramas(String account, String accessKey) {
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		return param;
	}

	public static RequestParams getSearchPageParams(String account, int typeId, String merchantId, int pageSize, long minId, int bizType,
			String accessKey) {
		// All seven fields are always sent, zeros included, unlike the optional fields in
		// getRequestDealParams. Example: typeId 1, pageSize 10, minId 0 send typeId=1,
		// pageSize=10, minId=0, so minId acts as the paging cursor.
		RequestParams param = getCommonParams(account);
		// 指派状态(0 待派单 1派单 2调度处理中)
		param.addQueryStringParameter("typeId", String.valueOf(typeId));
		// 商户ID
		param.addQueryStringParameter("merchantId", merchantId);
		// 每页显示条数
		param.addQueryStringParameter("pageSize", String.valueOf(pageSize));
		// 当前最小id(首次传0，下拉刷新变化)
		param.addQueryStringParameter("minId", String.valueOf(minId));
		// 请求状态(1调度处理中,2约定待上门,4代驾7桩处理中,8代驾 11报明细,16商户代驾16报明细)
		param.addQueryStringParameter("bizType", String.valueOf(bizType));
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);

		return param;
	}

	// 请求待处理接单详情
	public static RequestParams getRequestDealDetailParams(String account, long id, String accessKey) {
		// The long id is sent as decimal text, so 12345 becomes "12345".
		RequestParams param = getCommonParams(account);
		// 代驾单ID
		param.addQueryStringParameter("id", String.valueOf(id));
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);

		return param;
	}

	// 请求待处理接单失败原因
	public static RequestParams getFailedReasonParams(String account, String accessKey) {
		// Only the base fields are sent; the request needs no id.
		RequestParams param = getCommonParams(account);
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);

		return param;
	}

	// 请求待处理接单
	public static RequestParams getRequestDealParams(String account, long id, int state, long expectTime, long resultId, String remark,
			String accessKey) {
		// Zero for expectTime or resultId means not given, and so does a remark where
		// Tools.isEmpty is true; each of these is then left out. Example: state 1, expectTime 0,
		// resultId 3, remark "" send only id, state=1, resultId=3 and accessKey.
		RequestParams param = getCommonParams(account);
		// id
		param.addQueryStringParameter("id", String.valueOf(id));
		// state状态(0待联系司机 1接单成功(联系客户) 2联系客户状态)
		param.addQueryStringParameter("state", String.valueOf(state));
		// 调度预计上门时间，精确到分钟(可不填)
		if (expectTime != 0) {
			// expectTime is sent as the raw long, so any unit conversion must happen before the
			// call.
			param.addQueryStringParameter("expectTime", String.valueOf(expectTime));
		}
		// 拒单理由(可不填)
		if (resultId != 0) {
			param.addQueryStringParameter("resultId", String.valueOf(resultId));
		}
		// 备注(可不填)
		if (!Tools.isEmpty(remark)) {
			param.addQueryStringParameter("remark", remark);
		}
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);

		return param;
	}

	// 请求待处理接单
	public static RequestParams getRequestDealAndPersonParams(String account, long id, int state, long msgSettingId, long typeId, long resultId,
			String remark, String accessKey) {
		// resultId and remark follow the same skip rules as getRequestDealParams. msgSettingId and
		// typeId are always sent, even when zero.
		RequestParams param = getCommonParams(account);
		// id
		param.addQueryStringParameter("id", String.valueOf(id));
		// state状态(0无人联系，1已取消，2联系中，3是等待客户确认，4已确认，5已拒绝)
		param.addQueryStringParameter("state", String.valueOf(state));
		// 推送配置ID
		param.addQueryStringParameter("msgSettingId", String.valueOf(msgSettingId));
		// 联系单ID
		param.addQueryStringParameter("typeId", String.valueOf(typeId));
		// 拒单理由(可不填)
		if (resultId != 0) {
			param.addQueryStringParameter("resultId", String.valueOf(resultId));
		}
		// 备注(可不填)
		if (!Tools.isEmpty(remark)) {
			param.addQueryStringParameter("remark", remark);
		}
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);

		return param;
	}

	// 到店处理
	public static RequestParams getToShopDealParams(String account, long id, int isToShop, long toShopTime, String missReason, String accessKey) {
		// isToShop is always sent. toShopTime is left out when 0, and missReason when
		// Tools.isEmpty holds, so a not-at-shop report with no reason sends only id, isToShop and
		// accessKey.
		RequestParams param = getCommonParams(account);
		// id
		param.addQueryStringParameter("id", String.valueOf(id));
		// 是否到店0未到店，1已到店
		param.addQueryStringParameter("isToShop", String.valueOf(isToShop));
		// 最近一次到店时间(可不填)
		if (toShopTime != 0) {
			param.addQueryStringParameter("toShopTime", String.valueOf(toShopTime));
		}
		// 未到店原因(可不填)
		if (!Tools.isEmpty(missReason)) {
			param.addQueryStringParameter("missReason", missReason);
		}
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);

		return param;
	}

	/**
	 * The fields are the same as getMenuPramas: account and accessKey.
	 */
	public static RequestParams getSettingParams(String account, String accessKey) {
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		return param;
	}

	public static RequestParams getSettingUploadParams(String account, String item, int value, String accessKey) {
		// One setting per request: item names it and value is sent as decimal text, for example
		// item "sound", value 1.
		RequestParams param = getCommonParams(account);
		// 存储key
		param.addQueryStringParameter("item", item);
		// 数值
		param.addQueryStringParameter("value", String.valueOf(value));
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);
		return param;
	}

	public static RequestParams exitAppParams(String account, String accessKey, String deviceId) {
		// deviceId is sent here as it is at login.
		RequestParams param = getCommonParams(account);
		// 秘钥
		param.addQueryStringParameter("accessKey", accessKey);
		// 手机注册id
		param.addQueryStringParameter("deviceId", deviceId);
		return param;
	}

	public static Map<String, String> checkUpdateParams(int versionCode) {
		// Returns a HashMap instead of RequestParams and sends no account. Its iteration order is
		// not insertion order. Every entry except versionCode is a constant, so one build sends
		// the same values each time apart from the version.
		Map<String, String> map = new HashMap<String, String>();
		//映射码
		map.put("appCode", "com.branefen.cyb");
		//渠道
		map.put("channel", "1001");
		//调用方法
		map.put("method", Method.METHOD_APP_UPDATE);
		map.put("v", "1.0.0");
		//应用系统标识代码
		map.put("systemCode", "20000");
		//授权key
		map.put("akey", "YOUR_AKEY");
		map.put("lock", "YOUR_LOCK");
		//应用实时版本号
		map.put("versionCode", String.valueOf(versionCode));
		return map;
	}
	
	/**
	 * typeId is always sent, even when zero.
	 */
	public static RequestParams getRescuePersonParams(String account, int typeId, String accessKey) {
		RequestParams param = getCommonParams(account);
		//typeId 2救援 3拖车
		param.addQueryStringParameter("typeId", String.valueOf(typeId));
		param.addQueryStringParameter("accessKey", accessKey);
		return param;
	}

	public static RequestParams getActiveItesRequestPramas(String account, String accessKey) {
		// Delegates so that this request carries exactly the fields of getMenuPramas.
		return getMenuPramas(account, accessKey);
	}
	public static RequestParams getSupportDevRequestPramas(String account, String accessKey,String merchantId) {
		// merchantId is always added, even when null.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		return param;
	}
	public static RequestParams getReportListRequestPramas(String account, String accessKey,
			                                               String merchantId,int status,int pageSize,long minId) {
		// status 0 leaves the status filter out of the request, while pageSize and minId are
		// always sent. Example: status 0, pageSize 20, minId 0 send no status key.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		if(status!=0){
		param.addQueryStringParameter("status",String.valueOf(status));
		}
		param.addQueryStringParameter("pageSize",String.valueOf(pageSize));
		param.addQueryStringParameter("minId",String.valueOf(minId));
		return param;
	}
	public static RequestParams getRepDevParams(String account, String accessKey,
            ArrayList<Answer> answers,String merchantId,int deviceId) {
       
    	// When answers is null the method returns null, so callers must check before sending. An
    	// empty list gives only the base fields plus deviceId.
    	RequestParams param = null;
    	
    	if(answers == null){
    		return param;
    	}
    	
        param = getCommonParams(account);
        param.addQueryStringParameter("accessKey", accessKey);
        param.addQueryStringParameter("merchantId",merchantId);
        param.addQueryStringParameter("deviceId",String.valueOf(deviceId));
        
        // Each non-null Answer becomes its own query parameter named by mCode with value mValue,
        // added in list order. Null entries are skipped.
        for (int i = 0; i < answers.size(); i++) {
			Answer ans = answers.get(i);
			if(ans!=null){
				param.addQueryStringParameter(ans.mCode, ans.mValue);
			}
		}
    
        return param;
	}


	public static RequestParams getTeleTextDetailParas(String account,
			String accessKey, Long id) {
		// id is a boxed Long. String.valueOf(Object) turns a null id into the text "null".
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("id",String.valueOf(id));
		return param;
	}
/**
 * 修改预计上门时间的参数
 * @param account
 * @param accessKey
 * @param expectTime
 * @param id
 * @return
 */
	public static RequestParams modifyExpectTime(String account,
			String accessKey, long expectTime, long id) {
		// Unlike getRequestDealParams, expectTime is always sent here, even when 0.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("expectTime",String.valueOf(expectTime));
		param.addQueryStringParameter("id", String.valueOf(id));
		return param;
	}
/**
 * 查询收入的参数
 * @param account
 * @param accessKey
 * @param merchantId
 * @return
 */
	public static RequestParams queryIncome(String account, String accessKey,
			String merchantId) {
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId", merchantId);
		return param;
	}
	
/**
 * 费用计算器的参数
 * @param account
 * @param accessKey
 * @param merchantId
 * @return
 */
	public static RequestParams IncomeCalc(String account, String accessKey,
			String merchantId, String tableNum, String kmNum, int carType) {
		// tableNum and kmNum are passed through as given text, not parsed. carType is sent as
		// decimal text.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId", merchantId);
		param.addQueryStringParameter("tableNum", tableNum);
		param.addQueryStringParameter("kmNum", kmNum);
		param.addQueryStringParameter("carType", String.valueOf(carType));
		return param;
	}
/**
 * 查询收入详情的参数
 * @param account
 * @param accessKey
 * @param merchantId
 * @return
 */
	public static RequestParams queryIncomeDetails(String account,
			String accessKey, String merchantId,String dateIncome,String page) {
		// The page argument is sent under the key pageSize. dateIncome is passed through
		// unformatted.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId", merchantId);
		param.addQueryStringParameter("dateIncome", dateIncome);
		param.addQueryStringParameter("pageSize", page);
		return param;
	}
	/**
	 * 订单详情
	 * @param account
	 * @param accessKey
	 * @param orderNo
	 * @return
	 */
	public static RequestParams queryOrderDetails(String account, String accessKey,
			String orderNo) {
		// The order is picked by orderNo alone; no merchantId is sent.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("orderNo", orderNo);
		return param;
	}
	/**
	 * 车眼跟单查询
	 * @param account
	 * @param accessKey
	 * @param orderNo
	 * @param type
	 * @return
	 */
	public static RequestParams queryReport(String account, String accessKey,
			String orderNo, String type) {
		// Builds the same fields as queryReportCarDriver.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("orderNo", orderNo);
		param.addQueryStringParameter("type", type);
		return param;
	}
	/**
	 * 查询车辆司机的参数
	 * @param account
	 * @param accessKey
	 * @param driverid
	 * @param carid
	 * @param cdmStr
	 * @return
	 */
	public static RequestParams queryCarDriver(String account, String accessKey,
			String driverid, String carid, String cdmStr) {
		// The lower-case arguments map to the camel-case keys driverId and carId. cdmStr is passed
		// through as it is.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("driverId", driverid);
		param.addQueryStringParameter("carId", carid);
		param.addQueryStringParameter("cdmStr", cdmStr);
		return param;
	}
	
	public static RequestParams queryReportCarDriver(String account, String accessKey,
			String orderNo, String type) {
		// Builds the same fields as queryReport: accessKey, orderNo and type.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("orderNo", orderNo);
		param.addQueryStringParameter("type", type);
		return param;
	}
	public static RequestParams submitReport(String account, String accessKey,
			String orderNo, String id, String oilLevel, String mileage,
			String remark, String appearance, String beforeImg, String afterImg,
			String leftImg, String rightImg,String type) {
		// Every argument becomes a query parameter without condition, so null or empty values are
		// still sent.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("orderNo", orderNo);
		param.addQueryStringParameter("id", id);
		param.addQueryStringParameter("oilLevel", oilLevel);
		param.addQueryStringParameter("mileage", mileage);
		param.addQueryStringParameter("remark", remark);
		param.addQueryStringParameter("appearance", appearance);
		param.addQueryStringParameter("beforeImg", beforeImg);
		param.addQueryStringParameter("afterImg", afterImg);
		param.addQueryStringParameter("leftImg", leftImg);
		param.addQueryStringParameter("rightImg", rightImg);
		param.addQueryStringParameter("type", type);
		return param;
	}
	public static RequestParams queryOrderByPage(String account,
			String accessKey, String merchantId, int state, long minId) {
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		param.addQueryStringParameter("state",String.valueOf(state));
		// The page size is fixed at 10, so callers can only move the minId cursor.
		param.addQueryStringParameter("pageSize",String.valueOf(10));
		param.addQueryStringParameter("minId",String.valueOf(minId));
		return param;
	}
	
	public static RequestParams uploadFile(String account, String accessKey,
			String filePath) {
		RequestParams params = getCommonParams(account);
		params.addQueryStringParameter("accessKey", accessKey);
		// The file goes in the request body as the datafile part, while account and accessKey stay
		// in the query string.
		params.addBodyParameter("datafile", new File(filePath));
		return params;
	}

	public static RequestParams checkCode(String account,String accessKey
                              ,String merchantId,String code){
		// Builds the same fields as getCodeVis.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId", merchantId);
		param.addQueryStringParameter("code", code);
		return param;
	}

	public static RequestParams getOrderDetail(String account, String accessKey,
			String merchantId, String id) {
		// id arrives as text and is sent unchanged, while deleteCode takes a long.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		param.addQueryStringParameter("id",id);
		return param;
	}

	public static RequestParams getOrderPage(String account, String accessKey, String merchantId,
			int currentPage,int pageSize) {
		// Pages by currentPage number instead of the minId cursor used by the other list requests.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		param.addQueryStringParameter("currentPage",String.valueOf(currentPage));
		param.addQueryStringParameter("pageSize",String.valueOf(pageSize));
		return param;
	}

	public static RequestParams getCodeVis(String account, String accessKey,
			String merchantId, String code) {
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		param.addQueryStringParameter("code",code);
		return param;
	}
	public static RequestParams deleteCode(String account, String accessKey,
			String merchantId, long id) {
		// The long id is sent as decimal text.
		RequestParams param = getCommonParams(account);
		param.addQueryStringParameter("accessKey", accessKey);
		param.addQueryStringParameter("merchantId",merchantId);
		param.addQueryStringParameter("id",String.valueOf(id));
		return param;
	}
}
