/*
 * Exercises the SQLite helpers through MyDatabase's savegame table and the favourites and
 * asset-copy classes. The first test inserts, selects, updates, counts and deletes GameObject
 * rows. It also checks how raw queries and the input-formatting helpers treat quotes and
 * punctuation. The second test creates the favourites table through its first lookup, fills it
 * directly with SQL, and removes rows by title and then all together. It then lets DbAsset copy
 * its bundled database into the files directory and reads that copy back.
 */
package common_logic.database;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.database.SQLiteUtils;
import com.telvadex.chinesechess.databases.MyDatabase;
import com.telvadex.chinesechess.objects.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * Builds a game row with type 1; name and file name vary per call because file_name must be
	 * unique.
	 */
	static GameObject game(String name, String file) {
		GameObject g = new GameObject();
		g.setName(name);
		g.setGame_type(1);
		g.setFile_name(file);
		return g;
	}

	@Test
	public void baseDbThroughMyDatabase() {
		MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
		assertTrue(db.saveGame(game("Tom's game", "a.sav")));
		assertTrue(db.saveGame(game("Second", "b.sav")));
		// file_name is the primary key
		assertFalse(db.saveGame(game("Third", "a.sav")));
		assertTrue(db.checkExists("Second"));
		assertEquals(2, db.getListGameObject().size());

		// selectRow returns rows as BaseObject maps keyed by column name. The name containing an
		// apostrophe still matches exactly.
		BaseObject row = db.selectRow("savegame", "name", "Tom's game").get(0);
		assertEquals("a.sav", row.get("file_name"));
		// Reading a column the row does not have gives 0 rather than throwing.
		assertEquals(0, row.getInt("no_such_column"));
		row.set("name", "Renamed");
		// update writes the changed row back, matched by its file_name column; count then confirms
		// exactly one row carries the new name.
		assertTrue(db.update(row, "savegame", "file_name"));
		assertEquals(1, db.count("savegame", "name=?", new String[] { "Renamed" }));

		// The first listed game is deleted by its id, leaving only "Second".
		assertTrue(db.deleteGame(db.getListGameObject().get(0).getId()));
		ArrayList<GameObject> left = db.getListGameObject();
		assertEquals(1, left.size());
		assertEquals("Second", left.get(0).getName());

		assertEquals(1, db.rawQuery("select name from savegame").size());
		// The same query followed by a trailing SQL comment that contains an apostrophe returns no
		// rows.
		assertEquals(0, db.rawQuery("select name from savegame -- it's").size());
		String s = "it's (5:00)";
		// A string escaped by formatInputSQL and embedded in a quoted literal comes back
		// unchanged, apostrophe and parentheses included.
		assertEquals(s, db.rawQuery("select '" + SQLiteUtils.formatInputSQL(s) + "' as v").get(0).get("v"));
		// The colon, the parentheses and the apostrophe are stripped while spaces stay: "5:00
		// (it's)" becomes "500 its". An exclamation mark is dropped too, and null gives an empty
		// string.
		assertEquals("500 its", SQLiteUtils.formatInputSQL_RemoveBlockCharacters("5:00 (it's)"));
		assertEquals("DO OK", SQLiteUtils.formatInputSQL_RemoveBlockCharacters("DO OK!"));
		assertEquals("", SQLiteUtils.formatInputSQL_RemoveBlockCharacters(null));
		db.close();
	}

	@Test
	public void favouritesAndAssetDb() {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		// The first lookup leaves db_yeuthich with its tbl_yeuthich table in place, which the raw
		// inserts below depend on.
		assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Pháo"));
		SQLiteDatabase d = ac.openOrCreateDatabase("db_yeuthich", 0, null);
		for (String t : new String[] { "Pháo", "Xe" })
			d.execSQL("insert into tbl_yeuthich (name, tiengviet) values (?, ?)", new Object[] { t, t });
		d.close();
		assertTrue(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Pháo"));
		// Removing by title deletes only that title's row; "Xe" is still reported until XoaToanBo
		// clears the table.
		MySQLiteYeuthich.removeFromYeuthichTheoTieude(ac, "Pháo");
		assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Pháo"));
		assertTrue(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Xe"));
		MySQLiteYeuthich.XoaToanBo(ac);
		assertFalse(MySQLiteYeuthich.KiemTraDathichTheoTieuDe(ac, "Xe"));

		Context c = RuntimeEnvironment.getApplication();
		// The constructor copies the bundled TinhThanhTau.sqlite into the files directory, where
		// it is then opened read-only.
		new DbAsset(c);
		File copy = new File(c.getFilesDir(), "TinhThanhTau.sqlite");
		try (SQLiteDatabase t = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor cur = t.rawQuery("select title, content from TinhThanh", null)) {
			// The copy holds three TinhThanh rows, and the first title is "Hà Nội".
			assertEquals(3, cur.getCount());
			cur.moveToFirst();
			assertEquals("Hà Nội", cur.getString(0));
		}
		// the copy is there now, so this one opens it read-write
		new DbAsset(c).closeDataBase();
	}
}
