package com.telvivo.chess;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Builds test positions and records what an engine tells its listener. */
class Boards {

	/** A board from tokens such as "K49 r02": piece letter (red upper case, black lower), x, y. */
	static int[][] board(String pieces) {
		// Indexed [x][y]: 9 files by 10 ranks.
		int[][] b = new int[9][10];
		for (String t : pieces.split(" ")) {
			// Codes 1 to 7 in the order K A E H R C S, black negative; an unknown letter gives 0,
			// an empty square.
			int code = "KAEHRCS".indexOf(Character.toUpperCase(t.charAt(0))) + 1;
			// Coordinates are single digits only.
			b[t.charAt(1) - '0'][t.charAt(2) - '0'] = Character.isUpperCase(t.charAt(0)) ? code : -code;
		}
		return b;
	}

	/** Gives engine the position with side to move, after moves of no consequence. */
	static <E extends Engine> E setUp(E engine, String pieces, int side) {
		ArrayList<int[]> moves = new ArrayList<int[]>();
		// One filler move makes black the side to move.
		if (side == Engine.BLACK)
			moves.add(new int[5]);
		engine.setListMoves(moves);
		engine.setBoard(board(pieces));
		return engine;
	}

	/** Makes engine report to the returned list: each call's name and arguments, e.g. "onMove[1]". */
	static List<String> listen(Engine engine) {
		final List<String> calls = new ArrayList<String>();
		// Records every listener call; returning null only works while the listener methods return
		// void, as a primitive result would throw.
		engine.setEventListener((IEngineEventListener) Proxy.newProxyInstance(Engine.class.getClassLoader(),
				new Class<?>[] { IEngineEventListener.class }, (proxy, method, args) -> {
					// Calls without arguments are recorded by name alone, e.g. "onGameOver".
					calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
					return null;
				}));
		return calls;
	}
}
