package schoolapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the school API stand-in: its in-memory data (tables of JSON objects loaded from seed.json),
 * the request of one call, and the small JSON helpers the handlers share.
 */
final class Db {
	static final int PAGE_SIZE = 20;
	/** Keys whose values the app reads as dates: kept as "yyyy-MM-dd[ HH:mm[:ss]]", sent as ISO-8601. */
	private static final Set<String> DATE_KEYS = Set.of("crtDate", "crtdate", "issueTime", "birthday", "dayval", "lastRecordTime");
	static final Gson GSON = new Gson();

	final JsonObject school;
	final Map<String, byte[]> files = new HashMap<>();
	final Set<String> tokens = new HashSet<>();
	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	Db() {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(Db.class.getResourceAsStream("/schoolapi/seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		school = seed.getAsJsonObject("school");
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				for (JsonElement x : e.getValue().getAsJsonArray()) {
					JsonObject o = x.getAsJsonObject();
					for (Map.Entry<String, JsonElement> f : o.entrySet())
						if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().startsWith("today"))
							f.setValue(GSON.toJsonTree(relative(f.getValue().getAsString())));
					t(e.getKey()).add(o);
				}
			}
		}
	}

	List<JsonObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	JsonObject get(String table, int id) {
		for (JsonObject o : t(table))
			if (i(o, "id") == id)
				return o;
		return null;
	}

	/** The row of table with this id, or a failure with message when there is none. */
	JsonObject need(String table, int id, String message) {
		JsonObject o = get(table, id);
		if (o == null)
			throw new ApiError(0, message);
		return o;
	}

	List<JsonObject> where(String table, String key, Object value) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : t(table))
			if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value)))
				r.add(o);
		return r;
	}

	JsonObject add(String table, JsonObject o) {
		int max = 0;
		for (JsonObject x : t(table))
			max = Math.max(max, i(x, "id"));
		o.addProperty("id", max + 1);
		t(table).add(o);
		return o;
	}

	/** The teacher whose id the app sends under key (tid, or issueTId on some screens). */
	JsonObject teacher(Req r, String key) {
		return need("teachers", r.num(key), "老师不存在,请重新登录");
	}

	/** The class of this id when the teacher teaches it, else a failure. */
	JsonObject classOf(JsonObject teacher, int classId) {
		for (JsonElement c : teacher.getAsJsonArray("classIds"))
			if (c.getAsInt() == classId)
				return get("classes", classId);
		throw new ApiError(0, "您不是该班级的老师");
	}

	/** The child of this id in the class, else a failure. */
	JsonObject child(int classId, int childId) {
		JsonObject c = get("children", childId);
		if (c == null || i(c, "classId") != classId)
			throw new ApiError(0, "该班级没有这个学生");
		return c;
	}

	static String className(JsonObject cls) {
		return s(cls, "gradeName") + s(cls, "className");
	}

	static int i(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsInt() : 0;
	}

	static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** An object from key/value pairs; null values are left out, lists become arrays. */
	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int k = 0; k < kv.length; k += 2)
			if (kv[k + 1] != null)
				r.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
		return r;
	}

	/** A copy of the keys of src ("to=from" renames), dates turned to ISO-8601 as gson reads them. */
	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			String[] p = k.split("=");
			String from = p[p.length - 1];
			if (src.has(from))
				r.add(p[0], DATE_KEYS.contains(p[0]) ? GSON.toJsonTree(iso(s(src, from))) : src.get(from));
		}
		return r;
	}

	static JsonArray arr(Collection<? extends JsonElement> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	/** One page (PAGE_SIZE rows) of list, with page and total (the number of rows in all pages). */
	static JsonObject page(List<? extends JsonElement> list, int page) {
		int from = Math.min(list.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
		return o("page", Math.max(page, 1), "total", list.size(), "list", arr(list.subList(from, Math.min(list.size(), from + PAGE_SIZE))));
	}

	static String now() {
		return fmt("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	/** "today 08:05" or "today-2 08:05" as a date relative to the day the server started. */
	private static String relative(String v) {
		String[] p = v.split(" ");
		int days = p[0].length() > 5 ? Integer.parseInt(p[0].substring(5)) : 0;
		return fmt("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)) + (p.length > 1 ? " " + p[1] + ":00" : "");
	}

	static String iso(String local) {
		if (local.isEmpty())
			return null;
		try {
			String pattern = "yyyy-MM-dd HH:mm:ss".substring(0, Math.min(19, local.length()));
			return fmt("yyyy-MM-dd'T'HH:mm:ssXXX").format(fmt(pattern).parse(local));
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	static SimpleDateFormat fmt(String pattern) {
		return new SimpleDateFormat(pattern);
	}

	/** An answer that is not a success: code and message as the app's BasicDataModel reads them. */
	static class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** The parameters (form, query or multipart fields) and uploaded files of one call. */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String str(String key) {
			String v = p.get(key);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		/** A required text parameter; message is the failure shown when it is empty. */
		String need(String key, String message) {
			if (str(key).isEmpty())
				throw new ApiError(0, message);
			return str(key);
		}

		int num(String key) {
			try {
				return str(key).isEmpty() ? 0 : Integer.parseInt(str(key));
			} catch (NumberFormatException e) {
				throw new ApiError(-1, "参数" + key + "格式错误");
			}
		}

		int page() {
			return Math.max(1, num("page"));
		}
	}

	interface Api {
		/** The result object of a success (null for none), or an ApiError. */
		JsonElement call(Req r);
	}
}
