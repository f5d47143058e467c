package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: class news (dynamics) of a teacher's class, their likes and replies.
 */
final class DynamicApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("DynamicAction_getDynamicList", r -> {
			int classId = db.classOf(db.teacher(r, "tid"), r.num("classids")).get("id").getAsInt();
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject d : SchoolInfoApi.newest(db.where("dynamics", "classId", classId), "issueTime"))
				list.add(out(db, d));
			return Db.page(list, r.page());
		});
		api.put("DynamicAction_crtDynamic", r -> {
			JsonObject t = db.teacher(r, "tid");
			int classId = db.classOf(t, r.num("classids")).get("id").getAsInt();
			JsonObject d = db.add("dynamics", o("classId", classId, "issueTeacherId", t.get("id"), "content", r.need("content", "请输入内容"),
					"morepicurl", r.str("morepicurl"), "issueTime", Db.now(), "istop", 0, "likes", new JsonArray()));
			return o("dynamicinfo", out(db, d));
		});
		api.put("DynamicAction_uptDynamic", r -> {
			JsonObject d = own(db, r);
			d.addProperty("content", r.need("content", "请输入内容"));
			d.addProperty("morepicurl", r.str("morepicurl"));
			return o("dynamicinfo", out(db, d));
		});
		api.put("DynamicAction_delDynamic", r -> {
			JsonObject d = own(db, r);
			db.t("dynamics").remove(d);
			db.t("dynamicBacks").removeAll(db.where("dynamicBacks", "dynamicId", i(d, "id")));
			return null;
		});
		api.put("DynamicAction_parseDynamic", r -> {
			JsonArray likes = dynamic(db, r).getAsJsonArray("likes");
			JsonPrimitive who = new JsonPrimitive("t" + r.num("tid"));
			if (likes.contains(who))
				throw new Db.ApiError(0, "您已经赞过了");
			likes.add(who);
			return null;
		});
		api.put("DynamicAction_crtDynamicBack", r -> {
			JsonObject d = dynamic(db, r);
			JsonObject b = db.add("dynamicBacks", o("dynamicId", d.get("id"), "teacherId", r.num("tid"), "content", r.need("content", "请输入内容"),
					"morepicurl", r.str("morepicurl"), "issueTime", Db.now()));
			return o("backinfo", back(db, b));
		});
		api.put("DynamicAction_getDynamicBackList", r -> {
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject b : SchoolInfoApi.newest(db.where("dynamicBacks", "dynamicId", i(dynamic(db, r), "id")), "issueTime"))
				list.add(back(db, b));
			return o("backlist", Db.arr(list));
		});
	}

	/** The dynamic of dynamicId, in a class of the teacher tid. */
	private static JsonObject dynamic(Db db, Db.Req r) {
		JsonObject d = db.need("dynamics", r.num("dynamicId"), "该动态已被删除");
		db.classOf(db.teacher(r, "tid"), i(d, "classId"));
		return d;
	}

	/** The dynamic of dynamicId when the teacher tid posted it. */
	private static JsonObject own(Db db, Db.Req r) {
		JsonObject d = dynamic(db, r);
		if (i(d, "issueTeacherId") != r.num("tid"))
			throw new Db.ApiError(0, "只能操作自己发布的动态");
		return d;
	}

	/** A dynamic as DynamicBean reads it; a parent's post carries the child's name and the parent's role. */
	private static JsonObject out(Db db, JsonObject d) {
		JsonObject r = pick(d, "id", "content", "morepicurl", "issueTime", "istop", "issueTeacherId");
		r.add("schoolId", db.school.get("id"));
		r.addProperty("shareCnt", d.getAsJsonArray("likes").size());
		r.addProperty("backCnt", db.where("dynamicBacks", "dynamicId", i(d, "id")).size());
		JsonObject t = db.get("teachers", i(d, "issueTeacherId"));
		if (t != null) {
			r.add("issueTeacherName", t.get("name"));
			r.add("issueTeacherAvatar", t.get("avatar"));
		}
		JsonObject p = db.get("parents", i(d, "issueParentId"));
		if (p != null) {
			JsonObject c = db.get("children", i(p, "childId"));
			r.addProperty("issueChildId", s(c, "id"));
			r.add("issueChildName", c.get("name"));
			r.add("issueChildAvatar", p.get("avatar"));
			r.add("role", p.get("role"));
		}
		return r;
	}

	/** A reply as DynamicBackBean reads it. */
	private static JsonObject back(Db db, JsonObject b) {
		JsonObject r = pick(b, "id", "content", "morepicurl", "issueTime", "teacherId");
		JsonObject t = db.get("teachers", i(b, "teacherId"));
		if (t != null) {
			r.add("teacherName", t.get("name"));
			r.add("teacherAvatar", t.get("avatar"));
		}
		JsonObject p = db.get("parents", i(b, "parentId"));
		if (p != null) {
			r.add("childrenName", db.get("children", i(p, "childId")).get("name"));
			r.add("childrenAvatar", p.get("avatar"));
			r.add("role", p.get("role"));
		}
		return r;
	}
}
