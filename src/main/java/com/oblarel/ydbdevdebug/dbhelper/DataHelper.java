/*
 * Opens appdata.db at version 1 with no schema of its own, so every table comes from SQL that
 * callers run through executeSQL. tabIsExist looks a table name up in sqlite_master, and
 * readSqlInfo turns a query's rows into a JSON array through HashmapToJson. All three catch every
 * exception, print it and return false or null instead of throwing, so callers see failure only
 * through the return value.
 */
package com.oblarel.ydbdevdebug.dbhelper;

// The app's SQLite database that pages reach through the bridge (IsTableExist, Execute, Query).
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

public class DataHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "appdata.db";
	private static final int DB_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Creates no tables, so a fresh database stays empty until executeSQL runs DDL.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * No migration step: while DB_VERSION stays 1 there is no upgrade to run, and raising it would
	 * leave the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean tabIsExist(String tableName) {
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// The name is trimmed and bound as a parameter, so " users " matches the table users;
			// count(*) always yields exactly one row.
			cursor = getReadableDatabase().rawQuery(
					"select count(*) from sqlite_master where type='table' and name=?",
					new String[] { tableName.trim() });
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Runs one statement with no bound arguments and no result set; false means it threw, for
	 * example on a syntax error or a missing table.
	 */
	public boolean executeSQL(String sql) {
		try {
			getWritableDatabase().execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String readSqlInfo(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
			ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
			String[] columns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < columns.length; i++) {
					// Each cell keeps its SQLite storage class: INTEGER becomes a Long, REAL a
					// Double, BLOB unwrapped Base64 text and anything else a String. A row (1,
					// 'a', x'0102') becomes {"id":1,"name":"a","data":"AQI="}; if two columns
					// share a name, the later one overwrites the earlier in the map.
					switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_NULL:
						row.put(columns[i], null);
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						row.put(columns[i], cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row.put(columns[i], cursor.getDouble(i));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						row.put(columns[i], Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP));
						break;
					default:
						row.put(columns[i], cursor.getString(i));
					}
				}
				rows.add(row);
			}
			// A query with no rows gives "[]"; null is returned only when something threw.
			return HashmapToJson.toJson(rows);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
