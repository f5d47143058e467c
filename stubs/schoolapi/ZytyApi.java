package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: a child's day in school (zyty), one record a day for a child signed
 * in that day, editable on that day only.
 */
final class ZytyApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("ZytyAction_getChildList", r -> {
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject c : db.where("children", "classId", i(db.classOf(db.teacher(r, "issueTId"), r.num("classId")), "id"))) {
				JsonObject b = child(c);
				JsonObject today = today(db, i(c, "id"));
				b.addProperty("zytyId", today == null ? 0 : i(today, "id"));
				b.addProperty("addFlg", signedIn(db, i(c, "id")) ? 1 : 0);
				list.add(b);
			}
			return o("childlist", Db.arr(list));
		});
		api.put("ZytyAction_crtZyty", r -> {
			JsonObject c = db.child(i(db.classOf(db.teacher(r, "issueTId"), r.num("classId")), "id"), r.num("childId"));
			if (!signedIn(db, i(c, "id")))
				throw new Db.ApiError(0, "小孩还未考勤签到,不能够操作在园体验功能");
			if (today(db, i(c, "id")) != null)
				throw new Db.ApiError(0, "今天已经记录过该小孩的在园体验了");
			return o("obj", out(db, r, db.add("zytys", o("classId", c.get("classId"), "childId", c.get("id"), "issueTId", r.num("issueTId"),
					"dayVal", Db.today(), "crtDate", Db.now(), "resultInfo", results(r, "resultType").toString())), true));
		});
		api.put("ZytyAction_uptZyty", r -> {
			JsonObject z = zyty(db, r);
			if (!s(z, "dayVal").equals(Db.today()))
				throw new Db.ApiError(0, "只能修改当天的在园体验");
			z.addProperty("resultInfo", results(r, "resultType").toString());
			return o("obj", out(db, r, z, true));
		});
		api.put("ZytyAction_zytyList", r -> {
			db.child(i(db.classOf(db.teacher(r, "issueTId"), r.num("classId")), "id"), r.num("childId"));
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject z : SchoolInfoApi.newest(db.where("zytys", "childId", r.num("childId")), "crtDate"))
				list.add(out(db, r, z, false));
			return Db.page(list, r.page());
		});
		api.put("ZytyAction_getZytyDetail", r -> o("obj", out(db, r, zyty(db, r), true)));
	}

	/** The record id of a child in the class classId, a class of the teacher issueTId. */
	private static JsonObject zyty(Db db, Db.Req r) {
		JsonObject z = db.need("zytys", r.num("id"), "该在园体验记录不存在");
		if (i(z, "classId") != r.num("classId"))
			throw new Db.ApiError(0, "该在园体验记录不存在");
		db.classOf(db.teacher(r, "issueTId"), r.num("classId"));
		return z;
	}

	private static JsonObject today(Db db, int childId) {
		for (JsonObject z : db.where("zytys", "childId", childId))
			if (s(z, "dayVal").equals(Db.today()))
				return z;
		return null;
	}

	private static boolean signedIn(Db db, int childId) {
		for (JsonObject rec : db.where("singins", "childId", childId))
			if (s(rec, "dayval").equals(Db.today()) && i(rec, "type") == 1)
				return true;
		return false;
	}

	/** A record as ZytyBean (or StudentCPBean) reads it; isCommTeacher 1 when the asking teacher wrote it. */
	static JsonObject out(Db db, Db.Req r, JsonObject z, boolean withResult) {
		JsonObject b = pick(z, "id", "dayVal", "monthVal", "crtDate");
		b.add("issueTName", db.get("teachers", i(z, "issueTId")).get("name"));
		b.addProperty("isCommTeacher", i(z, "issueTId") == r.num("issueTId") ? 1 : 0);
		b.add("childName", db.get("children", i(z, "childId")).get("name"));
		if (withResult)
			b.add("resultInfo", z.get("resultInfo"));
		return b;
	}

	/** A child as ChildBean reads it. */
	static JsonObject child(JsonObject c) {
		return pick(c, "id", "name", "avatar", "studentNum");
	}

	/** resultInfo: a JSON array, with a result that has a value under key (any result when key is null). */
	static JsonArray results(Db.Req r, String key) {
		JsonArray a;
		try {
			a = JsonParser.parseString(r.need("resultInfo", "您还没有做任何的选择")).getAsJsonArray();
		} catch (IllegalStateException | com.google.gson.JsonParseException e) {
			throw new Db.ApiError(-1, "参数resultInfo格式错误");
		}
		for (JsonElement e : a)
			if (key == null || !s(e.getAsJsonObject(), key).isEmpty() && !s(e.getAsJsonObject(), key).equals("0"))
				return a;
		throw new Db.ApiError(0, "您还没有做任何的选择");
	}
}
