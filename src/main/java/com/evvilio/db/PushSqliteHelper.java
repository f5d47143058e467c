/*
 * Holds the one writable handle to push.db and wraps raw query, insert and delete calls around it.
 * Each wrapper calls openDatabase first, which fetches the database from the inner
 * SQLiteOpenHelper on first use or after the handle was closed. The wrapper and DatabaseHelper are
 * both lazy singletons, and they keep the context from the first getInstance call.
 */
package com.evvilio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushSqliteHelper {

	private static final String DB_NAME = "push.db";

	public static final String TABLE_NAME = "pushinfo";

	/**
	 * There is no key column, so nothing in the table stops two rows with the same code and time.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(code integer,time LONG,result text);";

	// 更新时请增加该值
	private static final int DB_VERSION = 1;

	private Context mContext;

	private static PushSqliteHelper dbHelper = null;

	private SQLiteDatabase mSQLiteDatabase;

	private PushSqliteHelper(Context context) {
		mContext = context;
	}

	public static synchronized PushSqliteHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new PushSqliteHelper(context);
		}
		return dbHelper;
	}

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
	 * Rethrows any failure unchanged and leaves handling to the DAO; the caller must close the
	 * returned cursor.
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
		}
	}
}
