/*
 * Stores push entries as code, time and result rows in pushinfo through the shared
 * PushSqliteHelper singleton, and reports whether a given code and time pair is already stored.
 * Both methods swallow exceptions, so a failed lookup reads as not found.
 */
package com.evvilio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class PushDao {

	private static PushDao mDao = null;
	private PushSqliteHelper mDbHelper;

	private PushDao(Context context) {
		mDbHelper = PushSqliteHelper.getInstance(context);
	}

	public static synchronized PushDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new PushDao(context);
		}
		return mDao;
	}

	/**
	 * True when at least one row has both the given time and code. For example, insert(5, 1000L,
	 * r) followed by checkFlg(5, 1000L) gives true, while checkFlg(5, 1001L) gives false.
	 */
	public boolean checkFlg(Integer code,long time) {
		boolean retBoolean = false;
		try {			
			String sql = "select count(0) from "
					+ PushSqliteHelper.TABLE_NAME
					+ " where time=? and code=?";
			Cursor cursor = mDbHelper.rawQuery(sql, new String[] {time + "" , code + "" });
			while (cursor.moveToNext()) {
				int cnt = cursor.getInt(0);
				if (cnt > 0) {
					retBoolean=true;
					break;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retBoolean;
	}

	public void insert(Integer code,long time,String result) {
		try {
			ContentValues values = new ContentValues();
			values.put("code", code);
			values.put("time", time);
			values.put("result", result);
			mDbHelper.insert(PushSqliteHelper.TABLE_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
