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
 * Part of the school API stand-in: attendance of the children in a teacher's classes by day (signed
 * in, on leave, not signed in), a child's day, sign-in/out registered by the teacher, and month counts.
 * A record's type is 1 for signed in, 2 for leave; a child without one is sent as type 3.
 */
final class SinginApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("SingRecordAction_getSingStat", r -> {
			int all = 0, in = 0, qj = 0;
			for (JsonObject c : children(db, r)) {
				JsonObject rec = record(db, c, day(r));
				all++;
				in += rec != null && i(rec, "type") == 1 ? 1 : 0;
				qj += rec != null && i(rec, "type") == 2 ? 1 : 0;
			}
			return o("singstat", o("allCnt", all, "singinCnt", in, "qjCnt", qj, "noSingCnt", all - in - qj));
		});
		// these three lists are read whole, not by page
		api.put("SingRecordAction_getSinginList", r -> o("page", 1, "list", Db.arr(day(db, r, 1))));
		api.put("SingRecordAction_getQjList", r -> o("page", 1, "list", Db.arr(day(db, r, 2))));
		api.put("SingRecordAction_getNoSinginList", r -> o("page", 1, "list", Db.arr(day(db, r, 3))));
		api.put("SingRecordAction_getHistoryDaySingList", r -> Db.page(day(db, r, 0), r.page()));
		api.put("SingRecordAction_getTeacherSingDetail", r -> detail(db, r, child(db, r)));
		api.put("SingRecordAction_rgSing", r -> {
			JsonObject c = child(db, r);
			if (!day(r).equals(Db.today()))
				throw new Db.ApiError(0, "只能登记当天的考勤");
			JsonObject rec = record(db, c, day(r));
			if (rec != null && i(rec, "type") == 2)
				throw new Db.ApiError(0, "该学生今天已请假");
			String reason = r.need("reason", "请填写登记老师");
			if (r.num("operType") == 1) {
				if (rec != null)
					throw new Db.ApiError(0, "该学生今天已经签到了");
				db.add("singins", o("childId", c.get("id"), "dayval", day(r), "type", 1, "singinTime", Db.now(), "inType", 1, "reason", reason));
			} else if (r.num("operType") == 2) {
				if (rec == null)
					throw new Db.ApiError(0, "该学生今天还没有签到,不能签退");
				if (!s(rec, "singoutTime").isEmpty())
					throw new Db.ApiError(0, "该学生今天已经签退了");
				rec.addProperty("singoutTime", Db.now());
				rec.addProperty("outType", 1);
				rec.addProperty("reason", reason);
			} else {
				throw new Db.ApiError(-1, "参数operType错误");
			}
			return detail(db, r, c);
		});
		api.put("SingRecordAction_getHistoryMonthSingList", r -> {
			String month = r.str("dayval");
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject c : children(db, r)) {
				int in = 0, out = 0, qj = 0;
				for (JsonObject rec : db.where("singins", "childId", i(c, "id")))
					if (s(rec, "dayval").startsWith(month + "-")) {
						in += s(rec, "singinTime").isEmpty() ? 0 : 1;
						out += s(rec, "singoutTime").isEmpty() ? 0 : 1;
						qj += i(rec, "type") == 2 ? 1 : 0;
					}
				JsonObject m = base(db, c);
				m.addProperty("singinNum", in);
				m.addProperty("singoutNum", out);
				m.addProperty("qjNum", qj);
				list.add(m);
			}
			return Db.page(list, r.page());
		});
	}

	private static String day(Db.Req r) {
		if (!r.str("dayval").matches("\\d{4}-\\d{2}-\\d{2}"))
			throw new Db.ApiError(-1, "参数dayval格式错误");
		return r.str("dayval");
	}

	/** The children of the classes in classIds (comma separated), each a class of the teacher tid. */
	private static List<JsonObject> children(Db db, Db.Req r) {
		JsonObject t = db.teacher(r, "tid");
		List<JsonObject> list = new ArrayList<>();
		for (String id : r.str("classIds").split("[,|]"))
			list.addAll(db.where("children", "classId", i(db.classOf(t, id.isEmpty() ? 0 : Integer.parseInt(id)), "id")));
		return list;
	}

	/** The child childId, in one of the teacher's classes in classIds. */
	private static JsonObject child(Db db, Db.Req r) {
		for (JsonObject c : children(db, r))
			if (i(c, "id") == r.num("childId"))
				return c;
		throw new Db.ApiError(0, "该班级没有这个学生");
	}

	private static JsonObject record(Db db, JsonObject child, String day) {
		for (JsonObject rec : db.where("singins", "childId", i(child, "id")))
			if (s(rec, "dayval").equals(day))
				return rec;
		return null;
	}

	/** The children's records of the day as SingRecordBean reads them: of one type, or all (0). */
	private static List<JsonElement> day(Db db, Db.Req r, int type) {
		List<JsonElement> list = new ArrayList<>();
		for (JsonObject c : children(db, r)) {
			JsonObject rec = record(db, c, day(r));
			if (type == 0 || type == (rec == null ? 3 : i(rec, "type")))
				list.add(bean(db, c, rec, day(r)));
		}
		return list;
	}

	/** The child with its class, as both record beans start. */
	private static JsonObject base(Db db, JsonObject c) {
		JsonObject r = pick(c, "childId=id", "childName=name", "studentNum", "classId");
		JsonObject cls = db.get("classes", i(c, "classId"));
		r.add("className", cls.get("className"));
		r.add("gradeName", cls.get("gradeName"));
		return r;
	}

	private static JsonObject bean(Db db, JsonObject c, JsonObject rec, String day) {
		JsonObject r = base(db, c);
		r.add("dayval", Db.GSON.toJsonTree(Db.iso(day)));
		r.addProperty("type", 3);
		if (rec != null)
			for (String k : new String[] { "type", "singinTime", "singoutTime", "inType", "outType", "reason", "status" })
				if (rec.has(k))
					r.add(k, rec.get(k));
		return r;
	}

	/** A child's day and its parents' mobiles, as SinginDetailModel reads them. */
	private static JsonObject detail(Db db, Db.Req r, JsonObject c) {
		JsonObject rec = record(db, c, day(r));
		List<JsonElement> parents = new ArrayList<>();
		for (JsonObject p : db.where("parents", "childId", i(c, "id")))
			parents.add(pick(p, "mobile"));
		return o("singrecord", rec == null ? null : bean(db, c, rec, day(r)), "parentlist", Db.arr(parents));
	}
}
