/*
 * Snapshots an Engine so the game can be kept with Java serialization. The constructor clones each
 * move and each of the 9 board columns, so later play on the engine leaves the snapshot unchanged.
 * The clock totals and delta are filled in separately through the setters.
 */
package com.telvadex.chinesechess.objects;

import com.telvivo.chess.Engine;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game as it stands: who is at the bottom, the moves played, the board and both clocks.
 */
public class StateGame implements Serializable {
	/**
	 * A fixed version id keeps saved files readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int direction;
	public ArrayList<int[]> listMoves;
	public int[][] boards;
	private int totalUser1, totalUser2, delta;

	public StateGame(Engine engine) {
		direction = engine.getDirection();
		listMoves = new ArrayList<int[]>();
		for (int[] move : engine.getListMoves())
			listMoves.add(move.clone());
		boards = new int[9][];
		for (int x = 0; x < 9; x++)
			boards[x] = engine.getBoard()[x].clone();
	}

	public int getTotalUser1() {
		return totalUser1;
	}

	public void setTotalUser1(int totalUser1) {
		this.totalUser1 = totalUser1;
	}

	public int getTotalUser2() {
		return totalUser2;
	}

	public void setTotalUser2(int totalUser2) {
		this.totalUser2 = totalUser2;
	}

	public int getDelta() {
		return delta;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}
}
