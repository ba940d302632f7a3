package stubserver;

import com.branefen.cyb.common.Method;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.MerchantServer.Account;
import stubserver.MerchantServer.Reply;

/**
 * Part of the merchant server stand-in (see MerchantServer): the calls of booking, maintenance, vehicle admin, insurance and rescue requests.
 * Keeps the customers' requests of each merchant and module (typeId 1, 3, 4, 5; 2 is rescue), seeded from
 * data/deal.json with times in minutes from the moment of loading. A request is new (state 0), then accepted
 * (state 1, with a booked time, or for rescue the dispatched person) or refused (state 2, with the reason's
 * text); an accepted booking then gets its visit recorded (came: isToShop 0 with the visit time, or did not
 * come: isToShop 1 with the reason). The refusal reasons and rescue persons are the core seed's (data/core.json).
 */
final class DealCalls {

	/** The booked time may be changed this many times. */
	static final int MODIFY_TIMES_MAX = 3;

	static class Request {
		long id;
		String merchantId;
		int typeId;
		String userName;
		int sex;
		String mobile;
		String brandSeri;
		String plateNumber;
		int channel;
		long reqMin;
		int reqTypeId;
		int state;
		long expectMin;
		int modifyTimes;
		String remark;
		String resultContent;
		boolean visited;
		int isToShop;
		long toShopMin;
		String missReason;
		String rescuer;
		String lat;
		String lng;
		List<String> accidentImg;
		// epoch ms, from the minute offsets above
		transient long reqTime;
		transient long expectTime;
		transient long toShopTime;
	}

	static class Reason {
		long id;
		int typeId;
		String content;
	}

	static class Person {
		long id;
		String merchantId;
		int typeId;
		String name;
	}

	static class Seed {
		List<Request> requests;
	}

	static class CoreSeed {
		List<Reason> reasons;
		List<Person> rescuePersons;
	}

	private static List<Request> requests;
	private static List<Reason> reasons;
	private static List<Person> persons;

	static void register(MerchantServer s) {
		s.on(Method.METHOD_SEARCH_PAGE, req -> {
			String merchantId = req.account().merchantId;
			int typeId = req.i("typeId");
			int bizType = req.i("bizType");
			long minId = req.l("minId");
			List<Request> mine = new ArrayList<Request>();
			for (Request r : requests) {
				if (r.merchantId.equals(merchantId) && r.typeId == typeId && inBiz(r, bizType)
						&& (minId <= 0 || r.id < minId)) {
					mine.add(r);
				}
			}
			// newest first: the next page starts below the last id the client has
			mine.sort(Comparator.comparingLong((Request r) -> r.id).reversed());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Request r : mine.subList(0, Math.min(mine.size(), req.i("pageSize")))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", r.id);
				m.put("userName", r.userName);
				m.put("sex", r.sex);
				m.put("brandSeri", r.brandSeri);
				m.put("plateNumber", r.plateNumber);
				m.put("mobile", r.mobile);
				m.put("reqTime", r.reqTime);
				m.put("expectTime", r.expectTime);
				m.put("toShopTime", r.toShopTime);
				m.put("reqTypeId", r.reqTypeId);
				m.put("state", r.state);
				m.put("isToShop", r.isToShop);
				m.put("lat", r.lat);
				m.put("lng", r.lng);
				rows.add(m);
			}
			return Reply.ok(rows);
		});
		s.on(Method.METHOD_REQUEST_DETAIL, req -> {
			Request r = find(req.account(), req.l("id"));
			if (r == null) {
				return Reply.fail(1, "该请求不存在");
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", r.id);
			m.put("typeId", r.typeId);
			m.put("userName", r.userName);
			m.put("sex", r.sex);
			m.put("mobile", r.mobile);
			m.put("brandSeri", r.brandSeri);
			m.put("plateNumber", r.plateNumber);
			m.put("channel", r.channel);
			m.put("reqTime", r.reqTime);
			m.put("reqTypeId", r.reqTypeId);
			m.put("state", r.state);
			m.put("expectTime", r.expectTime);
			m.put("modifyTimes", r.modifyTimes);
			m.put("remark", r.remark);
			m.put("resultContent", r.resultContent);
			m.put("isToShop", r.isToShop);
			m.put("toShopTime", r.toShopTime);
			m.put("missReason", r.missReason);
			m.put("rescuer", r.rescuer);
			m.put("lat", r.lat);
			m.put("lng", r.lng);
			if (r.accidentImg != null) {
				List<String> urls = new ArrayList<String>();
				for (String img : r.accidentImg) {
					urls.add(MerchantServer.fileUrl(img));
				}
				m.put("accidentImgUrl", String.join(",", urls));
			}
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			result.add(m);
			return Reply.ok(result);
		});
		// accept (state 1) or refuse (state 2); the rescue screen names the dispatched person by msgSettingId
		s.on(Method.METHOD_REQUEST_DEAL, req -> {
			Account a = req.account();
			Request r = find(a, req.l("id"));
			if (r == null) {
				return Reply.fail(1, "该请求不存在");
			}
			if (r.state != 0) {
				return Reply.fail(2, "该请求已处理");
			}
			int state = req.i("state");
			if (state == 1) {
				if (req.p("msgSettingId") != null) {
					Person p = person(a.merchantId, req.l("msgSettingId"));
					if (p == null) {
						return Reply.fail(1, "请选择救援人员");
					}
					r.rescuer = p.name;
				} else {
					if (req.p("expectTime") == null) {
						return Reply.fail(1, "请选择预约时间");
					}
					r.expectTime = req.l("expectTime");
					r.modifyTimes = 0;
				}
			} else if (state == 2) {
				Reason reason = req.p("resultId") == null ? null : reason(req.l("resultId"));
				if (reason == null) {
					return Reply.fail(1, "请选择失败原因");
				}
				r.resultContent = reason.content;
			} else {
				return Reply.fail(1, "处理结果无效");
			}
			r.state = state;
			r.remark = req.p("remark");
			CoreCalls.menuChanged(a.merchantId);
			return Reply.ok(null);
		});
		s.on(Method.METHOD_MODIFY_EXPECTTIME, req -> {
			Request r = find(req.account(), req.l("id"));
			if (r == null || r.state != 1 || r.visited) {
				return Reply.fail(1, "该预约不能修改");
			}
			if (r.modifyTimes >= MODIFY_TIMES_MAX) {
				return Reply.fail(2, "预约时间最多只能修改3次");
			}
			r.expectTime = req.l("expectTime");
			r.modifyTimes++;
			return Reply.ok(null);
		});
		// the visit: isToShop 0 came (with toShopTime), 1 did not come (with missReason)
		s.on(Method.METHOD_TO_SHOP_DEAL, req -> {
			Account a = req.account();
			Request r = find(a, req.l("id"));
			if (r == null) {
				return Reply.fail(1, "该请求不存在");
			}
			if (r.state != 1 || r.visited) {
				return Reply.fail(2, "该请求已处理");
			}
			int isToShop = req.i("isToShop");
			if (isToShop == 0) {
				if (req.p("toShopTime") == null) {
					return Reply.fail(1, "请选择到店时间");
				}
				r.toShopTime = req.l("toShopTime");
			} else if (isToShop == 1) {
				if (req.p("missReason") == null) {
					return Reply.fail(1, "请填写未到店原因");
				}
				r.missReason = req.p("missReason");
			} else {
				return Reply.fail(1, "是否到店无效");
			}
			r.isToShop = isToShop;
			r.visited = true;
			CoreCalls.menuChanged(a.merchantId);
			return Reply.ok(null);
		});
	}

	static void reset() {
		long now = System.currentTimeMillis() / 60000 * 60000;
		requests = MerchantServer.GSON.fromJson(MerchantServer.seed("deal.json"), Seed.class).requests;
		for (Request r : requests) {
			r.reqTime = now + r.reqMin * 60000;
			r.expectTime = r.state == 1 && r.typeId != 2 ? now + r.expectMin * 60000 : 0;
			r.toShopTime = r.visited && r.isToShop == 0 ? now + r.toShopMin * 60000 : 0;
		}
		JsonElement core = MerchantServer.seed("core.json");
		CoreSeed seed = MerchantServer.GSON.fromJson(core, CoreSeed.class);
		reasons = seed.reasons;
		persons = seed.rescuePersons;
	}

	/**
	 * Home's badge: the merchant's requests of a module that wait for the merchant, the new ones and the
	 * accepted bookings whose visit is not recorded yet.
	 */
	static int pending(String merchantId, int typeId) {
		int n = 0;
		for (Request r : requests) {
			if (r.merchantId.equals(merchantId) && r.typeId == typeId && (inBiz(r, 0) || inBiz(r, 1))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The lists: 0 new, 1 accepted and waiting for the visit, 5 all handled; of the handled, 2 came,
	 * 3 did not come, 4 refused. A rescue has no visit: 2 is a rescue done and 4 a failed one.
	 */
	private static boolean inBiz(Request r, int bizType) {
		boolean done = r.typeId == 2 ? r.state == 1 : r.state == 1 && r.visited;
		switch (bizType) {
		case 0:
			return r.state == 0;
		case 1:
			return r.typeId != 2 && r.state == 1 && !r.visited;
		case 2:
			return done && r.isToShop == 0;
		case 3:
			return done && r.typeId != 2 && r.isToShop == 1;
		case 4:
			return r.state == 2;
		case 5:
			return done || r.state == 2;
		default:
			return false;
		}
	}

	private static Request find(Account a, long id) {
		for (Request r : requests) {
			if (r.id == id && r.merchantId.equals(a.merchantId)) {
				return r;
			}
		}
		return null;
	}

	private static Reason reason(long id) {
		for (Reason reason : reasons) {
			if (reason.id == id) {
				return reason;
			}
		}
		return null;
	}

	private static Person person(String merchantId, long id) {
		for (Person p : persons) {
			if (p.id == id && p.merchantId.equals(merchantId)) {
				return p;
			}
		}
		return null;
	}
}
