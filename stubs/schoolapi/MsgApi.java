package schoolapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolapi.Db.i;
import static schoolapi.Db.o;
import static schoolapi.Db.pick;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: the mailbox between a teacher and the parents of the children in its
 * classes. A message is from the teacher (fromval 1) or the parent (2), text (msgtype 1) or a picture (2),
 * its time in seconds; reading a conversation marks the other side's messages read.
 */
final class MsgApi {

	static void register(Map<String, Db.Api> api, Db db) {
		api.put("MsgAction_getTeacherMsgList", r -> {
			Map<String, List<JsonObject>> talks = new LinkedHashMap<>();
			for (JsonObject m : db.where("msgs", "tid", i(db.teacher(r, "tid"), "id")))
				talks.computeIfAbsent(s(m, "uid") + "_" + s(m, "cid"), k -> new ArrayList<>()).add(m);
			List<JsonObject> list = new ArrayList<>();
			for (List<JsonObject> talk : talks.values()) {
				talk.sort(Comparator.comparing(m -> i(m, "id")));
				JsonObject last = talk.get(talk.size() - 1);
				JsonObject p = db.get("parents", i(last, "uid"));
				int unread = 0;
				for (JsonObject m : talk)
					unread += i(m, "fromval") == 2 && i(m, "readFlg") == 0 ? 1 : 0;
				list.add(o("tid", last.get("tid"), "uid", last.get("uid"), "cid", last.get("cid"), "name",
						s(db.get("children", i(last, "cid")), "name") + "的" + s(p, "role"), "avatar", p.get("avatar"), "notReadCnt", unread,
						"lastMsgTime", last.get("msgtime"), "lastContent", i(last, "msgtype") == 2 ? "[图片]" : s(last, "content")));
			}
			list.sort(Comparator.comparing((JsonObject t) -> -i(t, "lastMsgTime")));
			return o("list", Db.arr(list));
		});
		api.put("MsgAction_getMsgList", r -> o("flg", false, "list", Db.arr(since(db, r, true))));
		api.put("MsgAction_crtMsg", r -> {
			JsonObject t = db.teacher(r, "tid"), p = db.need("parents", r.num("uid"), "该家长不存在");
			JsonObject c = db.need("children", i(p, "childId"), "该家长不存在");
			if (i(c, "id") != r.num("cid"))
				throw new Db.ApiError(0, "该家长不存在");
			db.classOf(t, i(c, "classId"));
			if (r.num("fromval") != 1 && r.num("fromval") != 2)
				throw new Db.ApiError(-1, "参数fromval错误");
			if (r.num("msgtype") == 2 ? r.str("picUrl").isEmpty() : r.str("content").isEmpty())
				throw new Db.ApiError(0, "请输入留言内容");
			db.add("msgs", o("schoolId", db.school.get("id"), "tid", t.get("id"), "uid", p.get("id"), "cid", c.get("id"), "fromval",
					r.num("fromval"), "msgtype", r.num("msgtype") == 2 ? 2 : 1, "content", r.str("content"), "picurl", r.str("picUrl"),
					"readFlg", 0, "msgtime", System.currentTimeMillis() / 1000));
			return o("flg", true, "list", Db.arr(since(db, r, false)));
		});
	}

	/** The conversation's messages after maxId, oldest first (tid with uid and cid, or with targetTid). */
	private static List<JsonElement> since(Db db, Db.Req r, boolean markRead) {
		db.teacher(r, "tid");
		List<JsonElement> list = new ArrayList<>();
		for (JsonObject m : db.where("msgs", "tid", r.num("tid")))
			if (i(m, "id") > r.num("maxId") && (r.p.containsKey("targetTid") ? i(m, "targetTid") == r.num("targetTid")
					: i(m, "uid") == r.num("uid") && i(m, "cid") == r.num("cid"))) {
				list.add(pick(m, "id", "schoolId", "tid", "uid", "cid", "fromval", "content", "picurl", "readFlg", "msgtime", "msgtype"));
				if (markRead && i(m, "fromval") == 2)
					m.addProperty("readFlg", 1);
			}
		return list;
	}
}
