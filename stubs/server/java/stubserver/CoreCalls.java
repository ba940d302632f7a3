package stubserver;

import com.branefen.cyb.common.Method;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.MerchantServer.Account;
import stubserver.MerchantServer.Refused;
import stubserver.MerchantServer.Reply;

/**
 * Part of the merchant server stand-in (see MerchantServer): the calls of core: login, menu, ads, reasons, rescue persons, settings, exit, app update.
 * Seeded from data/core.json: accounts, the service types each merchant has open, ads, reasons, rescue persons,
 * the default switches and the latest version of the app. Login issues a new accessKey and remembers the device;
 * the device the account was active on before gets a type "-1" push with its own key. menuChanged pushes the
 * merchant's badge counts (type "2") to its signed-in devices whose "notice" switch is on.
 */
final class CoreCalls {

	private static JsonObject seed;
	/** Switches by account: shake, voice, light, notice (1 = on). */
	private static final Map<String, Map<String, Integer>> SWITCHES = new HashMap<String, Map<String, Integer>>();

	static void register(MerchantServer s) {
		s.on(Method.METHOD_LOGIN, CoreCalls::login);
		s.on(Method.METHOD_GETMENU, req -> Reply.ok(menu(req.account().merchantId)));
		s.on(Method.METHOD_GETMENU_ADSLIST, req -> {
			req.account();
			List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
			for (JsonElement e : seed.getAsJsonArray("ads")) {
				ads.add(ad(e.getAsJsonObject()));
			}
			return Reply.ok(ads);
		});
		s.on(Method.METHOD_TELETEXT_ADS_DETAIL, req -> {
			req.account();
			for (JsonElement e : seed.getAsJsonArray("ads")) {
				if (e.getAsJsonObject().get("id").getAsLong() == req.l("id")) {
					return Reply.ok(ad(e.getAsJsonObject()));
				}
			}
			return Reply.fail(1, "广告不存在");
		});
		s.on(Method.METHOD_FAILED_REASON, req -> {
			req.account();
			return Reply.ok(seed.getAsJsonArray("reasons"));
		});
		s.on(Method.METHOD_RESCUE_PERSON, req -> {
			Account a = req.account();
			List<Map<String, Object>> persons = new ArrayList<Map<String, Object>>();
			for (JsonElement e : seed.getAsJsonArray("rescuePersons")) {
				JsonObject p = e.getAsJsonObject();
				if (p.get("merchantId").getAsString().equals(a.merchantId) && p.get("typeId").getAsInt() == req.i("typeId")) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", p.get("id").getAsLong());
					m.put("name", p.get("name").getAsString());
					persons.add(m);
				}
			}
			return Reply.ok(persons);
		});
		s.on(Method.METHOD_GET_SWITCH, req -> Reply.ok(SWITCHES.get(req.account().account)));
		s.on(Method.METHOD_SET_SWITCH, req -> {
			Map<String, Integer> switches = SWITCHES.get(req.account().account);
			String item = req.p("item");
			String value = req.p("value");
			if (!switches.containsKey(item) || !("0".equals(value) || "1".equals(value))) {
				return Reply.fail(1, "设置项无效");
			}
			switches.put(item, Integer.valueOf(value));
			return Reply.ok(null);
		});
		s.on(Method.METHOD_EXIT_APP, req -> {
			Account a = req.account();
			// the device signs out: no more pushes to it
			if (a.deviceId != null && a.deviceId.equals(req.p("deviceId"))) {
				a.deviceId = null;
			}
			return Reply.ok(null);
		});
		s.on(Method.METHOD_APP_UPDATE, req -> {
			JsonObject latest = seed.getAsJsonObject("latest");
			List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
			if (latest.get("appCode").getAsString().equals(req.p("appCode"))) {
				String versionName = latest.get("versionName").getAsString();
				Map<String, Object> version = new LinkedHashMap<String, Object>();
				version.put("versionCode", appCode(versionName));
				version.put("versionName", versionName);
				version.put("versionDesc", latest.get("versionDesc").getAsString());
				version.put("downloadUrl", MerchantServer.fileUrl(latest.get("apk").getAsString()));
				Map<String, Object> app = new LinkedHashMap<String, Object>();
				app.put("newVersion", version);
				apps.add(app);
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("appList", apps);
			return Reply.ok(result);
		});
	}

	static void reset() {
		seed = MerchantServer.seed("core.json").getAsJsonObject();
		MerchantServer.ACCOUNTS.clear();
		SWITCHES.clear();
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = new Account();
			a.account = o.get("account").getAsString();
			a.password = o.get("password").getAsString();
			a.merchantId = o.get("merchantId").getAsString();
			MerchantServer.ACCOUNTS.put(a.account, a);
			Map<String, Integer> switches = new LinkedHashMap<String, Integer>();
			for (Map.Entry<String, JsonElement> s : seed.getAsJsonObject("switches").entrySet()) {
				switches.put(s.getKey(), s.getValue().getAsInt());
			}
			SWITCHES.put(a.account, switches);
		}
	}

	/** Queues the type-"2" push with the merchant's current counts to its signed-in devices. */
	static void menuChanged(String merchantId) {
		for (Account a : MerchantServer.ACCOUNTS.values()) {
			if (a.merchantId.equals(merchantId) && a.accessKey != null && a.deviceId != null
					&& SWITCHES.get(a.account).get("notice") == 1) {
				Map<String, Object> payload = new LinkedHashMap<String, Object>();
				payload.put("accessKey", a.accessKey);
				payload.put("type", "2");
				payload.put("data", MerchantServer.GSON.toJson(menu(merchantId)));
				MerchantServer.push(a.deviceId, "您有新的待处理请求", payload);
			}
		}
	}

	private static Reply login(MerchantServer.Request req) {
		Account a = MerchantServer.ACCOUNTS.get(req.p("account"));
		if (a == null) {
			return Reply.fail(101, "账号不存在");
		}
		if (!a.password.equals(req.p("password"))) {
			return Reply.fail(1, "账号或密码错误");
		}
		String deviceId = req.p("deviceId");
		// signed in elsewhere: tell the device it was active on, with that device's key
		if (a.accessKey != null && a.deviceId != null && !a.deviceId.equals(deviceId)) {
			Map<String, Object> payload = new LinkedHashMap<String, Object>();
			payload.put("accessKey", a.accessKey);
			payload.put("type", "-1");
			MerchantServer.push(a.deviceId, "您的账号已在其他设备登录", payload);
		}
		a.accessKey = UUID.randomUUID().toString().replace("-", "");
		a.deviceId = deviceId == null || deviceId.length() == 0 ? null : deviceId;
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("accessKey", a.accessKey);
		result.put("merchantId", a.merchantId);
		return Reply.ok(result);
	}

	/** The merchant's open service types with their pending counts. */
	private static List<Map<String, Object>> menu(String merchantId) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		JsonObject merchant = seed.getAsJsonObject("merchants").getAsJsonObject(merchantId);
		if (merchant == null) {
			throw new Refused(1, "商户不存在");
		}
		for (JsonElement t : merchant.getAsJsonArray("types")) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("typeId", t.getAsInt());
			item.put("num", DealCalls.pending(merchantId, t.getAsInt()));
			items.add(item);
		}
		return items;
	}

	private static Map<String, Object> ad(JsonObject e) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", e.get("id").getAsLong());
		m.put("type", e.get("type").getAsLong());
		m.put("content", e.get("content").getAsString());
		m.put("bannerUrl", MerchantServer.fileUrl(e.get("banner").getAsString()));
		return m;
	}

	/** The app's version encoding: 1.0.2.26 -> 100226. */
	private static int appCode(String versionName) {
		String[] n = versionName.split("\\.");
		return Integer.parseInt(String.format("%d%d%02d%02d", Integer.parseInt(n[0]), Integer.parseInt(n[1]),
				Integer.parseInt(n[2]), Integer.parseInt(n[3])));
	}
}
