/*
 * Relative endpoint paths, grouped by feature. None starts with a slash because the base address
 * already ends in one, so joining them gives the base followed by, for example, user/login.
 * Constant names do not always repeat the path, so the string, not the name, decides the endpoint.
 */
package com.branefen.cyb.common;

/**
 * 服务器接口名, appended to Common.SERVER_ADDRESS.
 */
public class Method {

	/*********************** 公共 ***********************/
	public static final String METHOD_LOGIN = "user/login"; // 登录
	/**
	 * Public endpoints sit under several first segments (menu, ads, reason, rescue, setting, user,
	 * app) rather than one shared prefix.
	 */
	public static final String METHOD_GETMENU = "menu/list"; // 主菜单角标
	public static final String METHOD_GETMENU_ADSLIST = "ads/list"; // 广告位列表
	public static final String METHOD_TELETEXT_ADS_DETAIL = "ads/detail"; // 图文广告详情
	public static final String METHOD_FAILED_REASON = "reason/list"; // 失败原因
	public static final String METHOD_RESCUE_PERSON = "rescue/person"; // 救援人员
	public static final String METHOD_GET_SWITCH = "setting/get"; // 获取设置
	public static final String METHOD_SET_SWITCH = "setting/set"; // 修改设置
	public static final String METHOD_EXIT_APP = "user/exit"; // 退出
	public static final String METHOD_APP_UPDATE = "app/update"; // 版本更新

	/*********************** 请求处理 ***********************/
	public static final String METHOD_SEARCH_PAGE = "request/page"; // 请求列表
	/**
	 * Every path of this group starts with request/, including METHOD_SEARCH_PAGE above, which
	 * maps to request/page.
	 */
	public static final String METHOD_REQUEST_DETAIL = "request/detail"; // 请求详情
	public static final String METHOD_REQUEST_DEAL = "request/deal"; // 处理请求
	public static final String METHOD_MODIFY_EXPECTTIME = "request/expecttime"; // 修改预约时间
	public static final String METHOD_TO_SHOP_DEAL = "request/toshop"; // 到店处理

	/*********************** 设备上报 ***********************/
	public static final String METHOD_DREPORT_ITEMS = "dreport/items"; // 上报项
	public static final String METHOD_DREPORT_SUPPORTDEVS = "dreport/devices"; // 可上报设备
	/**
	 * Despite REQUEST in its name, this goes to the commit path of the dreport group.
	 */
	public static final String METHOD_REQUEST_DEAL_DEV_REP_COMMIT = "dreport/commit"; // 提交上报
	public static final String METHOD_DREPORT_LIST_PAGE = "dreport/page"; // 上报记录

	/*********************** 服务码验证 ***********************/
	public static final String METHOD_CHECK_CODE = "servchk/check"; // 验证码验证
	/**
	 * This group splits into order/ and serv/ subpaths, each with page, detail and sure; only
	 * orders also have delete.
	 */
	public static final String METHOD_GET_ORDER_PAGE = "servchk/order/page"; // 订单列表
	public static final String METHOD_DELETE_ORDER = "servchk/order/delete"; // 删除订单
	public static final String METHOD_GET_ORDER_DETAIL = "servchk/order/detail"; // 订单详情
	public static final String METHOD_ORDER_SURE = "servchk/order/sure"; // 确认订单
	public static final String METHOD_GET_SERV_PAGE = "servchk/serv/page"; // 服务列表
	public static final String METHOD_GET_SERV_DETAIL = "servchk/serv/detail"; // 服务详情
	public static final String METHOD_SERV_SURE = "servchk/serv/sure"; // 确认服务

	/*********************** 特惠活动 ***********************/
	public static final String METHOD_QUERY_INCOME = "special/income"; // 收入
	public static final String METHOD_INCOME_CALC = "special/income/calc"; // 收入计算
	public static final String METHOD_QUERY_INCOME_DETAILS = "special/income/details"; // 收入明细
	public static final String METHOD_QUERY_ORDER_BY_PAGE = "special/order/page"; // 订单列表
	public static final String METHOD_QUERY_ORDER_DETAILS = "special/order/detail"; // 订单详情
	public static final String METHOD_QUERYREPORT = "special/report"; // 验车报告
	/**
	 * Two driver lookups: this one goes through car/driver, the next through report/car.
	 */
	public static final String METHOD_QUERYCAR_DRIVER = "special/car/driver"; // 扫码车辆司机
	public static final String METHOD_QUERYREPORTCAR_DRIVER = "special/report/car"; // 报告车辆司机
	public static final String METHOD_SUBMIT_REPORT = "special/report/submit"; // 提交报告
	/**
	 * Upload is its own special/ path, separate from report/submit.
	 */
	public static final String METHOD_UPLOAD_FILE = "special/upload"; // 上传文件
}
