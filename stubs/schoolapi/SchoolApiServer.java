package schoolapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static schoolapi.Db.o;

/**
 * Stand-in for the school's HTTP API server, which can't be had here: a small server on the JDK's
 * HttpServer, bound to 127.0.0.1, its data in memory from seed.json. The app reaches it through the
 * JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=its port), so it answers by path
 * whatever the host: the API under /api/Action_method (form or multipart fields in, JSON out with
 * code 1 and result, else another code and message), uploads at /upload, files at any other path.
 */
public final class SchoolApiServer {
	private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:;\\s*filename=\"([^\"]*)\")?");

	private final HttpServer server;
	private final Db db = new Db();
	private final Map<String, Db.Api> api = new HashMap<>();

	private SchoolApiServer(int port) throws IOException {
		AccountApi.register(api, db);
		SchoolInfoApi.register(api, db);
		ClassApi.register(api, db);
		DynamicApi.register(api, db);
		HomeworkApi.register(api, db);
		SinginApi.register(api, db);
		ZytyApi.register(api, db);
		StudentCPApi.register(api, db);
		GrowthApi.register(api, db);
		MsgApi.register(api, db);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on port (0: any free port). */
	public static SchoolApiServer start(int port) throws IOException {
		return new SchoolApiServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("school API stand-in on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body;
		synchronized (db) {
			Db.Req r = read(ex);
			if (path.startsWith("/api/")) {
				body = answer(path.substring(5), r).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/upload")) {
				JsonObject up;
				try {
					up = FileApi.upload(db, r);
				} catch (Db.ApiError e) {
					status = e.code;
					up = o("error", e.getMessage());
				}
				body = up.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				body = FileApi.get(db, path, r);
				type = FileApi.type(path);
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject answer(String action, Db.Req r) {
		Db.Api a = api.get(action);
		if (a == null)
			return o("code", -1, "message", "no such action: " + action);
		try {
			if (!r.str("idnum").isEmpty() && !r.str("idnum").equals(Db.s(db.school, "idnum")) && !action.startsWith("SchoolAction_getVisit"))
				throw new Db.ApiError(0, "园所编号不存在");
			JsonElement result = a.call(r);
			return o("code", 1, "result", result);
		} catch (Db.ApiError e) {
			return o("code", e.code, "message", e.getMessage());
		}
	}

	/** The query and body fields: form-urlencoded (UTF-8) or multipart, whose file parts go to files. */
	private static Db.Req read(HttpExchange ex) throws IOException {
		Db.Req r = new Db.Req();
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		form(r, ex.getRequestURI().getRawQuery());
		if (ct.startsWith("multipart/form-data")) {
			String raw = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : raw.split("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher m = PART.matcher(split < 0 ? "" : part.substring(0, split));
				if (!m.find())
					continue;
				byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
				if (m.group(2) != null) {
					r.files.put(m.group(1), value);
					r.p.put(m.group(1), m.group(2));
				} else {
					r.p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
		} else {
			form(r, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void form(Db.Req r, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}
}
