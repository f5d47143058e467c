/*
 * Registers handlers under action names in the shared map for teacher login, password change,
 * profile update, suggestions, upload tokens and school lookup by number or name. Handlers read
 * the call's parameters, throw Db.ApiError with a code and message when a check fails, and read or
 * change the Db passed in. Before storing any handler, register gives seed teachers without a
 * passw the MD5 hex of their plain password, which logins then compare ignoring case. login,
 * visitSchool and menus build the answers from the teacher and db.school.
 */
package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: teacher login, password and profile, suggestions, upload tokens,
 * and the school as a visitor sees it.
 */
final class AccountApi {
	static final String FILE_HOST = "http://files.school-app.example/";

	static void register(Map<String, Db.Api> api, Db db) {
		// seed passwords are plain; the app sends and keeps their MD5
		for (JsonObject t : db.t("teachers"))
			if (!t.has("passw"))
				t.addProperty("passw", DigestUtils.md5Hex(s(t, "password")));

		api.put("TeacherAction_teacherLogin", r -> {
			if (r.str("mobile").isEmpty() || r.str("passw").isEmpty())
				throw new Db.ApiError(-1, "请输入手机号码和密码");
			List<JsonObject> found = db.where("teachers", "mobile", r.str("mobile"));
			if (found.isEmpty())
				throw new Db.ApiError(-2, "该手机号码还没有注册");
			if (!s(found.get(0), "passw").equalsIgnoreCase(r.str("passw")))
				throw new Db.ApiError(-3, "密码错误");
			return login(db, found.get(0));
		});
		api.put("TeacherAction_changePassw", r -> {
			JsonObject t = db.teacher(r, "tid");
			if (!s(t, "passw").equalsIgnoreCase(r.need("oldPassw", "请输入原密码")))
				throw new Db.ApiError(0, "原密码错误");
			t.addProperty("passw", r.need("newPassw", "请输入新密码").toLowerCase());
			return login(db, t);
		});
		api.put("TeacherAction_uptTeacherInfo", r -> {
			JsonObject t = db.teacher(r, "id");
			t.addProperty("name", r.need("name", "姓名不能够为空"));
			if (!r.str("birthday").matches("(\\d{4}-\\d{2}-\\d{2})?"))
				throw new Db.ApiError(0, "生日格式错误");
			for (String k : new String[] { "gender", "birthday", "avatar", "mark" })
				if (r.p.containsKey(k))
					t.addProperty(k, r.str(k));
			return login(db, t);
		});
		api.put("SuggestAction_sendSugg", r -> {
			db.add("suggestions", o("tid", db.teacher(r, "tid").get("id"), "content", r.need("content", "请输入意见内容"), "crtDate", Db.now()));
			return null;
		});
		api.put("QiniuAction_getQiniuToken", r -> {
			String token = UUID.randomUUID().toString();
			db.tokens.add(token);
			return o("obj", o("token", token, "domain", FILE_HOST + "up/", "uploadUrl", FILE_HOST + "upload"));
		});
		api.put("SchoolAction_getSchoolInfoByNum", r -> {
			if (!r.str("idnum").equals(s(db.school, "idnum")))
				throw new Db.ApiError(0, "园所编号不存在");
			return o("school", visitSchool(db));
		});
		api.put("SchoolAction_getVisitSchoolList", r -> {
			List<JsonElement> list = new ArrayList<>();
			if (s(db.school, "name").contains(r.str("name")))
				list.add(visitSchool(db));
			return o("list", Db.arr(list));
		});
	}

	/** What a login answers (TeacherModel.result): the teacher, its classes, the school and its menus. */
	static JsonObject login(Db db, JsonObject t) {
		JsonArray classes = new JsonArray();
		for (JsonElement id : t.getAsJsonArray("classIds"))
			classes.add(pick(db.get("classes", id.getAsInt()), "classId=id", "className", "gradeName"));
		JsonObject r = menus(db);
		r.addProperty("idnum", s(db.school, "idnum"));
		r.add("teacherinfo", pick(t, "id", "name", "mobile", "passw", "avatar", "gender", "birthday", "mark", "isComm"));
		r.add("classlist", classes);
		r.add("videoFlg", db.school.get("videoFlg"));
		r.addProperty("schoolName", s(db.school, "name"));
		r.add("iconUrl", db.school.get("iconUrl"));
		r.add("guochangPic", db.school.get("guochangPic"));
		r.addProperty("themesUrl", join(db.school.getAsJsonArray("themes"), null));
		r.add("bookUrl", db.school.get("bookUrl"));
		return r;
	}

	/** The school as VisitSchoolBean reads it. */
	static JsonObject visitSchool(Db db) {
		JsonObject r = menus(db);
		for (String k : new String[] { "id", "idnum", "name", "mark", "iconUrl", "visitMenuInfo" })
			r.add(k, db.school.get(k));
		r.addProperty("menuinfostr", join(db.school.getAsJsonArray("menus"), "menuStr"));
		r.addProperty("menuinfocolor", join(db.school.getAsJsonArray("menus"), "menuColor"));
		return r;
	}

	/** The menus split into the two home columns, and all their ids in menuinfo. */
	private static JsonObject menus(Db db) {
		JsonArray left = new JsonArray(), right = new JsonArray();
		for (JsonElement m : db.school.getAsJsonArray("menus"))
			(m.getAsJsonObject().has("right") ? right : left).add(pick(m.getAsJsonObject(), "menuId", "menuStr", "menuColor", "weight", "basicUrl"));
		return o("menuinfo", join(db.school.getAsJsonArray("menus"), "menuId"), "leftMenuList", left, "rightMenuList", right);
	}

	/** The values (or the key of each object) joined by "|". */
	static String join(JsonArray a, String key) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : a)
			sb.append(sb.length() > 0 ? "|" : "").append(key == null ? e.getAsString() : s(e.getAsJsonObject(), key));
		return sb.toString();
	}
}
