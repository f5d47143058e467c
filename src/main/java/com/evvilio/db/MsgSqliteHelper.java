/*
 * Holds the one process-wide handle to msg.db and offers raw query, insert and delete calls on it.
 * Each call first goes through openDatabase, which gets the writable database from the inner
 * SQLiteOpenHelper on first use or after the held handle was closed, so callers never open it
 * themselves. This class and DatabaseHelper are both lazy singletons, so every caller shares one
 * database object.
 */
package com.evvilio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsgSqliteHelper {

	private static final String DB_NAME = "msg.db";

	public static final String TABLE_NAME = "msginfo";
	
	/**
	 * Schema for a new install at the current version; _id is the row key, so msg_id can repeat
	 * unless callers check for it.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ "(_id integer primary key autoincrement, "
			+ "msg_id integer, "
			+ "school_id integer, "
			+ "tid integer, "
			+ "uid integer, "
			+ "cid integer,"
			+ "targetTid integer, "
			+ "fromval integer, "
			+ "content text, "
			+ "picurl text, "
			+ "readFlg integer, "
			+ "msgtime integer, " 
			+ "msgtype int)";

	// 更新时请增加该值
	private static final int DB_VERSION = 2;

	private Context mContext;

	private static MsgSqliteHelper dbHelper = null;

	private SQLiteDatabase mSQLiteDatabase;

	private MsgSqliteHelper(Context context) {
		mContext = context;
	}

	public static synchronized MsgSqliteHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new MsgSqliteHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Synchronized so that two threads cannot both open the database at once; a closed handle is
	 * replaced, not reused.
	 */
	public synchronized void openDatabase() {
		if (mSQLiteDatabase == null) {
			mSQLiteDatabase = DatabaseHelper.getInstance(mContext).getWritableDatabase();
		} else if (!mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase.close();
			mSQLiteDatabase = DatabaseHelper.getInstance(mContext).getWritableDatabase();
		}
	}

	public SQLiteDatabase getDatabase() {
		return mSQLiteDatabase;
	}

	/**
	 * Rethrows any failure unchanged so the DAO decides how to handle it; the caller must close
	 * the returned cursor.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) throws Exception {
		try {
			openDatabase();
			return mSQLiteDatabase.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			throw e;
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		openDatabase();
		return mSQLiteDatabase.delete(table, whereClause, whereArgs);
	}

	public long insert(String table, ContentValues values) {
		openDatabase();
		return mSQLiteDatabase.insert(table, null, values);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		private static DatabaseHelper mDbHelper = null;

		private DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		public static synchronized DatabaseHelper getInstance(Context context) {
			if (mDbHelper == null) {
				mDbHelper = new DatabaseHelper(context);
			}
			return mDbHelper;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Moves version 1 to 2 by adding targetTid; a fresh install gets that column from
			// CREATE_TABLE_SQL instead.
			if (oldVersion == 1) {
				String addColSql = "ALTER TABLE " + TABLE_NAME + " ADD targetTid integer;";
				db.execSQL(addColSql);
			}
			
		}

	}

}
