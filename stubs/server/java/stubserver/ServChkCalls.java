package stubserver;

import com.branefen.cyb.common.Method;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.MerchantServer.Reply;

/**
 * Part of the merchant server stand-in (see MerchantServer): the calls of service-code check. Keeps the
 * merchants' maintenance orders (保养订单, with a voucher "code") and insurance-package services (保险套餐,
 * with a voucher "magicalCode"), seeded from data/servchk.json with times in seconds. The lists answer
 * times in seconds and the details in milliseconds, as the screens read them.
 */
final class ServChkCalls {

	/** The check's answers: the code belongs to a maintenance order / an insurance service. */
	static final int CODE_ORDER = 2111;
	static final int CODE_SERV = 2222;

	/** Order statuses (as GetOrderPageModel): only an order in service can be verified. */
	static final int STATUS_TO_BE_PAY = 0;
	static final int STATUS_SERVING = 1;
	static final int STATUS_UNEVALUATED = 5;

	static class Item {
		String name;
		String brand;
	}

	static class Order {
		long id;
		String merchantId;
		String orderNo;
		String code;
		boolean used;
		boolean deleted;
		String carIcon;
		String carBrand;
		String plateNumber;
		long buyCarTime;
		int mileage;
		String counselorName;
		String nickName;
		String counselorMobile;
		long createTime;
		long baoYangTimeFrom;
		long baoYangTimeTo;
		double salesPrice;
		List<Item> items;
		int corderStatus;
	}

	static class Serv {
		long id;
		String merchantId;
		String orderNo;
		String magicalCode;
		boolean used;
		String baoxianTaocanName;
		String carBrand;
		String baoxianPrice;
		long baoxianTimeFrom;
		long createTime;
	}

	static class Seed {
		List<Order> orders;
		List<Serv> servs;
	}

	private static List<Order> orders;
	private static List<Serv> servs;

	static void register(MerchantServer s) {
		s.on(Method.METHOD_CHECK_CODE, req -> {
			String merchantId = req.account().merchantId;
			String code = req.p("code");
			Order o = orderByCode(merchantId, code);
			if (o != null) {
				if (o.used) {
					return Reply.fail(1, "该驾宝券已使用");
				}
				if (o.corderStatus != STATUS_SERVING) {
					return Reply.fail(1, "该订单当前不能验证");
				}
				return found(CODE_ORDER, o.id);
			}
			Serv v = servByCode(merchantId, code);
			if (v != null) {
				if (v.used) {
					return Reply.fail(1, "该驾宝券已使用");
				}
				return found(CODE_SERV, v.id);
			}
			return Reply.fail(1, "驾宝券无效");
		});
		s.on(Method.METHOD_GET_ORDER_DETAIL, req -> {
			Order o = order(req.account().merchantId, req.l("id"));
			if (o == null) {
				return Reply.fail(1, "订单不存在");
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("orderNo", o.orderNo);
			m.put("code", o.code);
			m.put("carIcon", MerchantServer.fileUrl(o.carIcon));
			m.put("carBrand", o.carBrand);
			m.put("plateNumber", o.plateNumber);
			m.put("buyCarTime", millis(o.buyCarTime));
			m.put("mileage", o.mileage);
			m.put("counselorName", o.counselorName);
			m.put("nickName", o.nickName);
			m.put("counselorMobile", o.counselorMobile);
			m.put("baoYangTimeFrom", millis(o.baoYangTimeFrom));
			m.put("createTime", millis(o.createTime));
			m.put("salesPrice", o.salesPrice);
			m.put("baoynagItems", o.items);
			return Reply.ok(m);
		});
		s.on(Method.METHOD_ORDER_SURE, req -> {
			String merchantId = req.account().merchantId;
			String code = req.p("code");
			if (code == null || code.length() == 0) {
				return Reply.fail(1, "驾宝券不能为空");
			}
			Order o = orderByCode(merchantId, code);
			if (o == null) {
				return Reply.fail(1, "驾宝券无效");
			}
			if (o.used) {
				return Reply.fail(1, "该驾宝券已使用");
			}
			if (o.corderStatus != STATUS_SERVING) {
				return Reply.fail(1, "该订单当前不能验证");
			}
			o.used = true;
			o.corderStatus = STATUS_UNEVALUATED;
			return Reply.ok(null);
		});
		s.on(Method.METHOD_GET_ORDER_PAGE, req -> {
			String merchantId = req.account().merchantId;
			List<Order> mine = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.merchantId.equals(merchantId) && !o.deleted) {
					mine.add(o);
				}
			}
			mine.sort(Comparator.comparingLong((Order o) -> o.createTime).reversed());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Order o : page(mine, req.i("currentPage"), req.i("pageSize"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", o.id);
				m.put("totalRows", mine.size());
				m.put("carIcon", MerchantServer.fileUrl(o.carIcon));
				m.put("carBrand", o.carBrand);
				m.put("cplateNumber", o.plateNumber);
				m.put("baoYangTimeFrom", String.valueOf(o.baoYangTimeFrom));
				m.put("baoYangTimeTo", String.valueOf(o.baoYangTimeTo));
				m.put("corderStatus", o.corderStatus);
				rows.add(m);
			}
			return Reply.ok(pageResult(req.i("currentPage"), rows));
		});
		s.on(Method.METHOD_DELETE_ORDER, req -> {
			Order o = order(req.account().merchantId, req.l("id"));
			if (o == null) {
				return Reply.fail(1, "订单不存在");
			}
			if (o.corderStatus == STATUS_TO_BE_PAY || o.corderStatus == STATUS_SERVING) {
				return Reply.fail(1, "不能删除“服务中”或“待支付”状态的订单");
			}
			o.deleted = true;
			return Reply.ok(null);
		});
		s.on(Method.METHOD_GET_SERV_PAGE, req -> {
			String merchantId = req.account().merchantId;
			List<Serv> mine = new ArrayList<Serv>();
			for (Serv v : servs) {
				if (v.merchantId.equals(merchantId)) {
					mine.add(v);
				}
			}
			mine.sort(Comparator.comparingLong((Serv v) -> v.createTime).reversed());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Serv v : page(mine, req.i("currentPage"), req.i("pageSize"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", v.id);
				m.put("totalRows", mine.size());
				m.put("baoxianTaocanName", v.baoxianTaocanName);
				m.put("baoxianTimeFrom", String.valueOf(v.baoxianTimeFrom));
				m.put("baoxianPrice", v.baoxianPrice);
				rows.add(m);
			}
			return Reply.ok(pageResult(req.i("currentPage"), rows));
		});
		s.on(Method.METHOD_GET_SERV_DETAIL, req -> {
			Serv v = serv(req.account().merchantId, req.l("id"));
			if (v == null) {
				return Reply.fail(1, "服务不存在");
			}
			// the code check and the list both send the service's id: it is its own order id
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", v.id);
			m.put("orderId", v.id);
			m.put("orderNo", v.orderNo);
			m.put("magicalCode", v.magicalCode);
			m.put("baoxianTaocanName", v.baoxianTaocanName);
			m.put("carBrand", v.carBrand);
			m.put("baoxianPrice", v.baoxianPrice);
			m.put("createTime", millis(v.createTime));
			return Reply.ok(m);
		});
		s.on(Method.METHOD_SERV_SURE, req -> {
			String merchantId = req.account().merchantId;
			String code = req.p("code");
			if (code == null || code.length() == 0) {
				return Reply.fail(1, "驾宝券不能为空");
			}
			Serv v = servByCode(merchantId, code);
			if (v == null) {
				return Reply.fail(1, "驾宝券无效");
			}
			if (v.used) {
				return Reply.fail(1, "该驾宝券已使用");
			}
			v.used = true;
			return Reply.ok(null);
		});
	}

	static void reset() {
		Seed seed = MerchantServer.GSON.fromJson(MerchantServer.seed("servchk.json"), Seed.class);
		orders = seed.orders;
		servs = seed.servs;
	}

	private static Order order(String merchantId, long id) {
		for (Order o : orders) {
			if (o.id == id && o.merchantId.equals(merchantId) && !o.deleted) {
				return o;
			}
		}
		return null;
	}

	private static Order orderByCode(String merchantId, String code) {
		for (Order o : orders) {
			if (o.code.equals(code) && o.merchantId.equals(merchantId) && !o.deleted) {
				return o;
			}
		}
		return null;
	}

	private static Serv serv(String merchantId, long id) {
		for (Serv v : servs) {
			if (v.id == id && v.merchantId.equals(merchantId)) {
				return v;
			}
		}
		return null;
	}

	private static Serv servByCode(String merchantId, String code) {
		for (Serv v : servs) {
			if (v.magicalCode.equals(code) && v.merchantId.equals(merchantId)) {
				return v;
			}
		}
		return null;
	}

	/** The check's answer: {"code":2111|2222,"msg":"","result":{"orderId":id}}. */
	private static Reply found(int code, long id) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("orderId", id);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", "");
		m.put("result", result);
		return Reply.json(m);
	}

	/** Page currentPage (from 1) of pageSize rows; empty past the end. */
	private static <T> List<T> page(List<T> all, int currentPage, int pageSize) {
		int from = Math.max(0, (currentPage - 1) * pageSize);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
	}

	private static Map<String, Object> pageResult(int currentPage, List<Map<String, Object>> rows) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("currentPage", currentPage);
		m.put("resultSet", rows);
		return m;
	}

	private static String millis(long seconds) {
		return String.valueOf(seconds * 1000);
	}
}
