package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: growth records of the children in a teacher's classes (pictures or
 * one video, a theme, keywords), per class, per child and per month; a record shared goes to class news.
 */
final class GrowthApi {
	private static final String[] MEDIA = { "picUrl", "videoUrl", "videoThumbUrl", "videoDuration", "videoSize", "themesId" };

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("GrowthRecordAction_getTClassList", r -> {
			List<JsonElement> list = new ArrayList<>();
			for (JsonElement id : db.teacher(r, "tid").getAsJsonArray("classIds"))
				list.add(classDetail(db, id.getAsInt()));
			return o("classList", Db.arr(list));
		});
		api.put("GrowthRecordAction_getTGrowthIndex", r -> {
			JsonObject t = db.teacher(r, "tid");
			int classId = r.num("classId") == 0 ? t.getAsJsonArray("classIds").get(0).getAsInt() : r.num("classId");
			db.classOf(t, classId);
			List<JsonElement> sums = new ArrayList<>();
			for (JsonObject c : db.where("children", "classId", classId)) {
				List<JsonObject> month = growths(db, i(c, "id"), Db.today().substring(0, 7));
				JsonObject sum = pick(c, "childId=id", "childName=name", "childAvatar=avatar");
				sum.addProperty("recordNum", month.size());
				if (!month.isEmpty())
					sum.add("lastRecordTime", pick(month.get(0), "lastRecordTime=issueTime").get("lastRecordTime"));
				sums.add(sum);
			}
			return o("sumList", Db.arr(sums), "classDetail", classDetail(db, classId));
		});
		api.put("GrowthRecordAction_getChildMonthList", r -> {
			TreeMap<String, Integer> months = new TreeMap<>();
			List<JsonObject> all = growths(db, i(child(db, r, "cid"), "id"), "");
			for (JsonObject g : all)
				months.merge(s(g, "issueTime").substring(0, 7), 1, Integer::sum);
			List<JsonElement> list = new ArrayList<>();
			list.add(o("monthVal", "全部", "recordNum", all.size()));
			months.descendingMap().forEach((m, n) -> list.add(o("monthVal", m, "recordNum", n)));
			return o("monthList", Db.arr(list));
		});
		api.put("GrowthRecordAction_getChildGrowthList", r -> {
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject g : growths(db, i(child(db, r, "cid"), "id"), r.str("monthVal")))
				list.add(out(db, g));
			JsonObject page = Db.page(list, r.page());
			page.addProperty("count", list.size());
			return page;
		});
		api.put("GrowthRecordAction_crtGrowth", r -> {
			JsonObject c = child(db, r, "cid");
			if (i(c, "classId") != r.num("classId"))
				throw new Db.ApiError(0, "该班级没有这个学生");
			JsonObject g = db.add("growths", o("childId", c.get("id"), "classId", c.get("classId"), "issueTId", r.num("tid"),
					"issueTime", Db.now(), "keywords", ""));
			return saved(db, r, g);
		});
		api.put("GrowthRecordAction_uptGrowth", r -> saved(db, r, own(db, r)));
		api.put("GrowthRecordAction_delGrowth", r -> {
			db.t("growths").remove(own(db, r));
			return null;
		});
		api.put("GrowthRecordAction_uptKeyword", r -> {
			JsonObject g = own(db, r);
			JsonArray known = db.school.getAsJsonArray("keywords");
			for (String k : r.str("keywords").split("\\|"))
				if (!k.isEmpty() && !known.contains(new JsonPrimitive(k)))
					throw new Db.ApiError(0, "没有这个记录类别:" + k);
			g.addProperty("keywords", r.str("keywords"));
			if (r.num("shareFlg") == 1)
				db.add("dynamics", o("classId", g.get("classId"), "issueTeacherId", g.get("issueTId"), "content", g.get("content"),
						"morepicurl", s(g, "picUrl").isEmpty() ? s(g, "videoThumbUrl") : s(g, "picUrl"), "issueTime", Db.now(), "istop", 0,
						"likes", new JsonArray()));
			return null;
		});
	}

	/** Stores content and media of the form into g; answers it with the keywords to pick from. */
	private static JsonObject saved(Db db, Db.Req r, JsonObject g) {
		if (r.str("content").isEmpty() && r.str("picUrl").isEmpty() && r.str("videoUrl").isEmpty()) {
			db.t("growths").remove(g);
			throw new Db.ApiError(0, "请输入内容或添加图片、视频");
		}
		g.addProperty("content", r.str("content"));
		for (String k : MEDIA)
			if (k.startsWith("videoD") || k.startsWith("videoS"))
				g.addProperty(k, r.num(k));
			else
				g.addProperty(k, r.str(k));
		List<JsonElement> keywords = new ArrayList<>();
		for (JsonElement k : db.school.getAsJsonArray("keywords"))
			keywords.add(o("keyword", k, "selFlg", false));
		return o("growthDto", out(db, g), "keywordList", Db.arr(keywords));
	}

	/** The child of key in one of the classes of the teacher tid. */
	private static JsonObject child(Db db, Db.Req r, String key) {
		JsonObject c = db.need("children", r.num(key), "该学生不存在");
		db.classOf(db.teacher(r, "tid"), i(c, "classId"));
		return c;
	}

	/** The record id in a class of the teacher tid, when tid wrote it. */
	private static JsonObject own(Db db, Db.Req r) {
		JsonObject g = db.need("growths", r.num("id"), "该成长记录已被删除");
		db.classOf(db.teacher(r, "tid"), i(g, "classId"));
		if (i(g, "issueTId") != r.num("tid"))
			throw new Db.ApiError(0, "只能操作自己发布的成长记录");
		return g;
	}

	/** A child's records, newest first, of a month ("yyyy-MM"; all when empty or 全部). */
	private static List<JsonObject> growths(Db db, int childId, String month) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject g : SchoolInfoApi.newest(db.where("growths", "childId", childId), "issueTime"))
			if (month.isEmpty() || month.equals("全部") || s(g, "issueTime").startsWith(month))
				list.add(g);
		return list;
	}

	private static JsonObject classDetail(Db db, int classId) {
		return o("classId", classId, "className", Db.className(db.get("classes", classId)), "childNum",
				db.where("children", "classId", classId).size());
	}

	/** A record as GrowthDetailBean reads it. */
	private static JsonObject out(Db db, JsonObject g) {
		JsonObject r = pick(g, "id", "content", "picUrl", "videoUrl", "videoThumbUrl", "videoDuration", "videoSize", "themesId", "keywords",
				"issueTId", "issueTime");
		JsonObject t = db.get("teachers", i(g, "issueTId"));
		r.add("issueTName", t.get("name"));
		r.add("issueTAvatar", t.get("avatar"));
		return r;
	}
}
