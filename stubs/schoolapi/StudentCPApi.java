package schoolapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: student evaluations (studentCP), one a month for a child, editable in
 * its month only, with the option texts of the evaluation items.
 */
final class StudentCPApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("StudentCPAction_getChildList", r -> {
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject c : db.where("children", "classId", i(db.classOf(db.teacher(r, "issueTId"), r.num("classId")), "id"))) {
				JsonObject b = ZytyApi.child(c), cp = thisMonth(db, i(c, "id"));
				b.addProperty("studentCPId", cp == null ? 0 : i(cp, "id"));
				list.add(b);
			}
			return o("childlist", Db.arr(list));
		});
		api.put("StudentCPAction_crtStudentCP", r -> {
			JsonObject c = db.child(i(db.classOf(db.teacher(r, "issueTId"), r.num("classId")), "id"), r.num("childId"));
			if (thisMonth(db, i(c, "id")) != null)
				throw new Db.ApiError(0, "本月已经添加过该小孩的成长档案了");
			JsonObject cp = db.add("studentCPs", o("classId", c.get("classId"), "childId", c.get("id"), "issueTId", r.num("issueTId"),
					"monthVal", Db.today().substring(0, 7), "crtDate", Db.now(), "resultInfo", ZytyApi.results(r, null).toString()));
			return o("obj", ZytyApi.out(db, r, cp, true), "cpOptionList", options(db));
		});
		api.put("StudentCPAction_uptStudentCP", r -> {
			JsonObject cp = studentCP(db, r);
			if (!s(cp, "monthVal").equals(Db.today().substring(0, 7)))
				throw new Db.ApiError(0, "只能修改本月的成长档案");
			cp.addProperty("resultInfo", ZytyApi.results(r, null).toString());
			return o("obj", ZytyApi.out(db, r, cp, true));
		});
		api.put("StudentCPAction_studentCPList", r -> {
			db.child(i(db.classOf(db.teacher(r, "issueTId"), r.num("classId")), "id"), r.num("childId"));
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject cp : SchoolInfoApi.newest(db.where("studentCPs", "childId", r.num("childId")), "crtDate"))
				list.add(ZytyApi.out(db, r, cp, false));
			return Db.page(list, r.page());
		});
		api.put("StudentCPAction_getStudentCPDetail", r -> o("obj", ZytyApi.out(db, r, studentCP(db, r), true), "cpOptionList", options(db)));
		api.put("StudentCPAction_getCpOptionList", r -> o("cpOptionList", options(db)));
	}

	/** The evaluation id, of a child in the class classId, a class of the teacher issueTId. */
	private static JsonObject studentCP(Db db, Db.Req r) {
		JsonObject cp = db.need("studentCPs", r.num("id"), "该成长档案不存在");
		if (i(cp, "classId") != r.num("classId"))
			throw new Db.ApiError(0, "该成长档案不存在");
		db.classOf(db.teacher(r, "issueTId"), r.num("classId"));
		return cp;
	}

	private static JsonObject thisMonth(Db db, int childId) {
		for (JsonObject cp : db.where("studentCPs", "childId", childId))
			if (s(cp, "monthVal").equals(Db.today().substring(0, 7)))
				return cp;
		return null;
	}

	private static JsonElement options(Db db) {
		return Db.arr(db.t("cpOptions"));
	}
}
