package com.telvadex.chinesechess.objects;

import java.util.UUID;

/**
 * A saved game: its row in MyDatabase and the file, under a name of its own, that holds the
 * StateGame.
 */
public class GameObject {
	private int id;
	private String name;
	private int game_type;
	/**
	 * Each new game gets a random name, so saves don't share a file; rows read back overwrite it
	 * with the stored one.
	 */
	private String file_name = "game_" + UUID.randomUUID();
	/**
	 * Not part of the row; held in the file named above.
	 */
	private StateGame stateGame;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGame_type() {
		return game_type;
	}

	public void setGame_type(int game_type) {
		this.game_type = game_type;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public StateGame getStateGame() {
		return stateGame;
	}

	public void setStateGame(StateGame stateGame) {
		this.stateGame = stateGame;
	}
}
