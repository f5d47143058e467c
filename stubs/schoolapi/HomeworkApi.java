package schoolapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: homework of a teacher's classes, today's or earlier, and new homework.
 */
final class HomeworkApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("HomeworkAction_getTecherHomeworkList", r -> {
			JsonObject t = db.teacher(r, "tid");
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject h : SchoolInfoApi.newest(db.t("homeworks"), "crtdate"))
				if (t.getAsJsonArray("classIds").contains(h.get("classId")) && s(h, "crtdate").startsWith(Db.today()) == (r.num("istoday") == 1))
					list.add(out(db, h));
			return Db.page(list, r.page());
		});
		api.put("HomeworkAction_crtHomework", r -> {
			JsonObject t = db.teacher(r, "tid");
			int classId = db.classOf(t, r.num("classids")).get("id").getAsInt();
			String title = r.need("title", "标题不能够为空"), content = r.need("content", "内容不能够为空");
			if (!r.str("endTime").matches("\\d{4}-\\d{2}-\\d{2}") || r.str("endTime").compareTo(Db.today()) < 0)
				throw new Db.ApiError(0, "截止日期不能早于今天");
			JsonObject h = db.add("homeworks", o("classId", classId, "tid", t.get("id"), "title", title, "content", content,
					"endTime", r.str("endTime"), "picUrl", r.str("picUrl"), "crtdate", Db.now()));
			return o("homework", out(db, h));
		});
	}

	/** Homework as HomeworkBean reads it, with its class name and the teacher's courses. */
	private static JsonObject out(Db db, JsonObject h) {
		JsonObject r = pick(h, "id", "title", "content", "endTime", "picUrl", "crtdate");
		r.addProperty("classNameStr", Db.className(db.get("classes", i(h, "classId"))));
		r.add("courseName", db.get("teachers", i(h, "tid")).get("courses"));
		return r;
	}
}
