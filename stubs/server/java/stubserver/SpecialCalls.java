package stubserver;

import com.branefen.cyb.common.Method;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.MerchantServer.Account;
import stubserver.MerchantServer.Refused;
import stubserver.MerchantServer.Reply;
import stubserver.MerchantServer.Request;

/**
 * Part of the merchant server stand-in (see MerchantServer): the calls of special-offer orders, inspection reports, income.
 * Seed: data/special.json (stores, damage options, state names, calculator rates, orders, reports, tally entries).
 * The order tabs are groups of states: "4" lists the orders not yet returned (3 get-car report due, 4 in use), "7" the
 * returned ones (6 return report due, 7 done). A report is kept per (order, type 1 get-car / 2 return) and replaced by
 * a new submit. Tally entries are dated days before today; the income summary is computed from them.
 */
final class SpecialCalls {

	static class Store {
		String name, phone, address, lat, lng;
	}

	static class Order {
		long id;
		String merchantId, orderNo, driverId, carId, plateNumber, brand, series, userName, mobile, getCarTime,
				repayCarTime, photo;
		int leaseTime, merchantMoney, state, mileage;

		int getCarId() {
			return (int) id * 10 + 1;
		}

		int repayCarId() {
			return (int) id * 10 + 2;
		}
	}

	static class Report {
		String orderNo;
		int type;
		float oilLevel;
		float mileage;
		String remark, appearance, beforeImg, afterImg, leftImg, rightImg;
	}

	static class Entry {
		long id;
		String merchantId;
		int daysAgo, dealType;
		float dayMoney;
	}

	private static final List<Float> OIL_LEVELS = Arrays.asList(1f, 0.75f, 0.5f, 0.25f);

	private static Map<String, Store> stores;
	private static List<Map<String, String>> appearances;
	private static Map<String, String> stateNames;
	private static Map<String, Float> rates;
	private static List<Order> orders;
	private static List<Report> reports;
	private static List<Entry> tally;

	static void register(MerchantServer s) {
		s.on(Method.METHOD_QUERY_ORDER_BY_PAGE, SpecialCalls::orderPage);
		s.on(Method.METHOD_QUERY_ORDER_DETAILS, req -> Reply.ok(detail(order(req, req.p("orderNo")))));
		s.on(Method.METHOD_QUERYREPORT, req -> {
			Order o = order(req, req.p("orderNo"));
			Report r = report(o.orderNo, type(req.p("type")));
			return Reply.ok(r == null ? null : reportJson(r));
		});
		s.on(Method.METHOD_QUERYCAR_DRIVER, SpecialCalls::carDriver);
		s.on(Method.METHOD_QUERYREPORTCAR_DRIVER, req -> {
			Order o = order(req, req.p("orderNo"));
			JsonObject car = carJson(o);
			Report r = report(o.orderNo, type(req.p("type")));
			car.add("report", r == null ? null : reportJson(r));
			return Reply.ok(car);
		});
		s.on(Method.METHOD_UPLOAD_FILE, req -> {
			req.account();
			if (req.file() == null || req.file().length == 0) {
				return Reply.fail(1, "没有收到图片");
			}
			return Reply.ok(MerchantServer.store("special_" + System.nanoTime() + ".jpg", req.file()));
		});
		s.on(Method.METHOD_SUBMIT_REPORT, SpecialCalls::submit);
		s.on(Method.METHOD_QUERY_INCOME, SpecialCalls::income);
		s.on(Method.METHOD_INCOME_CALC, SpecialCalls::calc);
		s.on(Method.METHOD_QUERY_INCOME_DETAILS, SpecialCalls::tallyPage);
	}

	static void reset() {
		JsonObject seed = MerchantServer.seed("special.json").getAsJsonObject();
		stores = MerchantServer.GSON.fromJson(seed.get("stores"), new TypeToken<Map<String, Store>>() {
		}.getType());
		appearances = MerchantServer.GSON.fromJson(seed.get("appearances"), new TypeToken<List<Map<String, String>>>() {
		}.getType());
		stateNames = MerchantServer.GSON.fromJson(seed.get("stateNames"), new TypeToken<Map<String, String>>() {
		}.getType());
		rates = MerchantServer.GSON.fromJson(seed.get("rates"), new TypeToken<Map<String, Float>>() {
		}.getType());
		orders = MerchantServer.GSON.fromJson(seed.get("orders"), new TypeToken<List<Order>>() {
		}.getType());
		reports = MerchantServer.GSON.fromJson(seed.get("reports"), new TypeToken<List<Report>>() {
		}.getType());
		tally = MerchantServer.GSON.fromJson(seed.get("tally"), new TypeToken<List<Entry>>() {
		}.getType());
	}

	/** The signed-in account's merchant; a merchantId sent with the call must be that one. */
	private static String merchant(Request req) {
		Account a = req.account();
		if (req.p("merchantId") != null && !req.p("merchantId").equals(a.merchantId)) {
			throw new Refused(1, "商户不符");
		}
		return a.merchantId;
	}

	private static Order order(Request req, String orderNo) {
		String merchantId = merchant(req);
		for (Order o : orders) {
			if (o.orderNo.equals(orderNo) && o.merchantId.equals(merchantId)) {
				return o;
			}
		}
		throw new Refused(1, "订单不存在");
	}

	private static int type(String type) {
		return "1".equals(type) ? 1 : "2".equals(type) ? 2 : 0;
	}

	private static Report report(String orderNo, int type) {
		for (Report r : reports) {
			if (r.orderNo.equals(orderNo) && r.type == type) {
				return r;
			}
		}
		return null;
	}

	private static String url(String name) {
		if (name == null || name.isEmpty()) {
			return "";
		}
		return name.startsWith("http") ? name : MerchantServer.fileUrl(name);
	}

	private static JsonObject reportJson(Report r) {
		JsonObject j = new JsonObject();
		j.addProperty("oilLevel", r.oilLevel);
		j.addProperty("mileage", r.mileage);
		j.addProperty("remark", r.remark);
		j.addProperty("appearance", r.appearance == null ? "" : r.appearance);
		j.add("appearances", MerchantServer.GSON.toJsonTree(appearances));
		j.addProperty("beforeImg", url(r.beforeImg));
		j.addProperty("afterImg", url(r.afterImg));
		j.addProperty("leftImg", url(r.leftImg));
		j.addProperty("rightImg", url(r.rightImg));
		return j;
	}

	/** The odometer at pick-up: that of the get-car report when there is one, else the car's. */
	private static String getCarMileage(Order o) {
		Report r = report(o.orderNo, 1);
		return String.valueOf(r == null ? o.mileage : (int) r.mileage);
	}

	private static JsonObject carJson(Order o) {
		JsonObject j = new JsonObject();
		j.addProperty("orderNo", o.orderNo);
		j.addProperty("plateNumber", o.plateNumber);
		j.addProperty("series", o.series);
		j.addProperty("userName", o.userName);
		j.addProperty("mobile", o.mobile);
		j.addProperty("getCarmileage", getCarMileage(o));
		j.add("appearances", MerchantServer.GSON.toJsonTree(appearances));
		return j;
	}

	private static JsonObject row(Order o) {
		JsonObject j = new JsonObject();
		j.addProperty("id", o.id);
		j.addProperty("orderNo", o.orderNo);
		j.addProperty("plateNumber", o.plateNumber);
		j.addProperty("brand", o.brand);
		j.addProperty("getCarTime", o.getCarTime);
		j.addProperty("repayCarTime", o.repayCarTime);
		j.addProperty("merchantMoney", o.merchantMoney);
		j.addProperty("state", o.state);
		j.addProperty("stateStr", stateNames.get(String.valueOf(o.state)));
		j.addProperty("getCarId", o.getCarId());
		j.addProperty("repayCarId", o.repayCarId());
		return j;
	}

	private static JsonObject detail(Order o) {
		Store store = stores.get(o.merchantId);
		JsonObject j = row(o);
		j.addProperty("leaseTime", o.leaseTime);
		j.addProperty("merchantUserName", store.name);
		j.addProperty("merchantPhone", store.phone);
		j.addProperty("merchantAddress", store.address);
		j.addProperty("lat", store.lat);
		j.addProperty("lng", store.lng);
		j.addProperty("userName", o.userName);
		j.addProperty("mobile", o.mobile);
		j.addProperty("identifyingPhoto", url(o.photo));
		return j;
	}

	/** A tab's orders, newest first, older than minId when it is above 0. */
	private static Reply orderPage(Request req) {
		String merchantId = merchant(req);
		boolean returned = "7".equals(req.p("state"));
		long minId = req.l("minId");
		int pageSize = req.i("pageSize");
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.merchantId.equals(merchantId) && (o.state >= 6) == returned && (minId <= 0 || o.id < minId)) {
				mine.add(o);
			}
		}
		mine.sort((a, b) -> Long.compare(b.id, a.id));
		List<JsonObject> page = new ArrayList<JsonObject>();
		for (Order o : mine.subList(0, Math.min(pageSize, mine.size()))) {
			page.add(row(o));
		}
		return Reply.ok(page);
	}

	/** The order not yet closed of this driver and car at the merchant of the scanned code. */
	private static Reply carDriver(Request req) {
		String merchantId = merchant(req);
		if (!merchantId.equals(req.p("cdmStr"))) {
			return Reply.fail(1, "该二维码不属于本商户");
		}
		for (Order o : orders) {
			if (o.merchantId.equals(merchantId) && o.driverId.equals(req.p("driverId"))
					&& o.carId.equals(req.p("carId")) && o.state != 7) {
				JsonObject car = carJson(o);
				car.addProperty("getCarId", String.valueOf(o.getCarId()));
				car.addProperty("repayCarId", String.valueOf(o.repayCarId()));
				return Reply.ok(car);
			}
		}
		return Reply.fail(1, "未找到该司机和车辆的订单");
	}

	private static Reply submit(Request req) {
		Order o = order(req, req.p("orderNo"));
		int type = type(req.p("type"));
		String id = req.p("id");
		if (type == 0 || !String.valueOf(type == 1 ? o.getCarId() : o.repayCarId()).equals(id)) {
			return Reply.fail(1, "报告不存在");
		}
		float oil;
		float mileage;
		try {
			oil = Float.parseFloat(req.p("oilLevel"));
			mileage = Float.parseFloat(req.p("mileage"));
		} catch (RuntimeException e) {
			return Reply.fail(1, "请填写油量和里程");
		}
		if (!OIL_LEVELS.contains(oil)) {
			return Reply.fail(1, "油量有误");
		}
		Report r = report(o.orderNo, type);
		if (r == null) {
			r = new Report();
			r.orderNo = o.orderNo;
			r.type = type;
			reports.add(r);
		}
		r.oilLevel = oil;
		r.mileage = mileage;
		r.remark = req.p("remark");
		r.appearance = req.p("appearance") == null ? "" : req.p("appearance");
		r.beforeImg = req.p("beforeImg");
		r.afterImg = req.p("afterImg");
		r.leftImg = req.p("leftImg");
		r.rightImg = req.p("rightImg");
		return Reply.ok(null);
	}

	private static LocalDate date(Entry e) {
		return LocalDate.now().minusDays(e.daysAgo);
	}

	/** Today's income, all income, this week's (from Monday) and this month's. */
	private static Reply income(Request req) {
		String merchantId = merchant(req);
		LocalDate today = LocalDate.now();
		LocalDate monday = today.with(DayOfWeek.MONDAY);
		float income = 0, sum = 0, week = 0, month = 0;
		for (Entry e : tally) {
			if (!e.merchantId.equals(merchantId) || e.dealType != 1) {
				continue;
			}
			LocalDate d = date(e);
			sum += e.dayMoney;
			income += d.equals(today) ? e.dayMoney : 0;
			week += d.isBefore(monday) ? 0 : e.dayMoney;
			month += d.getMonth() == today.getMonth() && d.getYear() == today.getYear() ? e.dayMoney : 0;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("income", income);
		m.put("sumMoney", sum);
		m.put("weekIncome", week);
		m.put("monthIncome", month);
		return Reply.ok(m);
	}

	/** Day income = the level's rate per km x km x cars; a month is 30 days. */
	private static Reply calc(Request req) {
		merchant(req);
		int cars;
		int km;
		try {
			cars = Integer.parseInt(req.p("tableNum"));
			km = Integer.parseInt(req.p("kmNum"));
		} catch (RuntimeException e) {
			return Reply.fail(1, "车辆数和公里数须为数字");
		}
		Float rate = rates.get(req.p("carType"));
		if (rate == null || cars <= 0 || km <= 0) {
			return Reply.fail(1, "请选择车辆级别并填写车辆数和公里数");
		}
		float day = rate * km * cars;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("dayIncome", day);
		m.put("monthIncome", day * 30);
		return Reply.ok(m);
	}

	/** The merchant's tally entries, newest first, older than the date dateIncome when it is not "0". */
	private static Reply tallyPage(Request req) {
		String merchantId = merchant(req);
		String cursor = req.p("dateIncome");
		int pageSize = req.p("pageSize") == null ? 10 : req.i("pageSize");
		List<Entry> mine = new ArrayList<Entry>();
		for (Entry e : tally) {
			if (e.merchantId.equals(merchantId)
					&& (cursor == null || "0".equals(cursor) || date(e).toString().compareTo(cursor) < 0)) {
				mine.add(e);
			}
		}
		mine.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (Entry e : mine.subList(0, Math.min(pageSize, mine.size()))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", e.id);
			m.put("dayMoney", e.dayMoney);
			m.put("dealType", e.dealType);
			m.put("dateIncome", date(e).toString());
			page.add(m);
		}
		return Reply.ok(page);
	}
}
