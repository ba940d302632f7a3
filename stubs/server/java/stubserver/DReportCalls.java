package stubserver;

import com.branefen.cyb.common.Method;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Part of the merchant server stand-in (see MerchantServer): the calls of device reports. The devices a
 * merchant may report, the form items (each device lists its item ids), the pick lists the items' ajaxUrl
 * name (the series list is filtered by the brand value at the end of its path), the submit (refused while a
 * question of the device has no answer) and the merchant's reports, newest first, paged by minId.
 */
final class DReportCalls {

	/** One stored report. */
	static class Report {
		long id;
		String account;
		String sn;
		int deviceId;
		int saleType;
		String proposesTime;
		int status;
	}

	private static JsonObject seed;
	private static List<Report> reports;

	static void register(MerchantServer s) {
		seed = MerchantServer.seed("dreport.json").getAsJsonObject();
		s.on(Method.METHOD_DREPORT_SUPPORTDEVS, req -> {
			merchant(req);
			return MerchantServer.Reply.ok(seed.get("devices"));
		});
		s.on(Method.METHOD_DREPORT_ITEMS, req -> {
			req.account();
			return MerchantServer.Reply.ok(seed.get("items"));
		});
		s.on("dreport/brands", req -> list(req, "brands"));
		s.on("dreport/displacements", req -> list(req, "displacements"));
		s.on("dreport/insurers", req -> list(req, "insurers"));
		for (JsonElement brand : seed.getAsJsonArray("brands")) {
			final String value = brand.getAsJsonObject().get("value").getAsString();
			s.on("dreport/series/" + value, req -> {
				req.account();
				JsonArray series = new JsonArray();
				for (JsonElement e : seed.getAsJsonArray("series")) {
					if (value.equals(e.getAsJsonObject().get("brand").getAsString())) {
						series.add(e);
					}
				}
				return MerchantServer.Reply.ok(series);
			});
		}
		s.on(Method.METHOD_REQUEST_DEAL_DEV_REP_COMMIT, DReportCalls::commit);
		s.on(Method.METHOD_DREPORT_LIST_PAGE, DReportCalls::page);
	}

	static void reset() {
		reports = new ArrayList<Report>();
		for (JsonElement e : seed.getAsJsonArray("reports")) {
			reports.add(MerchantServer.GSON.fromJson(e, Report.class));
		}
	}

	/** The signed-in account, which must belong to the merchant the request names. */
	private static MerchantServer.Account merchant(MerchantServer.Request req) {
		MerchantServer.Account a = req.account();
		if (a.merchantId == null || !a.merchantId.equals(req.p("merchantId"))) {
			throw new MerchantServer.Refused(1, "商户不符");
		}
		return a;
	}

	private static MerchantServer.Reply list(MerchantServer.Request req, String name) {
		req.account();
		return MerchantServer.Reply.ok(seed.get(name));
	}

	private static JsonObject device(int deviceId) {
		for (JsonElement e : seed.getAsJsonArray("devices")) {
			if (e.getAsJsonObject().get("deviceId").getAsInt() == deviceId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The questions of a device in form order: an item with children stands for its children. */
	private static List<JsonObject> questions(JsonObject device) {
		List<JsonObject> questions = new ArrayList<JsonObject>();
		for (String id : device.get("itemIds").getAsString().split(",")) {
			for (JsonElement e : seed.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject();
				if (item.get("id").getAsInt() == Integer.parseInt(id)) {
					if (item.has("children")) {
						for (JsonElement c : item.getAsJsonArray("children")) {
							questions.add(c.getAsJsonObject());
						}
					} else {
						questions.add(item);
					}
				}
			}
		}
		return questions;
	}

	private static MerchantServer.Reply commit(MerchantServer.Request req) {
		MerchantServer.Account a = merchant(req);
		JsonObject device = device(req.i("deviceId"));
		if (device == null) {
			return MerchantServer.Reply.fail(1, "设备不存在");
		}
		for (JsonObject q : questions(device)) {
			String value = req.p(q.get("code").getAsString());
			if (value == null || value.length() == 0) {
				return MerchantServer.Reply.fail(1, "请填写" + q.get("name").getAsString());
			}
		}
		Report r = new Report();
		for (Report old : reports) {
			r.id = Math.max(r.id, old.id);
		}
		r.id++;
		r.account = a.account;
		r.sn = req.p("sn");
		r.deviceId = device.get("deviceId").getAsInt();
		r.saleType = req.p("saleType") == null ? 0 : Integer.parseInt(req.p("saleType"));
		r.proposesTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		r.status = 1;
		reports.add(r);
		return MerchantServer.Reply.ok(null);
	}

	private static MerchantServer.Reply page(MerchantServer.Request req) {
		MerchantServer.Account a = merchant(req);
		long minId = req.l("minId");
		List<Report> mine = new ArrayList<Report>();
		for (Report r : reports) {
			MerchantServer.Account owner = MerchantServer.ACCOUNTS.get(r.account);
			if (owner != null && a.merchantId.equals(owner.merchantId)
					&& (req.p("status") == null || r.status == req.i("status"))
					&& (minId == 0 || r.id < minId)) {
				mine.add(r);
			}
		}
		mine.sort(Comparator.comparingLong((Report r) -> r.id).reversed());
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Report r : mine.subList(0, Math.min(req.i("pageSize"), mine.size()))) {
			JsonObject row = new JsonObject();
			row.addProperty("id", r.id);
			row.addProperty("sn", r.sn);
			row.addProperty("deviceName", device(r.deviceId).get("deviceName").getAsString());
			row.addProperty("saleType", r.saleType);
			row.addProperty("proposesTime", r.proposesTime);
			row.addProperty("status", r.status);
			rows.add(row);
		}
		return MerchantServer.Reply.ok(rows);
	}
}
