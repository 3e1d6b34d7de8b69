/*
 * Wraps BaseDb around one table of saved-game rows, each holding a name, a game type and a file
 * name. Rows are addressed by SQLite's implicit rowid: the listing copies it into each
 * GameObject's id, and deleteGame takes that same id back.
 */
package com.telvadex.chinesechess.databases;

import android.content.Context;

import com.renvinor.frame.database.BaseDb;
import com.renvinor.frame.database.BaseObject;
import com.telvadex.chinesechess.objects.GameObject;

import java.util.ArrayList;

/**
 * The saved games' rows; each game's StateGame is in the file the row names.
 */
public class MyDatabase extends BaseDb {
	static final String DB_NAME = "chess.db";
	static final String TABLE = "savegame";

	public MyDatabase(Context context) {
		super(context, context.getDatabasePath(DB_NAME).getPath(), DB_NAME, new String[] { TABLE },
				new String[][] { { "name", "game_type", "primarykey_file_name" } });
	}

	/**
	 * True if one or more rows already have exactly this name.
	 */
	public boolean checkExists(String name) {
		return count(TABLE, "name=?", new String[] { name }) > 0;
	}

	public boolean saveGame(GameObject game) {
		BaseObject row = new BaseObject();
		row.set("name", game.getName());
		row.set("game_type", game.getGame_type());
		row.set("file_name", game.getFile_name());
		ArrayList<BaseObject> rows = new ArrayList<BaseObject>();
		rows.add(row);
		// Inserts a one-row list and returns BaseDb's success flag.
		return insertListIntoTable(rows, TABLE);
	}

	public ArrayList<GameObject> getListGameObject() {
		ArrayList<GameObject> games = new ArrayList<GameObject>();
		// rowid is aliased to id so each GameObject carries the key that deleteGame expects.
		for (BaseObject row : rawQuery("select rowid as id, name, game_type, file_name from " + TABLE)) {
			GameObject game = new GameObject();
			game.setId(row.getInt("id"));
			game.setName(row.get("name"));
			game.setGame_type(row.getInt("game_type"));
			game.setFile_name(row.get("file_name"));
			games.add(game);
		}
		return games;
	}

	public boolean deleteGame(int id) {
		return deleteRowInTable(TABLE, "rowid", String.valueOf(id));
	}
}
