/*
 * Reads and writes message rows in the msginfo table through the shared MsgSqliteHelper singleton.
 * getMaxId finds the highest stored msg_id for a conversation. That value fits the maxId argument
 * of getMsgList, which returns only rows with a larger msg_id, ordered by time. insertMsgList
 * stores a batch and skips ids that are already present. Every method catches and logs its own
 * exceptions, so a failure shows up as -1, a short list or a skipped insert rather than as a
 * thrown error.
 */
package com.evvilio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evvilio.model.msg.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class MsgDao {

	private static MsgDao mDao = null;
	private MsgSqliteHelper mDbHelper;

	private MsgDao(Context context) {
		mDbHelper = MsgSqliteHelper.getInstance(context);
	}

	/**
	 * Lazily creates one instance for the process, and every later call gets it back whatever
	 * context that call passes.
	 */
	public static synchronized MsgDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new MsgDao(context);
		}
		return mDao;
	}

	public Integer getMaxId(Context context, Integer tid, Integer uid,
			Integer cid) {
		// Stays -1 only if the query throws; max() always returns one row, which holds NULL when
		// no message matches.
		Integer maxId = -1;
		try {
			String sql = "select max(msg_id) from " + MsgSqliteHelper.TABLE_NAME
					+ " where tid=? and uid=? and cid=?";
			// The Integer arguments become text through concatenation, in the same order as the
			// placeholders: tid, uid, cid.
			Cursor cursor = mDbHelper.rawQuery(sql, new String[] { tid + "",
					uid + "", cid + "", });
			while (cursor.moveToNext()) {
				maxId = cursor.getInt(0);
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maxId;
	}
	
	/**
	 * Runs the same lookup keyed by targetTid instead of uid and cid; that column is in the create
	 * statement and is added by the upgrade from version 1.
	 */
	public Integer getMaxId(Context context, Integer tid,Integer targetTId) {
		Integer maxId = -1;
		try {
			String sql = "select max(msg_id) from " + MsgSqliteHelper.TABLE_NAME
					+ " where tid=? and targetTid=?";
			Cursor cursor = mDbHelper.rawQuery(sql,
					new String[] { tid + "", targetTId + "", });
			while (cursor.moveToNext()) {
				maxId = cursor.getInt(0);
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maxId;
	}

	public void insertMsgList(Context context,
			List<MsgBean> msgList) {
		// Each message costs one count query by msg_id before its insert, because the table has no
		// unique constraint on msg_id that would stop a repeated batch from adding duplicate rows.
		for (MsgBean bean : msgList) {
			// An exception for one message is caught inside the loop, so the rest of the batch is
			// still processed.
			try {
				String sql = "select count(*) from " + MsgSqliteHelper.TABLE_NAME
						+ " where msg_id=?";
				Cursor cursor = mDbHelper.rawQuery(sql,
						new String[] { bean.getId() + "" });
				if (cursor.moveToNext()) {
					int cnt = cursor.getInt(0);
					cursor.close();
					// already stored
					if (cnt > 0) {
						continue;
					}
				}
				insertMsg(context, bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<MsgBean> getMsgList(Context context, Integer tid,
			Integer uid, Integer cid, Integer maxId) {
		ArrayList<MsgBean> objList = new ArrayList<MsgBean>();
		MsgBean info;
		try {
			// Matches rows with msg_id strictly greater than maxId, oldest msgtime first, so
			// passing the value getMaxId returned gives an empty list and passing -1 gives the
			// whole conversation.
			String sql = "select * from " + MsgSqliteHelper.TABLE_NAME
					+ " where tid=? and uid=? and msg_id>? and cid=? order by msgtime asc";
			// Argument order follows the placeholders: tid, uid, maxId, then cid.
			Cursor cursor = mDbHelper.rawQuery(sql, new String[] { tid + "",
					uid + "", maxId + "", cid + "" });
			while (cursor.moveToNext()) {
				info = buildMsgInfoBean(cursor);
				objList.add(info);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// On error, whatever rows were read before the failure are returned.
		return objList;
	}

	/**
	 * Maps one cursor row by column name; getColumnIndexOrThrow throws if a column is absent,
	 * which ends the caller's loop. targetTid is not read.
	 */
	private static MsgBean buildMsgInfoBean(Cursor cursor) {
		MsgBean resultBean = new MsgBean();
		resultBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("msg_id")));
		resultBean.setSchoolId(cursor.getInt(cursor
				.getColumnIndexOrThrow("school_id")));
		resultBean.setTid(cursor.getInt(cursor.getColumnIndexOrThrow("tid")));
		resultBean.setUid(cursor.getInt(cursor.getColumnIndexOrThrow("uid")));
		resultBean.setCid(cursor.getInt(cursor.getColumnIndexOrThrow("cid")));
		resultBean.setFromval(cursor.getInt(cursor
				.getColumnIndexOrThrow("fromval")));
		resultBean.setContent(cursor.getString(cursor
				.getColumnIndexOrThrow("content")));
		resultBean.setPicurl(cursor.getString(cursor
				.getColumnIndexOrThrow("picurl")));
		resultBean.setReadFlg(cursor.getInt(cursor
				.getColumnIndexOrThrow("readFlg")));
		resultBean.setMsgtime(cursor.getInt(cursor
				.getColumnIndexOrThrow("msgtime")));
		resultBean.setMsgtype(cursor.getInt(cursor
				.getColumnIndexOrThrow("msgtype")));
		return resultBean;
	}

	/**
	 * Writes the same columns that buildMsgInfoBean reads; targetTid is not set, and _id is filled
	 * by autoincrement.
	 */
	private void insertMsg(Context context, MsgBean bean) {
		try {
			ContentValues values = new ContentValues();
			values.put("msg_id", bean.getId());
			values.put("school_id", bean.getSchoolId());
			values.put("tid", bean.getTid());
			values.put("uid", bean.getUid());
			values.put("cid", bean.getCid());
			values.put("fromval", bean.getFromval());
			values.put("content", bean.getContent());
			values.put("picurl", bean.getPicurl());
			values.put("readFlg", bean.getReadFlg());
			values.put("msgtime", bean.getMsgtime());
			values.put("msgtype", bean.getMsgtype());
			mDbHelper.insert(MsgSqliteHelper.TABLE_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
