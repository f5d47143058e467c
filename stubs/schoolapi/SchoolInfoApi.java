package schoolapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: school information, notices, news, recipes, the school news feed,
 * periodicals and consultation requests.
 */
final class SchoolInfoApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("SchoolAction_getSchoolInfo", r -> {
			viewer(db, r);
			JsonObject info = pick(db.school, "id", "name", "content", "address", "tel");
			info.addProperty("iconUrl", AccountApi.FILE_HOST + s(db.school, "iconUrl"));
			List<JsonElement> pics = new ArrayList<>();
			for (JsonElement p : db.school.getAsJsonArray("pics"))
				pics.add(pick(p.getAsJsonObject(), "id", "picUrl", "mark"));
			return o("schoolinfo", info, "piclist", Db.arr(pics));
		});
		api.put("AnnoAction_getAnnoList", r -> {
			viewer(db, r);
			List<JsonObject> all = newest(db.t("notices"), "crtDate");
			all.sort(Comparator.comparing((JsonObject n) -> -Db.i(n, "istop")));
			return list(all, r, "id", "content", "picurl", "crtDate", "istop");
		});
		api.put("NewsAction_getNewsList", r -> {
			viewer(db, r);
			return list(newest(db.t("news"), "issueTime"), r, "id", "title", "mark", "morepics", "issueTime");
		});
		api.put("NewsAction_getNewsInfo", r -> {
			viewer(db, r);
			return o("newsinfo", pick(db.need("news", r.num("id"), "该新闻不存在"), "id", "title", "mark", "morepics", "content", "issueTime"));
		});
		api.put("RecipesAction_getRecipesList", r -> {
			viewer(db, r);
			return list(newest(db.t("recipes"), "issueTime"), r, "id", "title", "content", "picUrl", "issueTime");
		});
		api.put("SchoolDynamicAction_getSchoolDynamicList", r -> {
			viewer(db, r);
			return list(newest(db.t("schoolDynamics"), "issueTime"), r, "id", "content", "morepicurl", "issueTime", "issueName", "issueAvatar",
					"backCnt", "shareCnt", "istop");
		});
		api.put("PerioAction_getPerioList", r -> {
			viewer(db, r);
			List<JsonObject> all = newest(db.t("periodicals"), "crtdate");
			for (JsonObject p : all)
				p.addProperty("filesize", "" + FileApi.perio(db, p).length);
			return list(all, r, "id", "title", "detailFileUrl", "filesize", "crtdate", "morePicUrl");
		});
		api.put("ConsultationAction_issueConsultation", r -> {
			db.add("consultations", o("content", r.need("content", "请输入咨询内容"), "mobile", r.need("mobile", "请输入联系方式"), "crtDate", Db.now()));
			return null;
		});
	}

	/** Teachers send tid and visitors nothing; a tid must be a known teacher. */
	static void viewer(Db db, Db.Req r) {
		if (!r.str("tid").isEmpty())
			db.teacher(r, "tid");
	}

	/** The rows, newest first by the date key. */
	static List<JsonObject> newest(List<JsonObject> rows, String dateKey) {
		List<JsonObject> all = new ArrayList<>(rows);
		all.sort(Comparator.comparing((JsonObject n) -> s(n, dateKey)).reversed());
		return all;
	}

	/** The page the app asks for of rows, each with the keys given. */
	static JsonObject list(List<JsonObject> rows, Db.Req r, String... keys) {
		List<JsonElement> out = new ArrayList<>();
		for (JsonObject x : rows)
			out.add(pick(x, keys));
		return Db.page(out, r.page());
	}
}
