/*
 * An SQLiteOpenHelper that, when constructed, copies a bundled asset to the database path if no
 * file exists there, opens one writable handle kept in mSqliteDatabase, and creates each named
 * table with TEXT columns from the matching row of keys. All later calls share that handle:
 * inserts store each BaseObject's ContentValues, reads turn each cursor row back into a
 * BaseObject, and update and delete match on a single column. onCreate and onUpgrade do nothing,
 * so the schema comes only from the asset or from createTablesIfNotExists. insertListIntoTable,
 * count, rawQuery, update, deleteRowInTable and selectRow are synchronized on the instance; query
 * and delete are not.
 */
package com.renvinor.frame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.renvinor.frame.utils.Mlog;
import com.renvinor.frame.utils.XulyFile;

import java.io.File;
import java.util.ArrayList;

public class BaseDb extends SQLiteOpenHelper {

	/**
	 * Passed to the superclass; with onUpgrade empty, raising it runs no migration.
	 */
	static protected int dbVersion = 1;
	protected boolean tableCreated = false;
	public SQLiteDatabase mSqliteDatabase = null;

	public String[] tables = null;
	protected String[][] keys = null;

	public BaseDb(Context context, String _path, String assetName,
			String[] _tables, String[][] _keys) {

		// SQLiteOpenHelper does not open the file here, so the asset copy below still happens
		// before the first open.
		super(context, _path, null, dbVersion);
		// Copy failures are swallowed, and opening then proceeds against whatever is at the path.
		try {
			File f = new File(_path);
			if (!f.exists()) {
				XulyFile.copyFileFromAsset(context, assetName, f);
			}
		} catch (Exception e) {
		}
		// These must be set before createTablesIfNotExists, which reads keys[i] for each
		// tables[i], so keys needs at least as many rows as tables.
		this.tables = _tables;
		this.keys = _keys;
		checkRelease_OpenDb();
		createTablesIfNotExists();
	}

	public void checkRelease_OpenDb() {
		// Reopens only when there is no handle or it was closed.
		if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
			mSqliteDatabase = getWritableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase sqldb) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqldb, int oldVersion, int newVersion) {
	}

	/**
	 * Builds and runs one CREATE TABLE IF NOT EXISTS per table, returning false and leaving
	 * tableCreated false if any statement throws; tables after the failing one are not created.
	 */
	protected boolean createTablesIfNotExists() {
		String sql = "";
		try {
			mSqliteDatabase.execSQL("PRAGMA encoding = 'UTF-8'");
			for (int i = 0; i < tables.length; i++) {

				// Example: table t with keys {"primarykey_id","name"} gives "t(id TEXT,name
				// TEXT,PRIMARY KEY ( id))"; without a primary key, "t(name TEXT," has its trailing
				// comma replaced to give "t(name TEXT)".
				sql = "CREATE TABLE IF NOT EXISTS " + tables[i] + "(";
				String primarykys = "";
				for (String key : keys[i]) {
					// keys prefixed with "primarykey_" form the primary key
					if (key.indexOf("primarykey_") != -1) {
						// substring(11) drops the 11-character marker, so "primarykey_id" becomes
						// column id.
						primarykys += " " + key.substring(11) + ",";
						key = key.substring(11);
					}
					sql += key + " TEXT,";
				}
				if (primarykys.length() > 0) {
					String keyList = primarykys.substring(0,
							primarykys.length() - 1);
					String primaryKeyClause = "PRIMARY KEY (" + keyList + ")";
					sql += primaryKeyClause + ")";
				}
				// Replaces the last character, the trailing comma or the closing parenthesis, with
				// ")".
				sql = sql.substring(0, sql.length() - 1) + ")";
				mSqliteDatabase.execSQL(sql);
			}
			// Only the last table's statement is logged.
			Mlog.D("createTable - query = " + sql);
			tableCreated = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Mlog.E("-createTable=542734=" + ex);
			return false;
		}
		return true;
	}

	/**
	 * Inserts rows one at a time with no transaction: the first failure returns false but keeps
	 * the rows already inserted. A null list gives false and an empty list gives true.
	 */
	public synchronized boolean insertListIntoTable(
			ArrayList<BaseObject> listValue, String table) {
		if (listValue == null) {
			return false;
		}

		try {
			for (int i = 0; i < listValue.size(); i++) {
				BaseObject myword = listValue.get(i);
				long id = mSqliteDatabase.insert(table, null,
						myword.getParams());

				Mlog.D("DBSuppost - resultInsertDb:" + id);
				if (id == -1) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the builder's cursor, which the caller must close, or null on SQLiteException.
	 */
	protected Cursor query(String table, String whereColumn,
			String whereValue[], String[] columnsGet, String orderBy) {

		Cursor cursor = null;
		try {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(table);
			cursor = builder.query(mSqliteDatabase, columnsGet, whereColumn,
					whereValue, null, null, orderBy);
		} catch (SQLiteException e) {
			Mlog.E(" query - query - SQLiteException = " + e.getMessage());

			return null;
		}
		if (cursor == null) {
			return null;
		}
		return cursor;
	}

	/**
	 * With a column, deletes rows where "column IN (?)" matches, binding whereValue to that one
	 * placeholder; a null column deletes every row. Returns the number of rows removed, or 0 on
	 * SQLiteException.
	 */
	protected int delete(String table, String whereColum, String whereValue[]) {
		int result = 0;
		try {
			if (whereColum != null) {
				result = mSqliteDatabase.delete(table, whereColum + " IN (?)",
						whereValue);
			} else {
				result = mSqliteDatabase.delete(table, null, null);
			}
		} catch (SQLiteException e) {
			Mlog.E("delete - query - SQLiteException = " + e.getMessage());
		}
		return result;
	}

	/**
	 * where is required and its ? marks are bound from params; returns 0 on SQLiteException.
	 */
	public synchronized int count(String table, String where, String[] params) {
		Cursor cursor;
		int count = 0;
		try {
			String sql = "SELECT count(*) FROM " + table + " WHERE " + where;
			cursor = mSqliteDatabase.rawQuery(sql, params);
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
			return count;
		} catch (SQLiteException e) {
			return count;
		}
	}

	/**
	 * Queries with an odd number of single quotes are rejected with an empty list. Each row is
	 * copied into a fresh ContentValues; an error partway returns the rows read so far.
	 */
	public synchronized ArrayList<BaseObject> rawQuery(String query) {
		if (!SQLiteUtils.isInputRawQueryValidated(query)) {
			return new ArrayList<BaseObject>();
		}

		Cursor cursor = null;
		try {
			cursor = mSqliteDatabase.rawQuery(query, new String[] {});
		} catch (Exception ex) {
			return new ArrayList<BaseObject>();
		}

		ArrayList<BaseObject> listResult = new ArrayList<BaseObject>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, values);
					BaseObject myword = new BaseObject();
					myword.setParams(values);
					listResult.add(myword);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return listResult;
	}

	/**
	 * Matches rows whose keyWord column equals the object's own keyWord value; String.valueOf
	 * turns a missing value into the text "null". Returns true when at least one row changed.
	 */
	public synchronized Boolean update(BaseObject baseObj, String tableName,
			String keyWord) {
		int res = mSqliteDatabase.update(tableName, baseObj.getParams(),
				keyWord + "=?",
				new String[] { String.valueOf(baseObj.get(keyWord)) });
		if (res != 0) {
			return true;
		}
		return false;
	}

	public synchronized boolean deleteRowInTable(String tableName, String key,
			String where) {
		// A null key makes delete remove every row of the table.
		return delete(tableName, key, new String[] { where }) > 0;
	}

	public synchronized ArrayList<BaseObject> selectRow(String tableName,
			String key, String where) {
		// sqlEscapeString quotes the value and doubles inner quotes, e.g. O'Neil becomes
		// 'O''Neil', so the quote count stays even and rawQuery's check passes.
		String query = "select * from " + tableName + " where " + key + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(where));
		return rawQuery(query);
	}
}
