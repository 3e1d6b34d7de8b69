/*
 * Keeps a single text value in a one-column table of an app-private SQLite database. save updates
 * the existing row or inserts one, getSaveModels reads the first row's column or returns "0" when
 * the table is empty, and deleteSaveModel empties the table. Each public method first calls
 * connectTables, which opens or creates the database and table and stores the handle in the shared
 * static field, and it closes that handle before returning. The no-argument checkIsHasRecord uses
 * that field as it is, so it must run between connectTables and close, as save does.
 */
package common_logic.json_usersetting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Luu 1 usersetting duoi dang Json vao database
 */
public class SQLiteSaveUserSetting {
	static String Database = "savemodel"; 
	static SQLiteDatabase database;
	static String TABLE = "savemodel";
	/**
	 * Returned by getSaveModels when the table has no row, in place of stored data.
	 */
	public static String KHONGCO_dulieu_savemodels = "0";
	public static String getSaveModels(Context context) {
		String sModelUserSetting = new String();
		connectTables(context);
		String query = "Select * from " + TABLE;
		Cursor c = database.rawQuery(query, null);
		if (c.moveToFirst()) {// kiem tra xem trong cursor co record nao khong
			// Column 0 is the only column, data; if several rows existed, only the first one
			// returned is read.
			sModelUserSetting = c.getString(0);
		}else{
			sModelUserSetting = KHONGCO_dulieu_savemodels;
		}
		c.close();
		database.close();
		return sModelUserSetting;
	}
	public static boolean checkIsHasRecord(Context context) {
		connectTables(context);
		String query = "Select * from " + TABLE;

		Cursor c = database.rawQuery(query, null);
		boolean hasRecord = c.moveToFirst();
		c.close();
		database.close();
		return hasRecord;
	}
	/**
	 * Must run before any query because it assigns the shared database handle; CREATE TABLE IF NOT
	 * EXISTS lets it be called on every access.
	 */
	static void connectTables(Context context) {
		database = context.openOrCreateDatabase(Database,
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		String sql = new String("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (data NVARCHAR(3000) )");
		database.execSQL(sql);
	}
	/**
	 * Unlike the public overload, this neither opens nor closes the database, so it needs the
	 * handle already opened by connectTables.
	 */
	static boolean checkIsHasRecord() {
		String query = "Select * from " + TABLE;

		Cursor c = database.rawQuery(query, null);
		boolean hasRecord = c.moveToFirst();
		c.close();
		return hasRecord;
	}
	/*
	 * Kiem tra trong data da co record chua neu co thi update, khong thi
	 * insert
	 */
	public static void save(Context context, String data) {
		connectTables(context);
		String query = new String();
		String inputData = formatInputSQL(data);
		// The Update has no WHERE clause, so it rewrites every row; because an insert only happens
		// on an empty table, the table holds at most one row when written through save.
		if (checkIsHasRecord())
			query = "Update " + TABLE + " Set data = '" + inputData + "'";
		else
			query = "Insert into " + TABLE + " Values ('" + inputData + "')";
		database.execSQL(query);
		database.close();
	}
	public static void deleteSaveModel(Context context) {
		connectTables(context);
		String query = "Delete from " + TABLE;
		database.execSQL(query);
		database.close();
	}
	// Nhan doi dau nhay don de dung duoc trong chuoi SQL
	public static String formatInputSQL(String input) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
		// becomes it''s; input with no quote is returned unchanged, and null input throws
		// NullPointerException.
		if (!input.contains("'"))
			return input;
		else {
			String newInput = new String();
			for (char CurrentLetterInput : input.toCharArray()) {
				if (CurrentLetterInput == '\'') {
					newInput += "'";
				}
				newInput += CurrentLetterInput;
			}
			return newInput;
		}
	}
}
