/*
 * Keeps a favourites table in a private SQLite database. Each public method opens the database
 * through connectTables, runs one statement, then closes it, and all of them share one static
 * handle.
 */
package common_logic.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MySQLiteYeuthich {
	static String DbYeuThich = "db_yeuthich";
	static String TABLE_Yeuthich = "tbl_yeuthich";
	/**
	 * Reassigned by each connectTables call and closed at the end of each public method, so it is
	 * usable only between those two points.
	 */
	static SQLiteDatabase database;

	public static boolean KiemTraDathichTheoTieuDe(Activity ctx, String tiengviet) {
		boolean da_like = false;
		connectTables(ctx);
		Cursor cs = database.rawQuery("Select * from " + TABLE_Yeuthich
				+ " Where tiengviet = ?", new String[] { tiengviet });
		// moveToFirst is true when at least one row has that tiengviet value.
		da_like = cs.moveToFirst();
		cs.close();
		database.close();
		return da_like;
	}

	static void connectTables(Context ctx) {
		database = ctx.openOrCreateDatabase(DbYeuThich, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		String sqlcreate = new String("CREATE TABLE IF NOT EXISTS " + "`" + TABLE_Yeuthich + "`"
				+ " (type INT, name NVARCHAR(500),tiengviet NVARCHAR(500),thumb NVARCHAR(200),content NVARCHAR (300) )");
		database.execSQL(sqlcreate);
	}

	public static void removeFromYeuthichTheoTieude(Context ctx, String tiengviet) {
		connectTables(ctx);
		String sqlupdate = new String();
		sqlupdate = "Delete from " + TABLE_Yeuthich + " Where tiengviet = ?";
		database.execSQL(sqlupdate, new Object[] { tiengviet });
		database.close();
	}

	public static void XoaToanBo(Context ctx) {
		connectTables(ctx);
		String sqlupdate = new String();
		sqlupdate = "Delete from " + TABLE_Yeuthich;
		// Removes every row but keeps the table.
		database.execSQL(sqlupdate);
		database.close();
	}
}
