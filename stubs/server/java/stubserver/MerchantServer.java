package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the merchant's server (not available here): a small HTTP server on a loopback port that
 * answers every call the app makes, computed from its state (seeded from stubs/server/data/*.json) and the
 * request. Its address is the setting "cyb.server" (default http://127.0.0.1:18631/), the same one the app's
 * Common.SERVER_ADDRESS reads. Each area registers its calls in its own *Calls class. It also serves images
 * and uploaded files under files/, and keeps a queue of push messages per device for the JPush stand-in
 * (_push/register, _push/poll). _reset reloads the seed state (tests call it before each test).
 */
public final class MerchantServer {

	/** A call handler: computes the reply from the request and the state. */
	public interface Call {
		Reply answer(Request req) throws Exception;
	}

	/** A signed-in account of the merchant app. */
	public static class Account {
		public String account;
		public String password;
		public String merchantId;
		public String accessKey;
		public String deviceId;
	}

	/** A refusal that becomes the reply {"code":code,"msg":msg}. */
	public static class Refused extends RuntimeException {
		final int code;

		public Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A reply body. */
	public static class Reply {
		final Object body;

		private Reply(Object body) {
			this.body = body;
		}

		public static Reply ok(Object result) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("code", 0);
			m.put("msg", "成功");
			m.put("result", result);
			return new Reply(m);
		}

		public static Reply fail(int code, String msg) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("code", code);
			m.put("msg", msg);
			return new Reply(m);
		}

		/** The whole reply body as given (a map, a bean or a JsonElement). */
		public static Reply json(Object body) {
			return new Reply(body);
		}
	}

	/** One call: its query (and multipart text) parameters and the uploaded file. */
	public static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		byte[] file;

		public String p(String name) {
			return params.get(name);
		}

		public int i(String name) {
			return Integer.parseInt(params.get(name));
		}

		public long l(String name) {
			return Long.parseLong(params.get(name));
		}

		public Map<String, String> params() {
			return params;
		}

		/** The bytes of the multipart file field ("datafile"), or null. */
		public byte[] file() {
			return file;
		}

		/** The account named by "account", when "accessKey" is its current key; else refused with code 100. */
		public Account account() {
			Account a = ACCOUNTS.get(p("account"));
			if (a == null || a.accessKey == null || !a.accessKey.equals(p("accessKey"))) {
				throw new Refused(100, "请重新登录");
			}
			return a;
		}
	}

	public static final Gson GSON = new Gson();
	/** Accounts by account name (filled by CoreCalls.reset). */
	public static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();

	private static final Map<String, Call> CALLS = new HashMap<String, Call>();
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	private static final Map<String, List<Map<String, String>>> PUSHES = new HashMap<String, List<Map<String, String>>>();
	private static int registered;
	private static HttpServer server;

	public static String address() {
		return System.getProperty("cyb.server", "http://127.0.0.1:18631/");
	}

	/** The URL at which a file of data/img (or an uploaded one) is served. */
	public static String fileUrl(String name) {
		return address() + "files/" + name;
	}

	/** Keeps an uploaded file and returns the URL it is served at. */
	public static synchronized String store(String name, byte[] data) {
		FILES.put(name, data);
		return fileUrl(name);
	}

	/** Queues a push message for a device: the title and the payload as JSON text. */
	public static synchronized void push(String deviceId, String title, Object payload) {
		if (deviceId == null || deviceId.length() == 0) {
			return;
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("title", title);
		m.put("extra", GSON.toJson(payload));
		List<Map<String, String>> queue = PUSHES.get(deviceId);
		if (queue == null) {
			queue = new ArrayList<Map<String, String>>();
			PUSHES.put(deviceId, queue);
		}
		queue.add(m);
	}

	/** Registers a call under its method name (the path after the server address). */
	public void on(String method, Call call) {
		CALLS.put(method, call);
	}

	/** The parsed seed file data/NAME. */
	public static JsonElement seed(String name) {
		InputStream in = MerchantServer.class.getResourceAsStream("/stubdata/" + name);
		return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * Starts the server once per JVM (tests run in several class loaders, so a system property marks it),
	 * otherwise resets its state through _reset.
	 */
	public static void ensureStarted() throws IOException {
		// System is one class for every class loader, so it guards the start across them.
		synchronized (System.class) {
			if (System.getProperty("cyb.server.running") == null) {
				start();
				System.setProperty("cyb.server.running", "true");
				return;
			}
		}
		HttpURLConnection c = (HttpURLConnection) new URL(address() + "_reset").openConnection();
		c.getResponseCode();
		c.disconnect();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("merchant server at " + address());
	}

	static synchronized void start() throws IOException {
		MerchantServer s = new MerchantServer();
		CoreCalls.register(s);
		DealCalls.register(s);
		DReportCalls.register(s);
		SpecialCalls.register(s);
		ServChkCalls.register(s);
		reset();
		URI uri = URI.create(address());
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "merchant-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", MerchantServer::serve);
		server.start();
	}

	static synchronized void reset() {
		FILES.clear();
		PUSHES.clear();
		CoreCalls.reset();
		DealCalls.reset();
		DReportCalls.reset();
		SpecialCalls.reset();
		ServChkCalls.reset();
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		try {
			if (path.startsWith("files/")) {
				serveFile(ex, path.substring("files/".length()));
				return;
			}
			Request req = new Request();
			parseQuery(ex.getRequestURI().getRawQuery(), req.params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
			} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
			}
			Object answer;
			synchronized (MerchantServer.class) {
				answer = answer(path, req);
			}
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Object answer(String path, Request req) throws Exception {
		if (path.equals("_reset")) {
			reset();
			return Reply.ok(null).body;
		}
		if (path.equals("_push/register")) {
			return Reply.ok("dev" + (++registered) + "-" + Long.toHexString(System.nanoTime())).body;
		}
		if (path.equals("_push/poll")) {
			List<Map<String, String>> queue = PUSHES.remove(req.p("deviceId"));
			return Reply.ok(queue == null ? new ArrayList<Map<String, String>>() : queue).body;
		}
		Call call = CALLS.get(path);
		if (call == null) {
			return Reply.fail(404, "no such call: " + path).body;
		}
		try {
			return call.answer(req).body;
		} catch (Refused r) {
			return Reply.fail(r.code, r.getMessage()).body;
		}
	}

	private static void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] data;
		synchronized (MerchantServer.class) {
			data = FILES.get(name);
		}
		if (data == null) {
			InputStream in = MerchantServer.class.getResourceAsStream("/stubdata/img/" + name);
			if (in == null) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			data = readAll(in);
		}
		String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".png") ? "image/png" : "image/jpeg";
		send(ex, 200, type, data);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static void parseQuery(String query, Map<String, String> into) throws IOException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Reads the parts of a multipart body: text fields become parameters, a file part the request's file. */
	private static void parseMultipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headersEnd);
			String content = part.substring(headersEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				req.file = bytes;
			} else {
				req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
