/*
 * Registers the class calls in the shared handler map: a class's teachers and parents, sorted by
 * the upper-case pinyin of each child's name; one teacher's or parent's details; and adding a
 * student with one or two parents. Handlers check through Db that the sending teacher teaches the
 * class, or that the child is in the class and the parent is its own, and throw Db.ApiError
 * otherwise. Details carry the mobile only as returnstr, encrypted by PBECodeUtil with a random
 * six-digit password (num) and an eight-byte hex salt, both sent with it.
 */
package schoolapi;

import com.caltavik.framework.util.PBECodeUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.apache.commons.codec.binary.Hex;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: a class's contacts (teachers and parents), their details with the
 * mobile number encrypted for PBECodeUtil.decrypt, and adding a student with its parents.
 */
final class ClassApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("ClassAction_getClassUTList", r -> {
			int classId = db.classOf(db.teacher(r, "tid"), r.num("id")).get("id").getAsInt();
			List<JsonElement> teachers = new ArrayList<>();
			for (JsonObject t : db.t("teachers"))
				if (t.getAsJsonArray("classIds").contains(new JsonPrimitive(classId)))
					teachers.add(pick(t, "id", "name", "mark", "avatar"));
			List<JsonObject> users = new ArrayList<>();
			for (JsonObject c : db.where("children", "classId", classId))
				for (JsonObject p : db.where("parents", "childId", i(c, "id")))
					users.add(user(c, p));
			users.sort(Comparator.comparing(u -> s(u, "pinyin")));
			return o("teacherlist", Db.arr(teachers), "userlist", Db.arr(users));
		});
		api.put("ClassAction_getTeacherDetail", r -> {
			JsonObject t = db.teacher(r, "tid");
			db.classOf(t, r.num("id"));
			JsonObject info = pick(t, "id", "name", "mark", "avatar", "birthday", "courses");
			return o("teacherinfo", encrypted(info, s(t, "mobile")));
		});
		api.put("ClassAction_getUserDetail", r -> {
			JsonObject c = db.child(r.num("id"), r.num("cid"));
			JsonObject p = db.get("parents", r.num("uid"));
			if (p == null || i(p, "childId") != i(c, "id"))
				throw new Db.ApiError(0, "该家长不存在");
			JsonObject info = pick(p, "name", "role", "avatar");
			info.add("childName", c.get("name"));
			info.add("mark", c.get("mark"));
			return o("userinfo", encrypted(info, s(p, "mobile")));
		});
		api.put("ClassAction_crtStudent", r -> {
			int classId = db.classOf(db.teacher(r, "tid"), r.num("id")).get("id").getAsInt();
			String name = r.need("childName", "请输入学生姓名");
			if (r.str("mmMobile").isEmpty() && r.str("bbMobile").isEmpty())
				throw new Db.ApiError(0, "请至少输入一位家长的手机号码");
			for (String k : new String[] { "mmMobile", "bbMobile" }) {
				if (!r.str(k).matches("(1\\d{10})?"))
					throw new Db.ApiError(0, "手机号码格式错误:" + r.str(k));
				if (!r.str(k).isEmpty() && !db.where("parents", "mobile", r.str(k)).isEmpty())
					throw new Db.ApiError(0, "手机号码已被使用:" + r.str(k));
			}
			int num = 0;
			for (JsonObject c : db.t("children"))
				num = Math.max(num, Integer.parseInt(s(c, "studentNum")));
			JsonObject c = db.add("children", o("name", name, "gender", r.num("childGender"), "classId", classId,
					"studentNum", String.valueOf(num + 1), "mark", ""));
			List<JsonElement> users = new ArrayList<>();
			String[][] parents = { { "mmMobile", "mmName", "妈妈" }, { "bbMobile", "bbName", "爸爸" } };
			for (String[] k : parents)
				if (!r.str(k[0]).isEmpty())
					users.add(user(c, db.add("parents", o("childId", i(c, "id"), "role", k[2], "name", r.str(k[1]), "mobile", r.str(k[0]),
							"avatar", "", "sn", ""))));
			return o("userlist", Db.arr(users));
		});
	}

	/** A parent as ClassUserBean reads it: named by the child, sorted by the pinyin of the child's name in capitals (the sidebar's letters). */
	private static JsonObject user(JsonObject child, JsonObject parent) {
		JsonObject u = pick(parent, "id", "role", "avatar", "sn");
		u.add("cid", child.get("id"));
		u.add("childName", child.get("name"));
		u.add("mark", child.get("mark"));
		StringBuilder py = new StringBuilder();
		for (char ch : s(child, "name").toCharArray()) {
			String[] a = PinyinHelper.toHanyuPinyinStringArray(ch);
			py.append(a == null || a.length == 0 ? String.valueOf(ch) : a[0].replaceAll("\\d", ""));
		}
		u.addProperty("pinyin", py.toString().toUpperCase());
		return u;
	}

	/** Adds the mobile as returnstr, encrypted with a fresh number (the password) and salt. */
	private static JsonObject encrypted(JsonObject info, String mobile) {
		String num = String.valueOf(100000 + RANDOM.nextInt(900000));
		byte[] salt = new byte[8];
		RANDOM.nextBytes(salt);
		String hex = Hex.encodeHexString(salt);
		info.addProperty("returnstr", PBECodeUtil.encrypt(mobile, num, hex));
		info.addProperty("num", num);
		info.addProperty("salt", hex);
		return info;
	}
}
